/*
 * Holds the crosswords app's shared objects: the game settings and the adventure progress, both
 * kept in the base's preferences, and the assets. Load loads the assets, then the skin, then
 * applies the window settings from the configuration. The language code and the background colour
 * the base asks for are taken from the game configuration.
 */
package com.lorvera.projects.crosswords;

import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.MyAssetsInterface;

public class AppGlobal extends AppGlobalBase {
    private final GameConfig gameConfig;
    private final MyAssets assets;
    private final Adventure adventure;

    public AppGlobal(PlatformParameters platformParameters) {
        super("crosswords", platformParameters);
        gameConfig = new GameConfig(GetPreferences());
        assets = new MyAssets(this);
        adventure = new Adventure(GetPreferences());
    }

    @Override
    public void Load() {
        assets.load();
        LoadSkin();
        gameConfig.ApplyWindow();
    }

    public GameConfig GetGameConfig() { return gameConfig; }
    public MyAssets GetAssets() { return assets; }
    public Adventure GetAdventure() { return adventure; }
    @Override public MyAssetsInterface GetMyAssets() { return assets; }
    @Override public String GetGameConfigLangCode() { return gameConfig.GetLangCode(); }
    @Override public Color GetColorBack() { return gameConfig.GetColorThemeBack(); }
}
