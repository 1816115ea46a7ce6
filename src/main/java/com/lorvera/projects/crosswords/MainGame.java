package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Screen;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.MainGameBase;

public class MainGame extends MainGameBase<AppGlobal> {
    public static final int SCREEN_SETCUSTOM = 3;
    public static final int SCREEN_CALENDAR = 4;
    public static final int SCREEN_WHEEL = 5;
    public static final int SCREEN_QUIZ = 6;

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
            default:
                return null;
        }
    }
}
