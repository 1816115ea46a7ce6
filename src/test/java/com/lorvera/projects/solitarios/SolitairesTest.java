/*
 * Checks that golf statistics loaded from stored preferences keep each deck type and the joker
 * variant under separate keys, and that Add sums two loaded Stats. Each run starts a test app and
 * clears the preferences first, so only the counters written in the test exist.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.cards.DeckType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SolitairesTest {
    Preferences prefs;
    AppGlobal appGlobal;

    @BeforeEach
    void start() {
        GdxTestApp.Start();
        prefs = Gdx.app.getPreferences("lorvera_solitarios");
        prefs.clear();
        appGlobal = new AppGlobal(new PlatformParameters());
    }

    @Test
    void statsKeepDecksAndJokersApartAndAddThem() {
        prefs.putInteger("stats_golf_1_started", 4).putInteger("stats_golf_1_won", 2);
        prefs.putInteger("stats_golf_4_started", 3).putInteger("stats_golf_j1_started", 5);
        prefs.putInteger("stats_klondike_1_started", 9);
        Stats stats = new Stats(appGlobal, Solitaires.GOLF, false);
        stats.Load(false);
        // With Load(false) the started total is 4 from golf_1 plus 3 from golf_4, giving 7. The j1
        // and klondike counters are not counted.
        assertEquals(7, stats.totalStarted);
        assertEquals(2, stats.totalWon);
        appGlobal.GetGameConfig().deckType = DeckType.SPANISH48;
        stats.Load(true);
        // After the deck type changes, Load(true) gives 3, the golf_4 count alone. The won total
        // falls to 0 because the only win was stored under golf_1.
        assertEquals(3, stats.totalStarted);
        assertEquals(0, stats.totalWon);
        Stats jokers = new Stats(appGlobal, Solitaires.GOLF, true);
        jokers.Load(false);
        assertEquals(5, jokers.totalStarted);
        stats.Add(jokers);
        // Add sums the started counts: 3 + 5 = 8.
        assertEquals(8, stats.totalStarted);
    }
}
