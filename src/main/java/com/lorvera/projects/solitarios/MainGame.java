package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.lorvera.libs.Log;
import com.lorvera.libs.PlatformParameters;

public class MainGame extends Game {
    public static final int SCREEN_MENU = 1;
    public static final int SCREEN_GAME = 2;

    public final PlatformParameters platformParameters;
    public AppGlobal appGlobal;

    public MainGame(PlatformParameters platformParameters) {
        this.platformParameters = platformParameters;
    }

    @Override
    public void create() {
        appGlobal = new AppGlobal(platformParameters);
        appGlobal.Load();
        ChangeScreen(SCREEN_MENU);
    }

    /**
     * Opens a screen and disposes the one that was open; a screen not available leaves it open.
     */
    public void ChangeScreen(int screen) {
        Screen old = getScreen();
        switch (screen) {
            case SCREEN_MENU:
                setScreen(new MenuScreen(this));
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
