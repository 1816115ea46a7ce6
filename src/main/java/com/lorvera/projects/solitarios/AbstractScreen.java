package com.lorvera.projects.solitarios;

import com.lorvera.libs.framework.AbstractScreenBase;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {

    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    // The settings' platform actions: share the app, rate it on its store page, the premium offer.
    public void ShareApp() {}
    public void RateApp() {}
    public void ShowPremium() {}
}
