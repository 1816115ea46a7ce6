package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.CalendarMonth;
import com.lorvera.projects.wordsearch.COTD;

/**
 * The challenges of one month (CalendarMonth), from the first challenge (COTD.FIRST_DATE_AVAILABLE)
 * to today's; picking a day plays its crossword, which the game screen builds from the date.
 */
public class CalendarScreen extends AbstractScreen {
    public CalendarScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_CALENDAR, returnScreen);
    }

    @Override
    public void RebuildStage() {
        final Preferences prefs = GetAppGlobal().GetPreferences();
        CalendarMonth.Create(this, GetAppGlobal().GetGameConfig(), COTD.FIRST_DATE_AVAILABLE, GameScreen.COLOR_BUTTON,
                date -> COTD.GetStateFinished(prefs, date), this::Play);
    }

    // A day not played yet is marked started.
    private void Play(int date) {
        Preferences prefs = GetAppGlobal().GetPreferences();
        prefs.putString("lastcode", GameState.GAMEMODE_COTD_CODE + date).flush();
        if (COTD.GetStateFinished(prefs, date) == 0) COTD.PutStarted(prefs, date);
        ChangeScreenGameWithAd();
    }
}
