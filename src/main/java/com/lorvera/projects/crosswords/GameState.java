package com.lorvera.projects.crosswords;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.Stats;

import java.util.Random;

/**
 * One crossword game: its mode, state, play time and crossword, saved as a single checksummed
 * string with '|'-separated fields.
 */
public class GameState {

    public static final int GAMEMODE_ADVENTURE = 1;
    public static final String GAMEMODE_ADVENTURE_CODE = "game_modeAdv_";
    public static final int GAMEMODE_CUSTOM = 2;
    public static final String GAMEMODE_CUSTOM_CODE = "game_modeCust_";
    public static final int GAMEMODE_COTD = 3;
    public static final String GAMEMODE_COTD_CODE = "game_modeCotd_";

    private static final String DATA_VERSION = "CSv1";

    public static final int STATE_PLAYING = 10;
    public static final int STATE_FINISHED = 30;

    public int gameMode;
    public int state;
    public float secs_played;
    public CrosswordData crosswordData;
    // A challenge's day (yyyymmdd), read from its game code.
    public int cotd_date;

    /**
     * The Preferences key of the saved game. Adventure and custom games are kept one per
     * language, so an English one (language 2) is "game_modeAdv_2"; a challenge one per day,
     * "game_modeCotd_20180501".
     */
    public String GetGameCode() {
        if (this.gameMode == GAMEMODE_ADVENTURE)
            return GAMEMODE_ADVENTURE_CODE + this.crosswordData.definition.params.language;
        if (this.gameMode == GAMEMODE_CUSTOM)
            return GAMEMODE_CUSTOM_CODE + this.crosswordData.definition.params.language;
        if (this.gameMode == GAMEMODE_COTD)
            return GAMEMODE_COTD_CODE + this.cotd_date;
        return "game_null";
    }

    // "CSv1|mode|state|secs|crossword|" and the checksum.
    public String ToString() {
        String data = (this.crosswordData == null) ? "" : this.crosswordData.ToString();
        String body = DATA_VERSION + '|' + gameMode + '|' + state + '|' + secs_played + '|' + data + '|';
        return TextUtils.add_checksum(body);
    }

    /**
     * Returns 0 on success, -1 for a bad checksum, -2 for another version or field count, -4 if
     * the crossword fails to read, and -99 for a bad number.
     */
    public int FromString(String gState) {
        String body = TextUtils.check_checksum(gState);
        if (body == null) return -1;
        String[] vals = TextUtils.split(body, '|', 6);
        if (vals == null || vals.length != 6 || !vals[0].equals(DATA_VERSION)) return -2;
        try {
            this.gameMode = Integer.parseInt(vals[1]);
            this.state = Integer.parseInt(vals[2]);
            this.secs_played = Float.parseFloat(vals[3]);
            this.crosswordData = null;
            if (!vals[4].isEmpty()) {
                this.crosswordData = new CrosswordData();
                if (this.crosswordData.FromString(vals[4]) != 0) return -4;
            }
        } catch (NumberFormatException e) {
            return -99;
        }
        return 0;
    }

    /**
     * Stores a new game of the crossword under its game code and records that code as
     * "lastcode", for the game screen to open.
     */
    public static void SaveNewGame(AppGlobal ag, CrosswordData crosswordData, int gameMode) {
        GameState game = NewGame(ag, crosswordData, gameMode);
        String gameCode = game.GetGameCode();

        Preferences p = ag.GetPreferences();
        p.putString("lastcode", gameCode);
        p.putString(gameCode, game.ToString());
        p.flush();
    }

    // A new game, counted as played in the statistics.
    static GameState NewGame(AppGlobal ag, CrosswordData crosswordData, int gameMode) {
        GameState game = new GameState();
        game.gameMode = gameMode;
        game.state = STATE_PLAYING;
        game.crosswordData = crosswordData;
        Stats.AddPlayed(ag.GetPreferences(), gameMode);
        return game;
    }

    /**
     * The challenge of the day: a 9x9 crossword of up to 9 words built with the date as the seed,
     * so a day always brings the same one.
     */
    static GameState NewGameCOTD(AppGlobal ag, int cotd_date) {
        CrosswordParameters cp = new CrosswordParameters();
        cp.language = ag.GetGameConfig().GetLang();
        cp.sizex = cp.sizey = cp.numwords = 9;
        CrosswordData data = new CrosswordData();
        data.Prepare(CrosswordDefinition.Create(cp, new Random(cotd_date)));
        GameState game = NewGame(ag, data, GAMEMODE_COTD);
        game.cotd_date = cotd_date;
        return game;
    }
}
