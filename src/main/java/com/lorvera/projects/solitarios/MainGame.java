/*
 * Gives the framework this app's AppGlobal and its screens: NewScreen maps a screen id to a new
 * menu or game screen. The game screen also receives the id of the screen to return to, and the
 * one-argument ChangeScreen supplies the menu for it.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Screen;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.MainGameBase;

public class MainGame extends MainGameBase<AppGlobal> {

    public MainGame(PlatformParameters platformParameters) {
        super(platformParameters);
    }

    @Override
    protected AppGlobal NewAppGlobal() {
        return new AppGlobal(platformParameters);
    }

    @Override
    protected Screen NewScreen(int screen, int returnScreen) {
        switch (screen) {
            case SCREEN_MENU:
                return new MenuScreen(this);
            case SCREEN_GAME:
                return new GameScreen(this, returnScreen);
            default:
                // Any id other than the menu or the game yields no screen.
                return null;
        }
    }

    // A screen opened from the menu goes back to the menu.
    public void ChangeScreen(int screen) {
        ChangeScreen(screen, SCREEN_MENU);
    }
}
