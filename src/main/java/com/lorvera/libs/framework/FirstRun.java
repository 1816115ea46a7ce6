/*
 * Keeps a start counter in Preferences: AddRun reads the stored count, adds one and flushes it,
 * and GetRunsCount gives 0 before any start.
 */
package com.lorvera.libs.framework;

import com.badlogic.gdx.Preferences;

/**
 * Counts the program's starts in Preferences.
 */
public class FirstRun {
    private static final String PREF_RUNS = "runs_count";

    public static void AddRun(Preferences prefs) {
        prefs.putInteger(PREF_RUNS, GetRunsCount(prefs) + 1).flush();
    }

    public static int GetRunsCount(Preferences prefs) {
        return prefs.getInteger(PREF_RUNS, 0);
    }
}
