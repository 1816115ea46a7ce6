package com.lorvera.projects.crosswords;

import com.lorvera.projects.wordsearch.COTD;

/**
 * The challenges of one month (COTD.CalendarCreate); picking a day plays its crossword, which the
 * game screen builds from the date.
 */
public class CalendarScreen extends AbstractScreen {
    public CalendarScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_CALENDAR, returnScreen);
    }

    @Override
    public void RebuildStage() {
        COTD.CalendarCreate(this, GetAppGlobal().GetGameConfig(), GameScreen.COLOR_BUTTON, GameState.GAMEMODE_COTD_CODE, null);
    }
}
