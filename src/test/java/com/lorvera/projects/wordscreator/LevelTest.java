/*
 * Checks word levels without a screen: what Level.Get returns for a language and number, how a
 * level's letters limit the words it keeps, and how Try judges a word and records found ones in
 * the preferences. The store is cleared before each test, so every level's saved entry starts
 * empty.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.GdxTestApp;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LevelTest {
    Preferences prefs;

    @BeforeEach
    void start() {
        GdxTestApp.Start();
        prefs = Gdx.app.getPreferences("lorvera_wordscreator");
        prefs.clear();
    }

    @Test
    void aLevelHoldsTheListWordsItsLettersSpell() {
        Level level = Level.Get("en", 1);
        assertEquals("ENOST", level.letters);
        assertEquals(Arrays.asList("STONE", "TEN", "ONE", "NOTE"), level.words);
        assertEquals(Arrays.asList("CARNE", "CENA", "CERA", "ARCE"), Level.Get("es", 3).words);
        // Level 4 of the English list reuses the letters ENOST.
        assertEquals("ENOST", Level.Get("en", 4).letters);
        // Each letter serves once.
        assertEquals(Arrays.asList("AB", "AAB"), new Level(0, "x", "BAA", List.of("AB", "AAB", "ABB", "AAAB")).words);
    }

    @Test
    void wordsAreAcceptedOnceRefusedOtherwiseAndKept() {
        Level level = Level.Get("en", 2);
        assertEquals(Level.WORD_WRONG, level.Try("HARE", prefs));
        assertEquals(Level.WORD_WRONG, level.Try("TEN", prefs));
        // Neither a word outside the list nor one needing a letter the level lacks (N in TEN)
        // writes the level_2 entry.
        assertEquals("", prefs.getString("level_2"));
        assertEquals(Level.WORD_FOUND, level.Try("EAR", prefs));
        assertEquals(Level.WORD_REPEATED, level.Try("EAR", prefs));
        assertEquals(Level.WORD_FOUND, level.Try("HAT", prefs));
        assertFalse(level.IsFinished());

        // FromCode rebuilds level 2 from its preference key, and Load reads back the two found
        // words. The two words left then finish it.
        Level loaded = Level.FromCode("en", "level_2");
        loaded.Load(prefs);
        assertEquals(level.found, loaded.found);
        loaded.Try("HEAT", prefs);
        loaded.Try("HEART", prefs);
        assertTrue(loaded.IsFinished());
    }
}
