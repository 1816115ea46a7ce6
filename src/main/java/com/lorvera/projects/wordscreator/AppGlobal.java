/*
 * Holds the word creator's shared objects: assets, settings and the current level, all over the
 * one Preferences the base class opens under "wordscreator". Load runs in order: assets, then the
 * skin, then the window settings, then the saved level number.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.MyAssetsInterface;

public class AppGlobal extends AppGlobalBase {
    private final GameConfig gameConfig;
    private final MyAssets assets;
    private final LevelCurrent levelCurrent;

    public AppGlobal(PlatformParameters platformParameters) {
        super("wordscreator", platformParameters);
        // The assets are built before GameConfig, which keeps them to draw its background image.
        assets = new MyAssets(this);
        gameConfig = new GameConfig(GetPreferences(), assets);
        // The level stays 1 until Load reads the saved one.
        levelCurrent = new LevelCurrent(GetPreferences());
    }

    @Override
    public void Load() {
        assets.load();
        LoadSkin();
        gameConfig.ApplyWindow();
        levelCurrent.Load();
    }

    public GameConfig GetGameConfig() { return gameConfig; }
    public MyAssets GetAssets() { return assets; }
    public LevelCurrent GetLevelCurrent() { return levelCurrent; }
    @Override public MyAssetsInterface GetMyAssets() { return assets; }
    @Override public String GetGameConfigLangCode() { return gameConfig.GetLangCode(); }
    @Override public Color GetColorBack() { return gameConfig.GetColorThemeBack(); }
}
