/*
 * Supplies the word search app's shared AppGlobal and turns a screen id into a new screen of that
 * kind, passing returnScreen on to every screen except the menu.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Screen;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.MainGameBase;

public class MainGame extends MainGameBase<AppGlobal> {
    /**
     * Each new id has to differ from the inherited SCREEN_MENU and SCREEN_GAME, because NewScreen
     * switches on all four in one switch.
     */
    public static final int SCREEN_WORLDMAP = 3;
    public static final int SCREEN_CALENDAR = 4;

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
            case SCREEN_WORLDMAP:
                return new WorldMapScreen(this, returnScreen);
            case SCREEN_CALENDAR:
                return new CalendarScreen(this, returnScreen);
            default:
                // An unknown screen id yields null rather than a screen.
                return null;
        }
    }
}
