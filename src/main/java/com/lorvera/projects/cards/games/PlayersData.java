package com.lorvera.projects.cards.games;

import com.badlogic.gdx.Preferences;
import com.lorvera.projects.cards.GameState;

/**
 * The players at a card table, one letter per seat: 'H' a human, 'A' the computer, e.g. "HHA".
 * With teams (four seats) the 1st and 3rd play against the 2nd and 4th. Each game mode keeps its
 * players in preferences, e.g. "T:HAHA".
 */
public class PlayersData {
    private static final String PREF_PLAYERS = "players_";

    private String seats;
    private boolean teams;

    public PlayersData(Preferences prefs, GameState.GameMode mode) {
        FromText(prefs.getString(PREF_PLAYERS + mode, "HH"));
    }

    public void FromText(String text) {
        teams = text.startsWith("T:");
        seats = teams ? text.substring(2) : text;
    }

    public String ToText() {
        return (teams ? "T:" : "") + seats;
    }

    public int Size() {
        return seats.length();
    }

    public boolean ExistsTeams() {
        return teams;
    }

    public int CountAIs() {
        return Size() - CountHumans();
    }

    public int CountHumans() {
        return (int) seats.chars().filter(c -> c == 'H').count();
    }

    public static void SaveToPrefs(Preferences prefs, GameState.GameMode mode, PlayersData playersData) {
        prefs.putString(PREF_PLAYERS + mode, playersData.ToText()).flush();
    }
}
