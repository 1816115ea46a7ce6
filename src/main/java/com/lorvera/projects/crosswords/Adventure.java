package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Preferences;

/**
 * The adventure: one world after another, each a bigger crossword. The current world is kept in
 * Preferences and starts at 1.
 */
public class Adventure {
    private static final String PREF_WORLD = "adventure_world";

    private final Preferences prefs;

    public Adventure(Preferences prefs) {
        this.prefs = prefs;
    }

    public int GetCurrentWorld() {
        return prefs.getInteger(PREF_WORLD, 1);
    }

    /**
     * World 1 is a 7x7 grid of up to 6 words; each world adds a row, a column and a word, up to
     * 12x12 with 11 words.
     */
    public CrosswordParameters GetCrosswordParametersCreation(int langNum) {
        int step = Math.min(GetCurrentWorld() - 1, 5);
        CrosswordParameters cp = new CrosswordParameters();
        cp.language = langNum;
        cp.sizex = cp.sizey = 7 + step;
        cp.numwords = 6 + step;
        return cp;
    }
}
