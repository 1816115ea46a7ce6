package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.framework.AbstractScreenBase;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {
    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    /**
     * Moves to the next colour theme, keeps it, and builds the screen again in its colours.
     */
    public void ThemeChange() {
        GameConfig config = GetAppGlobal().GetGameConfig();
        config.theme = (config.theme + 1) % Theme.THEMES.length;
        config.Save();
        RebuildStage();
    }

    // The screens clear to the theme's back colour (the menu draws its own).
    @Override
    protected Color GetColorBack() {
        return GetAppGlobal().GetGameConfig().GetTheme().ui.colorBack;
    }
}
