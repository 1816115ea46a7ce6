package com.lorvera.projects.wordscreator;

import com.lorvera.projects.wordsearch.COTD;

/**
 * The challenges of one month (COTD.CalendarCreate); picking a day plays its challenge, the level
 * built from the date (Level.GetCOTD).
 */
public class CalendarScreen extends AbstractScreen {
    public CalendarScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_CALENDAR, returnScreen);
    }

    @Override
    public void RebuildStage() {
        COTD.CalendarCreate(this, GetAppGlobal().GetGameConfig(), GameScreen.COLOR_BUTTON, Level.CODE_COTD, null);
    }
}
