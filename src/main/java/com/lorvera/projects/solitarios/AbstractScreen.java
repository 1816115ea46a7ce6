/*
 * Ties the framework's screen base to this app's MainGame and AppGlobal, so each screen only gives
 * its id and return screen.
 */
package com.lorvera.projects.solitarios;

import com.lorvera.libs.framework.AbstractScreenBase;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {

    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }
}
