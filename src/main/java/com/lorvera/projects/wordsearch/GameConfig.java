package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.GameConfigBase;

/**
 * The player's settings, kept in Preferences.
 */
public class GameConfig extends GameConfigBase {
    public int set_level;
    public boolean fullscreen;

    public GameConfig(Preferences prefs) {
        super(prefs);
        set_level = prefs.getInteger("set_level", 1);
        fullscreen = prefs.getBoolean("fullscreen", false);
    }

    @Override
    public void Save() {
        prefs.putInteger("set_level", set_level);
        prefs.putBoolean("fullscreen", fullscreen);
        super.Save();
    }

    public Theme GetTheme() { return Theme.THEMES[theme % Theme.THEMES.length]; }
}
