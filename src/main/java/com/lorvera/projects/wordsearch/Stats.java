package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;

/**
 * The statistics the game records for the statistics window, per game mode, in Preferences: for
 * the adventure (mode 1) "stats_played_1" and "stats_won_1" count the games, and "stats_best_1"
 * is the shortest winning time in seconds (0 while none is won).
 */
public class Stats {

    public static String Key(String what, int gameMode) {
        return "stats_" + what + "_" + gameMode;
    }

    public static void AddPlayed(Preferences prefs, int gameMode) {
        String played = Key("played", gameMode);
        prefs.putInteger(played, prefs.getInteger(played, 0) + 1).flush();
    }

    // e.g. a best of 95 s stays after a win in 120 s, and becomes 80 after a win in 80 s.
    public static void AddWon(Preferences prefs, int gameMode, int secs) {
        String won = Key("won", gameMode), best = Key("best", gameMode);
        int bestSecs = prefs.getInteger(best, 0);
        prefs.putInteger(won, prefs.getInteger(won, 0) + 1);
        if (bestSecs == 0 || secs < bestSecs) prefs.putInteger(best, secs);
        prefs.flush();
    }
}
