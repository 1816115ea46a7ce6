/*
 * Holds one word-search game session: its mode, play state, elapsed time, puzzle data and an
 * undo/redo list of found-word commands. Elapsed time is kept as banked seconds plus a live
 * segment measured from m_millistarted, and Pause, Resume and CheckCompleted move time between the
 * two as the state changes. The whole session is serialised by ToString into a checksummed,
 * '|'-separated record, and FromString reads the same field order back. The static helpers build
 * new sessions, and SaveNewGameCOTD writes one straight into preferences under its game code.
 */
package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.IntToChar;
import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.StringBuilder;
import com.lorvera.libs.Log;

import java.util.ArrayList;
import java.util.Random;

public class GameState {

    public static final int GAMEMODE_ADVENTURE = 1;
    public static final String GAMEMODE_ADVENTURE_CODE = "game_modeAdv_";
    public static final int GAMEMODE_CUSTOM = 2;
    public static final String GAMEMODE_CUSTOM_CODE = "game_modeCust_";
    public static final int GAMEMODE_COTD = 3;
    public static final String GAMEMODE_COTD_CODE = "game_modeCotd_";

    private static final String DATA_VERSION = "SDv1";

    static final int OPERATION_WORD_FOUND = 1;
    private static final int OPERATION_EXTRAWORD_FOUND = 2;

    public static final int STATE_UNSTARTED = 1;
    public static final int STATE_PLAYING = 10;
    public static final int STATE_PAUSED = 20;
    public static final int STATE_FINISHED = 30;

    public static final int TOTAL_HINTS = 3;


    public int gameMode; //ADVENTURE/COTD/CUSTOM etc...
    public int state;
    public float secs_played;
    public WordSearchData wordsearchData;
    private ArrayList<Command> commands; //undo/redo history
    private int commandCurrent;
    public int cotd_date;

    /**
     * Wall-clock start of the current playing segment; seconds before it are already banked in
     * secs_played.
     */
    private long m_millistarted;

    /**
     * Resets every field except cotd_date, so a cleared object reports IsEmpty() true through
     * gameMode 0.
     */
    private void clear() {
        this.m_millistarted = System.currentTimeMillis();
        this.gameMode = 0;
        this.state = STATE_UNSTARTED;
        this.secs_played = 0;
        this.wordsearchData = null;
        this.commands = new ArrayList<Command>();
        this.commandCurrent = 0;
    }

    /**
     * Adds the live segment to the banked total without moving m_millistarted, so callers change
     * state away from STATE_PLAYING right after it so that GetSecsPlayed stops adding the segment
     * again.
     */
    public void UpdateSecs() {
        float secs = (float)(System.currentTimeMillis() - m_millistarted)/1000.0f;
        this.secs_played = this.secs_played + secs;
    }
    public float GetSecsPlayed() {
        // The live segment counts only while playing; paused, finished or unstarted games report
        // just the banked seconds.
        float secs = this.state == STATE_PLAYING ? (float)(System.currentTimeMillis() - m_millistarted)/1000.0f : 0;
        return this.secs_played + secs;
    }
    public int GetSecsPlayedInt() {
        return Math.round(GetSecsPlayed());
    }

    /**
     * Example: 3725 s gives mins 62 and secs 5, then hours 1 and mins 2, so "1:02:05"; 125 s gives
     * "02:05".
     */
    public String GetTimeStr() {

        int secs = Math.round(GetSecsPlayed());
        int mins = secs/60;
        secs = secs % 60;
        int hours = 0;
        if (mins >= 60) {
            hours = mins/60;
            mins -= hours * 60;
        }
        if (hours > 0)
            return TextUtils.StringFormat("%d:%02d:%02d", hours, mins, secs);
        else
            return TextUtils.StringFormat("%02d:%02d", mins, secs);
    }

    /**
     * Only leaves STATE_PAUSED; an unstarted or finished game is left unchanged.
     */
    public void SetStatePlaying() {
        Resume();
    }
    public void SetStateFinished() {
        // Banks the running seconds first if the game was playing, then marks it finished.
        Pause();
        this.state = STATE_FINISHED;
    }

    /**
     * Used as the preferences key, so day games get one key per cotd_date while adventure and
     * custom games share a fixed key each.
     */
    public String GetGameCode() {
        if (this.gameMode == GAMEMODE_ADVENTURE)
            return GAMEMODE_ADVENTURE_CODE;
        else if (this.gameMode == GAMEMODE_CUSTOM)
            return GAMEMODE_CUSTOM_CODE;
        else if (this.gameMode == GAMEMODE_COTD)
            return GAMEMODE_COTD_CODE + this.cotd_date;
        else
            return "game_null";
    }

    public boolean IsEmpty() {
        if (this.gameMode == 0) return true;
        if (this.wordsearchData == null) return true;
        if (this.wordsearchData.IsEmpty()) return true;
        return false;
    }

    /**
     * On completion the history is dropped, so undo and redo are no longer available for a
     * finished game.
     */
    public void CheckCompleted() {
        if ((this.wordsearchData != null) &&
                (this.wordsearchData.IsFinished())) {
            this.state = STATE_FINISHED;
            UpdateSecs();
            this.commands.clear();
            this.commandCurrent = 0;
        }
    }
    /**
     * commandCurrent counts the applied commands at the front of the list: undo needs one before
     * it, redo needs one at or after it.
     */
    public boolean IsUndoAvailable() { return (this.commands != null) && (this.commands.size() > 0) && (this.commandCurrent > 0); }
    public boolean IsRedoAvailable() { return (this.commands != null) && (this.commands.size() > 0) && (this.commandCurrent < this.commands.size()); }
    public boolean IsNewGame() { return (this.state == GameState.STATE_PLAYING) && (this.commands.size() == 0); }

    public boolean IsStateFinished() { return (this.state == STATE_FINISHED) ; }
    public void Pause() {
        if (this.state == STATE_PLAYING) {
            UpdateSecs();
            this.state = STATE_PAUSED;
        }
    }
    public void Resume() {
        if (this.state == STATE_PAUSED) {
            this.state = STATE_PLAYING;
            this.m_millistarted = System.currentTimeMillis();
        }
    }

    /**
     * Records a command only if CommandDo accepts it; on a new command any undone commands after
     * commandCurrent are discarded. Example: five commands with commandCurrent 3 removes the last
     * two, then appends, leaving four with commandCurrent 4.
     */
    boolean CommandAdd(Command command) {
        boolean done = CommandDo(command, false);
        if (done) {
            // drop the redo part of the history before appending
            while (this.commandCurrent < this.commands.size()) {
                this.commands.remove(this.commands.size() - 1);
            }
            this.commands.add(command);
            this.commandCurrent = this.commands.size();
        }
        return done;
    }
    /**
     * Accepts only a non-null command whose operation is word-found or extra-word-found, and only
     * once puzzle data exists; anything else returns false and nothing is recorded.
     */
    private boolean CommandDo(Command command, boolean inserting) {
        if (command == null) return false;
        if (command.operation == 0)
            return false;
        if (this.wordsearchData == null) return false;
        boolean done = false;
        if (command.operation == OPERATION_WORD_FOUND)
            done = true;
        else if (command.operation == OPERATION_EXTRAWORD_FOUND)
            done = true;
        if (!done) return false;
        return true;
    }

    /**
     * Restarts timing and history but keeps the current mode and puzzle data.
     */
    public void GameRestart() {
        this.m_millistarted = System.currentTimeMillis();
        this.state = STATE_PLAYING;
        this.secs_played = 0;
        this.commands = new ArrayList<Command>();
        this.commandCurrent = 0;
    }
    /**
     * Starts a fresh custom game with an empty WordSearchData and no day date.
     */
    public void GameNew() {
        this.gameMode = GAMEMODE_CUSTOM;
        this.cotd_date = 0;
        this.m_millistarted = System.currentTimeMillis();
        this.state = STATE_PLAYING;
        this.secs_played = 0;
        this.wordsearchData = new WordSearchData();
        this.commands = new ArrayList<Command>();
        this.commandCurrent = 0;
    }

    /**
     * Each command is followed by '#', so the text ends with a separator; the reader skips the
     * empty piece this leaves.
     */
    private String commands_ToString() {
        if (this.commands == null) return "";
        if (this.commands.size() == 0) return "";
        StringBuilder sbCommands = new StringBuilder();
        for (Command command : this.commands) {
            sbCommands.append(command.ToString());
            sbCommands.append('#');
        }
        return sbCommands.toString();
    }

    /**
     * Stops at the first command that fails to parse and returns its nonzero code; commands read
     * before it stay in the list.
     */
    private int commands_FromString(String commandsStr) {
        this.commands = new ArrayList<Command>();
        if (!TextUtils.isEmpty(commandsStr)) {
            String[] commandStrArray = TextUtils.split(commandsStr, '#');
            for (String commandStr : commandStrArray) {
                if (!TextUtils.isEmpty(commandStr)) {
                    Command mCommand = new Command();
                    int res = mCommand.FromString(commandStr);
                    if (res != 0) {
                        return res;
                    } else
                        this.commands.add(mCommand);
                }
            }
        }
        return 0;
    }

    /**
     * Field order here is the index order FromString reads back, so the two must change together;
     * the checksum from TextUtils.add_checksum wraps the whole record.
     */
    public String ToString() {
        String data = (this.wordsearchData == null) ? "" : this.wordsearchData.ToString();
        String commands = (this.commands == null) ? "" : commands_ToString();

        StringBuilder sb = new StringBuilder();

        sb.append(DATA_VERSION); sb.append('|'); //0
        sb.append(this.gameMode); sb.append('|'); //1
        sb.append(this.state); sb.append('|');//2
        sb.append(this.secs_played); sb.append('|');//3
        sb.append(data); sb.append('|');//4
        sb.append(commands); sb.append('|');//5 separated by #
        sb.append(this.commandCurrent); sb.append('|');//6
        return TextUtils.add_checksum(sb.toString());
    }
    public int FromString(String gState) {
        // Clearing first means an empty input returns 0 with a blank, empty-reporting session.
        clear();
        if (TextUtils.isEmpty(gState)) return 0;

        String gStateBody = TextUtils.check_checksum(gState);
        // Return codes: -1 checksum, -2 split, -3 version, -4 puzzle data, -5 commands, -99 any
        // exception, 0 success. On -4 and -5 the fields parsed before the failure stay set.
        if (gStateBody == null) return -1;

        String[] vals = TextUtils.split(gStateBody, '|', 10);
        if (vals == null) return -2;

        try {
            if (!vals[0].equals(DATA_VERSION)) return -3; //bad version

            this.gameMode = Integer.parseInt(vals[1]);
            this.state = Integer.parseInt(vals[2]);
            this.secs_played = Float.parseFloat(vals[3]);

            String data = vals[4];
            String commands = vals[5];
            this.commandCurrent = Integer.parseInt(vals[6]);

            if (!TextUtils.isEmpty(data)) {
                this.wordsearchData = new WordSearchData();
                int res = this.wordsearchData.FromString(data);
                if (res != 0) return -4;
            }
            if (!TextUtils.isEmpty(commands)) {
                this.commands = new ArrayList<Command>();
                int res = this.commands_FromString(commands);
                if (res != 0) return -5;
            }
        } catch (Exception e) {
            clear();
            return -99;
        }
        // Keeps the redo position inside the loaded list, e.g. a saved position of 7 with 5
        // commands becomes 5.
        if (this.commandCurrent > this.commands.size()) this.commandCurrent = this.commands.size();
        return 0;
    }

    /**
     * Writes a playing day-of-game with empty puzzle data straight into preferences under its game
     * code and records that code as "lastcode"; flush persists both.
     */
    public static void SaveNewGameCOTD(AppGlobal ag, int cotd_date) {

        // Seeding with the date makes the drawn number the same each time for the same date.
        Random rand = new Random(cotd_date);
        int cotd_daynumber = rand.nextInt(100);

        GameState game = new GameState();
        WordSearchData ws = new WordSearchData();

        game.clear();
        game.gameMode = GAMEMODE_COTD;
        game.state = STATE_PLAYING;
        game.wordsearchData = ws;
        game.cotd_date = cotd_date;
        String gameCode = game.GetGameCode();

        Preferences p = ag.GetPreferences();
        p.putString("lastcode", gameCode);
        p.putString(gameCode, game.ToString());
        p.flush();

    }

    /**
     * Builds a playing session around puzzle data the caller supplies; timing starts from this
     * call through clear().
     */
    public static GameState NewGame(WordSearchData newWordSearch, int gameMode) {
        GameState game = new GameState();
        game.clear();
        game.gameMode = gameMode;
        game.state = STATE_PLAYING;
        game.wordsearchData = newWordSearch;
        return game;
    }

    /**
     * One undoable action, stored as an operation code plus either a word id or the text of an
     * extra word.
     */
    public static class Command {
        int operation; //1=word found/discover 2=new word added
        int wordIdFound;
        String extraWordFound;

        Command(int operation, int wordIdFound) {
            this.operation = operation;
            this.wordIdFound = wordIdFound;
            this.extraWordFound = null;
        }
        Command(int operation, String extraWordFound) {
            this.operation = operation;
            this.wordIdFound = 0;
            this.extraWordFound = extraWordFound;
        }
        Command() {
            this.operation = 0;
            this.wordIdFound = 0;
            this.extraWordFound = null;
        }

        /**
         * Encodes the operation as one character through IntToChar, then the payload; an unknown
         * operation gives an empty string.
         */
        String ToString() {
            StringBuilder sb = new StringBuilder();
            if (this.operation == OPERATION_WORD_FOUND) {
                sb.append(IntToChar.ToChar(this.operation));
                sb.append(this.wordIdFound);
            } else if (this.operation == OPERATION_EXTRAWORD_FOUND) {
                sb.append(IntToChar.ToChar(this.operation));
                sb.append(((this.extraWordFound == null) ? "" : this.extraWordFound));
            }
            return sb.toString();
        }

        /**
         * Returns 1 when the text is shorter than two characters, 99 when decoding throws,
         * otherwise 0. An unrecognised operation character is kept as decoded, with no payload.
         */
        int FromString(String command) {
            if ((TextUtils.isEmpty(command)) || (command.length() < 2)) return 1;
            this.Clear();
            try {
                this.operation = IntToChar.FromChar(command.charAt(0));
                if (this.operation == OPERATION_WORD_FOUND) {
                    this.wordIdFound = TextUtils.parseInt(command.substring(1));
                } else if (this.operation == OPERATION_EXTRAWORD_FOUND) {
                    this.extraWordFound = command.substring(1);
                }
            } catch (Exception e) {
                this.operation = 0;
                return 99;
            }
            return 0;
        }

        void Clear() {
            this.operation = 0;
            this.wordIdFound = 0;
            this.extraWordFound = null;
        }

    }


    /**
     * Builds a fixed 10 by 12 English adventure puzzle and logs its dump.
     */
    public static void DEBUG_TestCreate(AppGlobal ag) {

        Log.d("@@@MAIN", "Create WS");

        WordSearchParameters gParams = new WordSearchParameters();
        gParams.mode = GAMEMODE_ADVENTURE;
        gParams.language = GameConfig.LANG_EN;
        gParams.category = 1;
        gParams.level = 2;
        gParams.numwords = 99;
        gParams.sizex = 10;
        gParams.sizey = 12;
        gParams.gamecode = "KK1";
        gParams.title = "Title1";
        gParams.explanation = "Explanation of WS1";

        WordSearchData ws = WordSearchData.PrepareNew(ag, gParams);

        Log.d("@@@MAIN", ws.debug_dump());

    }
}
