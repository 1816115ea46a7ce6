package com.lorvera.libs.framework;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Gdx;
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

    /**
     * A setting as the settings window shows it: the index of its current choice among
     * GetChoices, e.g. a sounds_volume of 0.75 is choice 3 of 0%, 25%, 50%, 75% and 100%.
     */
    public int GetChoice(String field) {
        switch (field) {
            case "sounds": return sounds ? 1 : 0;
            case "sounds_volume": return Math.round(sounds_volume * 4);
            case "language": return language - 1;
            case "orientation": return orientation;
            case "notifications": return notifications ? 1 : 0;
            case "theme": return theme;
            default: return letterFont;
        }
    }

    // Takes the choice, keeps it, and shapes the window again after a change of its shape.
    public void SetChoice(String field, int choice) {
        switch (field) {
            case "sounds": sounds = choice == 1; break;
            case "sounds_volume": sounds_volume = choice / 4f; break;
            case "language": language = choice + 1; break;
            case "orientation": orientation = choice; break;
            case "notifications": notifications = choice == 1; break;
            case "theme": theme = choice; break;
            case "letterFont": letterFont = choice; break;
        }
        Save();
        if (field.equals("orientation") || field.equals("fullscreen")) ApplyWindow();
    }

    // The texts of a setting's choices; a yes/no setting offers No and Yes.
    public String[] GetChoices(AppGlobalInterface appGlobalI, String field) {
        switch (field) {
            case "sounds_volume": return new String[]{"0%", "25%", "50%", "75%", "100%"};
            case "language": return new String[]{"Español", "English"};
            case "orientation": return new String[]{Messages.GET(appGlobalI, Messages.Settings_orientation0),
                    Messages.GET(appGlobalI, Messages.Settings_orientation1), Messages.GET(appGlobalI, Messages.Settings_orientation2)};
            case "theme": return Numbers(GetThemesCount());
            case "letterFont": return Numbers(2);
            default: return new String[]{Messages.GET(appGlobalI, Messages.No), Messages.GET(appGlobalI, Messages.Yes)};
        }
    }

    // "1", "2", ... up to count.
    protected static String[] Numbers(int count) {
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) numbers[i] = String.valueOf(i + 1);
        return numbers;
    }

    public int GetThemesCount() { return 1; }

    // Full screen, in a game that has the setting.
    public boolean IsFullscreen() { return false; }

    /**
     * On the desktop the settings shape the window: full screen takes the whole display, portrait
     * is 540x960 and landscape 960x540; automatic leaves a window as the player sized it.
     */
    public void ApplyWindow() {
        if (IsFullscreen()) Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        else if (orientation > 0 || Gdx.graphics.isFullscreen())
            Gdx.graphics.setWindowedMode(orientation == 2 ? 960 : 540, orientation == 2 ? 540 : 960);
    }

    public int GetLang() { return language; }
    public String GetLangCode() { return LangCode(language); }
    // LANG_ES is "es"; any other language is English, "en".
    public static String LangCode(int language) { return language == LANG_ES ? "es" : "en"; }
    // The letters of a language's words: Spanish adds the Ñ.
    public static String Letters(int language) { return language == LANG_ES ? "ABCDEFGHIJKLMNÑOPQRSTUVWXYZ" : "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; }
    public String GetLangSufix() { return "_" + GetLangCode(); }

    public void CalendarSetToday() {
        calendar_date = DateTimeUtils.dateToday();
    }
}
