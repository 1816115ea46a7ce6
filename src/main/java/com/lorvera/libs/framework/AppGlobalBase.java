package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.utils.MyFonts;

import java.util.Locale;
import java.util.Random;

/**
 * The part of an app's AppGlobal that every app shares: preferences, skin, texts, layout sizes
 * and the platform layer. Texts come from "lang/<appCode>_<lang>.properties".
 */
public abstract class AppGlobalBase implements AppGlobalInterface {
    public float pad;
    public float charsizex;
    public float charsizey;
    public boolean isIOS = false;

    private final String appCode;
    private final PlatformParameters platformParameters;
    private final Preferences preferences;
    private final Random random = new Random();
    private final Wheel wheel;
    private Skin skin;
    private I18NBundle texts;
    private String textsLang = "";
    private boolean noAds = false;

    public AppGlobalBase(String appCode, PlatformParameters platformParameters) {
        this.appCode = appCode;
        this.platformParameters = platformParameters;
        this.preferences = Gdx.app.getPreferences("lorvera_" + appCode);
        wheel = new Wheel(preferences);
        FirstRun.AddRun(preferences);
    }

    // Loads the assets, then the skin on their fonts.
    public abstract void Load();

    /**
     * Builds the skin on the fonts the assets loaded, and takes the layout sizes from them; runs
     * once the assets are loaded.
     */
    protected void LoadSkin() {
        MyFonts myFonts = GetMyAssets().GetMyFonts();
        pad = myFonts.pad;
        charsizex = myFonts.charsizex;
        charsizey = myFonts.charsizey;
        skin = myFonts.CreateSkin(Gdx.files.internal("skin/uiskin.json"));
    }

    public String GetAppCode() { return appCode; }
    @Override public Skin GetSkin() { return skin; }
    @Override public Preferences GetPreferences() { return preferences; }
    @Override public PlatformParameters GetPlatformParameters() { return platformParameters; }
    public Random GetRandom() { return random; }
    public Wheel GetWheel() { return wheel; }
    // The colour the screens clear to (a menu draws its own); a game with colour themes gives its theme's.
    public Color GetColorBack() { return Color.BLACK; }

    // The player's coins, kept in Preferences: the wheel adds them, the coins window shows them.
    public int GetCoins() {
        return preferences.getInteger("coins", 0);
    }

    public void AddCoins(int coins) {
        preferences.putInteger("coins", GetCoins() + coins).flush();
    }

    /**
     * The texts follow the language setting: they are read again when it has changed.
     */
    @Override
    public String LANG_GET(String key) {
        String lang = GetGameConfigLangCode();
        if (!lang.equals(textsLang)) {
            texts = I18NBundle.createBundle(Gdx.files.internal("lang/" + appCode), new Locale(lang), "UTF-8");
            textsLang = lang;
        }
        return texts.get(key);
    }

    // "_es" or "_en".
    public String GetLangCurrentSufix() {
        return "_" + GetGameConfigLangCode();
    }

    public boolean GetIsNoAds() {
        return noAds;
    }

    // Asks the store whether the no-ads product is owned.
    public void InAppQueryInventory() {
        if (platformParameters != null) noAds = platformParameters.InAppIsPurchased("noads");
    }

    public void ExecuteOption(int option, String param) {
        if (platformParameters != null) platformParameters.ExecuteOption(option, param);
    }
}
