package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.cards.DeckType;

/**
 * A solitaire's games started and won, kept in Preferences for each deck type. Games dealt with
 * jokers are counted apart from those without.
 */
public class Stats {
    private final AppGlobal appGlobal;
    private final int whatsol;
    private final boolean jokers;

    public int totalStarted;
    public int totalWon;

    public Stats(AppGlobal appGlobal, int whatsol, boolean jokers) {
        this.appGlobal = appGlobal;
        this.whatsol = whatsol;
        this.jokers = jokers;
    }

    /**
     * With currentDeck, only the counts of the deck type in GameConfig; otherwise the sums over
     * every deck type.
     */
    public void Load(boolean currentDeck) {
        Preferences prefs = appGlobal.GetPreferences();
        totalStarted = totalWon = 0;
        for (DeckType deckType : DeckType.values()) {
            if (currentDeck && deckType != appGlobal.GetGameConfig().deckType) continue;
            totalStarted += prefs.getInteger(Key(deckType, "started"), 0);
            totalWon += prefs.getInteger(Key(deckType, "won"), 0);
        }
    }

    // One more game "started" or "won" with the deck type in GameConfig, under the key Load reads.
    public void Count(String what) {
        Preferences prefs = appGlobal.GetPreferences();
        String key = Key(appGlobal.GetGameConfig().deckType, what);
        prefs.putInteger(key, prefs.getInteger(key, 0) + 1).flush();
    }

    public void Add(Stats stats) {
        totalStarted += stats.totalStarted;
        totalWon += stats.totalWon;
    }

    // For example "stats_golf_j1_won": golf won with jokers on the deck of number 1 (POKER_A).
    private String Key(DeckType deckType, String what) {
        return "stats_" + Solitaires.GetSolitaireCode(whatsol) + (jokers ? "_j" : "_") + deckType.toNumber() + "_" + what;
    }
}
