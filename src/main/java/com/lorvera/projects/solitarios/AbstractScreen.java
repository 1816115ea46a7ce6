package com.lorvera.projects.solitarios;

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
            mainGame.ChangeScreen(returnScreen);
    }

    // The settings' platform actions: share the app, rate it on its store page, the premium offer.
    public void ShareApp() {}
    public void RateApp() {}
    public void ShowPremium() {}
}
