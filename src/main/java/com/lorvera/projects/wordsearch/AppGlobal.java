/*
 * Holds the word search's settings and assets over the Preferences the base class opens under
 * "wordsearch", and hands them to the framework through the overridden getters. Load brings in the
 * assets, then the skin, then applies the window settings.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.MyAssetsInterface;

public class AppGlobal extends AppGlobalBase {
    private final GameConfig gameConfig;
    private final MyAssets assets;

    public AppGlobal(PlatformParameters platformParameters) {
        super("wordsearch", platformParameters);
        gameConfig = new GameConfig(GetPreferences());
        assets = new MyAssets(this);
    }

    @Override
    public void Load() {
        assets.load();
        LoadSkin();
        gameConfig.ApplyWindow();
    }

    public GameConfig GetGameConfig() { return gameConfig; }
    public MyAssets GetAssets() { return assets; }
    @Override public MyAssetsInterface GetMyAssets() { return assets; }
    @Override public String GetGameConfigLangCode() { return gameConfig.GetLangCode(); }
    /**
     * The background colour comes from the theme's UI colours, with GetTheme keeping the theme
     * index in range.
     */
    @Override public Color GetColorBack() { return gameConfig.GetTheme().ui.colorBack; }
}
