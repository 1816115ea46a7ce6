package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.lorvera.libs.Log;
import com.lorvera.libs.PlatformParameters;

public class MainGame extends Game {
    public static final int SCREEN_MENU = 1;
    public static final int SCREEN_GAME = 2;
    public static final int SCREEN_WORLDMAP = 3;
    public static final int SCREEN_CALENDAR = 4;

    public final PlatformParameters platformParameters;
    public AppGlobal appGlobal;

    public MainGame(PlatformParameters platformParameters) {
        this.platformParameters = platformParameters;
    }

    @Override
    public void create() {
        appGlobal = new AppGlobal(platformParameters);
        appGlobal.Load();
        ChangeScreen(SCREEN_MENU, 0);
    }

    /**
     * Opens a screen; returnScreen is where its ScreenPrevious goes back to (0: the program ends).
     * The screen that was open is disposed.
     */
    public void ChangeScreen(int screen, int returnScreen) {
        Screen old = getScreen();
        switch (screen) {
            case SCREEN_MENU:
                setScreen(new MenuScreen(this));
                break;
            case SCREEN_GAME:
                setScreen(new GameScreen(this, returnScreen));
                break;
            case SCREEN_WORLDMAP:
                setScreen(new WorldMapScreen(this, returnScreen));
                break;
            case SCREEN_CALENDAR:
                setScreen(new CalendarScreen(this, returnScreen));
                break;
            default:
                Log.d("@@@MAIN", "Screen not available: " + screen);
                return;
        }
        if (old != null) old.dispose();
    }

    public void ExecuteOption(int option, String param) {
        appGlobal.ExecuteOption(option, param);
    }
}
