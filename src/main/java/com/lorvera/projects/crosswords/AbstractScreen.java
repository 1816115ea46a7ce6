package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
        config.theme = (config.theme + 1) % GameConfig.THEMES.length;
        config.Save();
        RebuildStage();
    }

    // The coins dialog.
    public void ButtonCoins(Stage stage) {
    }
}
