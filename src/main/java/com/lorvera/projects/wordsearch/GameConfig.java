/*
 * Adds two settings to the framework's ones, the play button's puzzle level and full screen. They
 * are read from Preferences on construction and written back by Save before the base settings. The
 * settings window works through GetChoice, SetChoice and GetChoices, which map these two fields to
 * choice indexes and hand every other field to the base class.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.GameConfigBase;

/**
 * The player's settings, kept in Preferences.
 */
public class GameConfig extends GameConfigBase {
    public int set_level;
    public boolean fullscreen;

    public GameConfig(Preferences prefs) {
        super(prefs);
        // The defaults are level 1 and a window.
        set_level = prefs.getInteger("set_level", 1);
        fullscreen = prefs.getBoolean("fullscreen", false);
    }

    @Override
    public void Save() {
        prefs.putInteger("set_level", set_level);
        prefs.putBoolean("fullscreen", fullscreen);
        super.Save();
    }

    /**
     * The modulo keeps a saved index in range: index 5 with 4 themes gives theme 1.
     */
    public Theme GetTheme() { return Theme.THEMES[theme % Theme.THEMES.length]; }

    // The level of the play button's games is choice 0 for level 1; full screen is a yes/no one.
    @Override
    public int GetChoice(String field) {
        if (field.equals("set_level")) return set_level - 1;
        if (field.equals("fullscreen")) return fullscreen ? 1 : 0;
        return super.GetChoice(field);
    }

    @Override
    public void SetChoice(String field, int choice) {
        if (field.equals("set_level")) set_level = choice + 1;
        if (field.equals("fullscreen")) fullscreen = choice == 1;
        // The base class is also called for these two fields.
        super.SetChoice(field, choice);
    }

    // The puzzles grow up to level 12.
    @Override
    public String[] GetChoices(AppGlobalInterface appGlobalI, String field) {
        return field.equals("set_level") ? Numbers(12) : super.GetChoices(appGlobalI, field);
    }

    @Override public int GetThemesCount() { return Theme.THEMES.length; }
    @Override public boolean IsFullscreen() { return fullscreen; }
}
