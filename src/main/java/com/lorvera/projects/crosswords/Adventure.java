package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Preferences;

/**
 * The adventure: one world after another, each a bigger crossword. The crosswords solved are kept
 * in Preferences; the world starts at 1 and each CROSSWORDS_PER_WORLD of them move it on.
 */
public class Adventure {
    private static final String PREF_SOLVED = "adventure_solved";
    static final int CROSSWORDS_PER_WORLD = 3;

    private final Preferences prefs;

    public Adventure(Preferences prefs) {
        this.prefs = prefs;
    }

    // 2 crosswords solved is world 1, the 3rd makes it world 2.
    public int GetCurrentWorld() {
        return 1 + prefs.getInteger(PREF_SOLVED, 0) / CROSSWORDS_PER_WORLD;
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

    public void AddSolved() {
        prefs.putInteger(PREF_SOLVED, prefs.getInteger(PREF_SOLVED, 0) + 1).flush();
    }
}
