package com.lorvera.libs.framework.online.games;

import com.badlogic.gdx.Preferences;

/**
 * What a new online game is: who may join it, the seconds each move may take, its rules and, for
 * a host's custom game, its players and starting state. The lobby's choices are kept in
 * preferences, so the next game starts from them.
 */
public class GameCreationParameters {
    /**
     * PUBLIC anyone may join, FRIENDS the creator's friends, PRIVATE the invited player (userNick2);
     * CUSTOM2PL is a custom game joined with its PIN. toInt gives 1, 2, 3, 4.
     */
    public enum Type {
        PUBLIC, FRIENDS, PRIVATE, CUSTOM2PL;

        public int toInt() {
            return ordinal() + 1;
        }
    }

    public static final int[] OPTIONS_TIMES = {10, 20, 30, 45, 60, 90, 120};
    private static final String PREF_TYPE = "online_game_type", PREF_USER2 = "online_game_user2", PREF_SECONDS = "online_game_seconds";

    public Type type;
    public String userNick2;
    public int secondsForTurn;
    public String rulesString = "", gameStateB64 = "";
    public int numPlayers = 2, numHumans = 2;

    public GameCreationParameters(Preferences prefs) {
        type = Type.values()[prefs.getInteger(PREF_TYPE, Type.PUBLIC.toInt()) - 1];
        userNick2 = prefs.getString(PREF_USER2, "");
        secondsForTurn = prefs.getInteger(PREF_SECONDS, 30);
    }

    public void PreferencesPut_type(Preferences prefs) {
        prefs.putInteger(PREF_TYPE, type.toInt()).flush();
    }

    public void PreferencesPut_userName2(Preferences prefs) {
        prefs.putString(PREF_USER2, userNick2).flush();
    }

    public void PreferencesPut_secondsForTurn(Preferences prefs) {
        prefs.putInteger(PREF_SECONDS, secondsForTurn).flush();
    }

    public void SetRulesString(String rulesString) {
        this.rulesString = rulesString;
    }

    public void SetNumPlayers(int total, int humans) {
        numPlayers = total;
        numHumans = humans;
    }

    public void SetGameStateB64(String gameStateB64) {
        this.gameStateB64 = gameStateB64;
    }
}
