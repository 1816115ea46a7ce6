package com.lorvera.projects.crosswords;

import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.MyAssetsInterface;
import com.lorvera.libs.framework.Wheel;

public class AppGlobal extends AppGlobalBase {
    private final GameConfig gameConfig;
    private final MyAssets assets;
    private final Wheel wheel;
    private final Adventure adventure;

    public AppGlobal(PlatformParameters platformParameters) {
        super("crosswords", platformParameters);
        gameConfig = new GameConfig(GetPreferences());
        assets = new MyAssets(this);
        wheel = new Wheel(GetPreferences());
        adventure = new Adventure(GetPreferences());
    }

    @Override
    public void Load() {
        assets.load();
        LoadSkin();
    }

    public GameConfig GetGameConfig() { return gameConfig; }
    public MyAssets GetAssets() { return assets; }
    public Wheel GetWheel() { return wheel; }
    public Adventure GetAdventure() { return adventure; }
    @Override public MyAssetsInterface GetMyAssets() { return assets; }
    @Override public String GetGameConfigLangCode() { return gameConfig.GetLangCode(); }
}
