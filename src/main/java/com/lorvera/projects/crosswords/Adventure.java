package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Preferences;

/**
 * The adventure: one world after another, each a bigger crossword. The current world is kept in
 * Preferences and starts at 1; each CROSSWORDS_PER_WORLD solved crosswords move it on.
 */
public class Adventure {
    private static final String PREF_WORLD = "adventure_world";
    private static final String PREF_SOLVED = "adventure_solved";
    static final int CROSSWORDS_PER_WORLD = 3;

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

    // Counts a solved crossword: the 3rd, 6th, ... moves the world on.
    public void AddSolved() {
        int solved = prefs.getInteger(PREF_SOLVED, 0) + 1;
        prefs.putInteger(PREF_SOLVED, solved);
        if (solved % CROSSWORDS_PER_WORLD == 0) prefs.putInteger(PREF_WORLD, GetCurrentWorld() + 1);
        prefs.flush();
    }
}
