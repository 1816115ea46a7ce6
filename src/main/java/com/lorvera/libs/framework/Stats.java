package com.lorvera.libs.framework;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;

/**
 * The statistics a game records for the statistics window, per game mode, in Preferences: for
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

    /**
     * The statistics window's text: each mode's name, then its games played and won and its best
     * time, e.g. "Levels\nGames played: 3\nGames won: 2\nBest time: 1m 35s"; the modes are
     * numbered from 1 in the order of their names.
     */
    public static String Text(AppGlobalInterface appGlobalI, String... modeNames) {
        Preferences prefs = appGlobalI.GetPreferences();
        StringBuilder sb = new StringBuilder();
        for (int mode = 1; mode <= modeNames.length; mode++) {
            int best = prefs.getInteger(Key("best", mode), 0);
            sb.append(mode > 1 ? "\n\n" : "").append("[#FFD84A]").append(modeNames[mode - 1]).append("[]\n")
                    .append(Messages.GET(appGlobalI, Messages.Stats_played)).append(": ").append(prefs.getInteger(Key("played", mode), 0)).append('\n')
                    .append(Messages.GET(appGlobalI, Messages.Stats_won)).append(": ").append(prefs.getInteger(Key("won", mode), 0)).append('\n')
                    .append(Messages.GET(appGlobalI, Messages.Stats_best)).append(": ").append(best == 0 ? "-" : DateTimeUtils.secondsFormat(best, "ms"));
        }
        return sb.toString();
    }
}
