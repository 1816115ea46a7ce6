package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.CalendarMonth;

/**
 * The challenges of one month (CalendarMonth), from the first challenge (COTD.FIRST_DATE_AVAILABLE)
 * to today's; picking a day plays its challenge.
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

    /**
     * A day not played yet gets a new challenge saved and marked started; a saved one goes on.
     */
    private void Play(int date) {
        AppGlobal ag = GetAppGlobal();
        Preferences prefs = ag.GetPreferences();
        String code = GameState.GAMEMODE_COTD_CODE + date;
        if (prefs.getString(code).isEmpty())
            GameState.SaveNewGameCOTD(ag, date);
        else
            prefs.putString("lastcode", code).flush();
        if (COTD.GetStateFinished(prefs, date) == 0) COTD.PutStarted(prefs, date);
        ChangeScreenGameWithAd();
    }
}
