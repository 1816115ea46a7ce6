package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.framework.AbstractScreenBase;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.CalendarMonth;
import com.lorvera.libs.framework.GameConfigBase;

import java.util.function.IntConsumer;

public class COTD {

    public final static int FIRST_DATE_AVAILABLE = 20180501;
    public final static int STATE_READY = 1, STATE_SAVED = 2, STATE_FINISHED = 3;
    private long cotd_time = 0;
    private int cotd_remaining = 0, cotd_state;
    private String cotd_today = "";
    final AppGlobalInterface appGlobal;

    public COTD(AppGlobalInterface appGlobal) {
        cotd_remaining = 0;
        this.cotd_state = STATE_READY;
        this.appGlobal = appGlobal;
    }

    public String GetToday() {
        cotdRefresh();
        return cotd_today;
    }

    public String GetRemaining() {
        cotdRefresh();
        return DateTimeUtils.secondsFormat(cotd_remaining, "hms");
    }

    public int GetState() {
        cotdRefresh();
        return this.cotd_state;
    }

    public int GetRemainingSeconds() {
        cotdRefresh();
        return this.cotd_remaining;
    }


    private void cotdRefresh() {
        // Values are cached for one second, so repeated getters in one frame reuse them; the first
        // call always refreshes because cotd_time starts at 0.
        if (cotd_time != 0 && (System.currentTimeMillis() - cotd_time) < 1000) {
            return;
        }
        cotd_time = System.currentTimeMillis();

        int cotd_date_real = DateTimeUtils.dateToday();
        cotd_today = DateTimeUtils.dateFormatDM(cotd_date_real);

        Preferences prefs = appGlobal.GetPreferences();
        // Stored 0 or missing gives STATE_READY, 1 gives STATE_SAVED, 2 gives STATE_FINISHED.
        this.cotd_state = prefs.getInteger(COTD.getCode(cotd_date_real), 0) + 1; //state from Preferences, if not found they are set to 1 (Ready)
        this.cotd_remaining = DateTimeUtils.timeToMidnightSeconds();
    }


    /**
     * One key per day, e.g. 20180501 gives "cotd_20180501".
     */
    static public String getCode(int cotd_date) {
        return "cotd_" + cotd_date;
    }

    // stored values are one less than the state constants (read back with +1)
    static public void PutStarted(Preferences preferences, int cotd_date) {
        preferences.putInteger(COTD.getCode(cotd_date), 1).flush();
    }

    static public void PutFinished(Preferences preferences, int cotd_date) {
        preferences.putInteger(COTD.getCode(cotd_date), 2).flush();
    }

    /**
     * Returns the raw stored value without the +1, so finished reads as 2 and a missing key as 0.
     */
    static public int GetStateStored(Preferences preferences, int cotd_date) {
        return preferences.getInteger(COTD.getCode(cotd_date));
    }

    /**
     * The calendar of a game whose challenge of a day is the game code + date, e.g.
     * "game_modeCotd_20180501" (CalendarMonth, from FIRST_DATE_AVAILABLE): picking a day makes its
     * challenge the game to play, marks it started if it was not played yet, and opens the game.
     * A game whose challenge must be saved before it opens gives saveNew, run for a day with
     * nothing saved yet (null where the game screen builds it from the date).
     */
    static public void CalendarCreate(final AbstractScreenBase<?, ?> screen, GameConfigBase config, Color colorButton, final String code,
                                      final IntConsumer saveNew) {
        final Preferences prefs = screen.GetAppGlobal().GetPreferences();
        CalendarMonth.Create(screen, config, FIRST_DATE_AVAILABLE, colorButton, date -> GetStateStored(prefs, date), date -> {
            if (saveNew != null && prefs.getString(code + date).isEmpty()) saveNew.accept(date);
            prefs.putString("lastcode", code + date).flush();
            if (GetStateStored(prefs, date) == 0) PutStarted(prefs, date);
            screen.ChangeScreenGameWithAd();
        });
    }
}
