package com.lorvera.projects.wordsearch;

/**
 * The challenges of one month (COTD.CalendarCreate); picking a day plays its challenge, a day not
 * played yet getting a new challenge saved first (GameState.SaveNewGameCOTD).
 */
public class CalendarScreen extends AbstractScreen {
    public CalendarScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_CALENDAR, returnScreen);
    }

    @Override
    public void RebuildStage() {
        COTD.CalendarCreate(this, GetAppGlobal().GetGameConfig(), GameScreen.COLOR_BUTTON, GameState.GAMEMODE_COTD_CODE,
                date -> GameState.SaveNewGameCOTD(GetAppGlobal(), date));
    }
}
