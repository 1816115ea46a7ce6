package com.lorvera.projects.wordscreator;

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

    // The coins dialog.
    public void ButtonCoins(Stage stage) {}
}
