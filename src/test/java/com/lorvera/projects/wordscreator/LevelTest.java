package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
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
        assertEquals("ENOST", Level.Get("en", 4).letters);
        // Each letter serves once.
        assertEquals(Arrays.asList("AB", "AAB"), new Level(0, "x", "BAA", List.of("AB", "AAB", "ABB", "AAAB")).words);
    }

    @Test
    void wordsAreAcceptedOnceRefusedOtherwiseAndKept() {
        Level level = Level.Get("en", 2);
        assertEquals(Level.WORD_WRONG, level.Try("HARE", prefs));
        assertEquals(Level.WORD_WRONG, level.Try("TEN", prefs));
        assertEquals("", prefs.getString("level_2"));
        assertEquals(Level.WORD_FOUND, level.Try("EAR", prefs));
        assertEquals(Level.WORD_REPEATED, level.Try("EAR", prefs));
        assertEquals(Level.WORD_FOUND, level.Try("HAT", prefs));
        assertFalse(level.IsFinished());

        Level loaded = Level.FromCode("en", "level_2");
        loaded.Load(prefs);
        assertEquals(level.found, loaded.found);
        loaded.Try("HEAT", prefs);
        loaded.Try("HEART", prefs);
        assertTrue(loaded.IsFinished());
    }

    @Test
    void finishingTheCurrentLevelMakesTheNextOneCurrentAndKeepsIt() {
        LevelCurrent current = new LevelCurrent(prefs);
        current.Load();
        assertEquals(1, current.level);
        current.SetFinished(1);
        current.SetFinished(1);
        current.SetFinished(0);
        assertEquals(2, current.level);
        LevelCurrent loaded = new LevelCurrent(prefs);
        loaded.Load();
        assertEquals(2, loaded.level);
    }

    @Test
    void theGameToPlayBecomesTheCurrentLevelsAfterAChallenge() {
        prefs.putString("lastcode", "cotd_20240101").putInteger("level_current", 3).flush();
        AppGlobal appGlobal = new AppGlobal(new PlatformParameters());
        appGlobal.GetLevelCurrent().Load();
        GameScreen.CheckCurrentGameNoCOTD(appGlobal);
        assertEquals("level_3", prefs.getString("lastcode"));
    }
}
