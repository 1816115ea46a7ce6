/*
 * Creates the word creator's AppGlobal and maps screen numbers to screens: the menu, the game, the
 * levels map, the calendar of challenges and the shared wheel screen. NewScreen passes on the
 * screen to return to, which each screen keeps for going back.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Screen;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.MainGameBase;
import com.lorvera.libs.framework.WheelScreen;

public class MainGame extends MainGameBase<AppGlobal> {
    /**
     * Numbers 3 to 5 are this game's own; SCREEN_MENU and SCREEN_GAME are inherited.
     */
    public static final int SCREEN_LEVELS1 = 3;
    public static final int SCREEN_CALENDAR = 4;
    public static final int SCREEN_WHEEL = 5;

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
            case SCREEN_LEVELS1:
                return new LevelsScreen(this, returnScreen);
            case SCREEN_CALENDAR:
                return new CalendarScreen(this, returnScreen);
            case SCREEN_WHEEL:
                return new WheelScreen<MainGame, AppGlobal>(this, SCREEN_WHEEL, returnScreen);
            // Any other number gives no screen.
            default:
                return null;
        }
    }
}
