package com.lorvera.projects.solitarios;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.MyAssetsInterface;

public class AppGlobal extends AppGlobalBase {
    // This build is the solitaires app (1); the solitaire pack (2) is another build, whose
    // assets and texts carry its own suffix.
    private static final int APP_WHAT = 1;
    private static final String APP_SUFIX = "";

    private final GameConfig gameConfig;
    private final MyAssets assets;
    // The solitaire picked in the menu, which the game screen plays.
    public int CURRENT_GAME;
    // The card back of the setting in GameConfig.
    public TextureRegion cardReverseRegion;

    public AppGlobal(PlatformParameters platformParameters) {
        super("solitarios", platformParameters);
        gameConfig = new GameConfig(GetPreferences());
        assets = new MyAssets(this);
    }

    @Override
    public void Load() {
        assets.load();
        assets.loadBackground(gameConfig.backgroundName);
        RefreshReverse();
        LoadSkin();
    }

    // Marks a step of the asset loading; the desktop loads at once and shows no progress.
    public void LoadingProgress_STEP() {
    }

    public void RefreshReverse() {
        cardReverseRegion = assets.GetCardReverseTextureRegion(gameConfig.reverseCardName);
    }

    public int GetAPP_WHAT() { return APP_WHAT; }
    public String GetAPPSufix() { return APP_SUFIX; }
    public GameConfig GetGameConfig() { return gameConfig; }
    public MyAssets GetAssets() { return assets; }
    @Override public MyAssetsInterface GetMyAssets() { return assets; }
    @Override public String GetGameConfigLangCode() { return gameConfig.GetLangCode(); }
}
