package com.lorvera.libs.framework;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.lorvera.libs.Log;
import com.lorvera.libs.PlatformParameters;

/**
 * The part of a game's MainGame that every game shares: the platform layer, the app's global
 * state, and the switch from one screen to another. NewScreen makes the game's screen for an id.
 */
public abstract class MainGameBase<A extends AppGlobalBase> extends Game {
    // In every game the menu is screen 1 and the game screen 2.
    public static final int SCREEN_MENU = 1;
    public static final int SCREEN_GAME = 2;

    public final PlatformParameters platformParameters;
    public A appGlobal;

    public MainGameBase(PlatformParameters platformParameters) {
        this.platformParameters = platformParameters;
    }

    protected abstract A NewAppGlobal();

    // The screen for the id, or null where the game has none (yet).
    protected abstract Screen NewScreen(int screen, int returnScreen);

    @Override
    public void create() {
        appGlobal = NewAppGlobal();
        appGlobal.Load();
        ChangeScreen(SCREEN_MENU, 0);
    }

    /**
     * Opens a screen; returnScreen is where its ScreenPrevious goes back to (0: the program ends).
     * The screen that was open is disposed; an id with no screen is only logged.
     */
    public void ChangeScreen(int screen, int returnScreen) {
        Screen next = NewScreen(screen, returnScreen);
        if (next == null) {
            Log.d("@@@MAIN", "Screen not available: " + screen);
            return;
        }
        Screen old = getScreen();
        setScreen(next);
        if (old != null) old.dispose();
    }

    public void ExecuteOption(int option, String param) {
        if (platformParameters != null) platformParameters.ExecuteOption(option, param);
    }
}
