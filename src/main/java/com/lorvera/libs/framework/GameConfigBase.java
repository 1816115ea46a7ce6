package com.lorvera.libs.framework;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

/**
 * The settings every game keeps in Preferences; a game's GameConfig adds its own.
 */
public class GameConfigBase {
    // language 1 is Spanish and 2 English; the first start takes the system's language.
    public static final int LANG_ES = 1, LANG_EN = 2;

    protected final Preferences prefs;

    public boolean sounds;
    public float sounds_volume;
    public int language;
    public int orientation;
    public boolean notifications;
    public int theme;
    public int letterFont;
    // The day (yyyymmdd) the challenge calendar shows.
    public int calendar_date;

    public GameConfigBase(Preferences prefs) {
        this.prefs = prefs;
        sounds = prefs.getBoolean("sounds", true);
        sounds_volume = prefs.getFloat("sounds_volume", 1f);
        language = prefs.getInteger("language", Locale.getDefault().getLanguage().equals("es") ? LANG_ES : LANG_EN);
        orientation = prefs.getInteger("orientation", 0);
        notifications = prefs.getBoolean("notifications", true);
        theme = prefs.getInteger("theme", 0);
        letterFont = prefs.getInteger("letterFont", 0);
    }

    public void Save() {
        prefs.putBoolean("sounds", sounds);
        prefs.putFloat("sounds_volume", sounds_volume);
        prefs.putInteger("language", language);
        prefs.putInteger("orientation", orientation);
        prefs.putBoolean("notifications", notifications);
        prefs.putInteger("theme", theme);
        prefs.putInteger("letterFont", letterFont);
        prefs.flush();
    }

    public int GetLang() { return language; }
    public String GetLangCode() { return language == LANG_ES ? "es" : "en"; }
    public String GetLangSufix() { return "_" + GetLangCode(); }

    public void CalendarSetToday() {
        calendar_date = DateTimeUtils.dateToday();
    }
}
