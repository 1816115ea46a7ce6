package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Gdx;
import com.lorvera.libs.framework.AbstractScreenBase;

public abstract class AbstractScreen extends AbstractScreenBase {
    protected final MainGame mainGame;

    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(whatScreen, returnScreen);
        this.mainGame = mainGame;
    }

    @Override
    public AppGlobal GetAppGlobal() {
        return mainGame.appGlobal;
    }

    @Override
    public void ScreenPrevious() {
        if (returnScreen == 0)
            Gdx.app.exit();
        else
            mainGame.ChangeScreen(returnScreen, MainGame.SCREEN_MENU);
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

    // An interstitial ad is asked for before the game opens.
    public void ChangeScreenGameWithAd() {
        mainGame.ExecuteOption(1, "");
        mainGame.ChangeScreen(MainGame.SCREEN_GAME, whatScreen);
    }
}
