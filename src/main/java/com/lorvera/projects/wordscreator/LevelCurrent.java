package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Preferences;

/**
 * The player's level: the first one not done yet, kept in Preferences.
 */
public class LevelCurrent {
    private static final String PREF_LEVEL = "level_current";

    private final Preferences prefs;
    public int level = 1;

    public LevelCurrent(Preferences prefs) {
        this.prefs = prefs;
    }

    public void Load() {
        level = prefs.getInteger(PREF_LEVEL, 1);
    }

    /**
     * Finishing the current level makes the next one current: finishing 3 on level 3 gives 4,
     * finishing level 1 again leaves it at 4.
     */
    public void SetFinished(int number) {
        if (number < level) return;
        level = number + 1;
        prefs.putInteger(PREF_LEVEL, level).flush();
    }
}
