package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * A game: its letters, and the words of the language's list that they spell. Level n takes its
 * letters, sorted, from the n-th of the list's longest words: with the list TEN, NOTE, STONE,
 * HEART, level 1 has the letters ENOST and the words TEN, NOTE, STONE. The words found are kept
 * in Preferences under the game's code, e.g. "level_1".
 */
public class Level {
    public static final String CODE_LEVEL = "level_", CODE_COTD = "game_modeCotd_";
    public static final int WORD_WRONG = 0, WORD_FOUND = 1, WORD_REPEATED = 2;

    // 0 for a game that is no level.
    public final int number;
    public final String code;
    public final String letters;
    public final List<String> words = new ArrayList<>();
    public final Set<String> found = new LinkedHashSet<>();
    // The challenge's day (yyyymmdd), 0 for a level.
    public int cotd_date;

    public Level(int number, String code, String base, List<String> list) {
        this.number = number;
        this.code = code;
        char[] sorted = base.toCharArray();
        Arrays.sort(sorted);
        letters = new String(sorted);
        for (String word : list)
            if (IsSpelledBy(word, letters)) words.add(word);
    }

    /**
     * Level 1, 2, ... of a language ("es", "en"); past the last one the levels start again: with
     * 3 levels, level 4 has the letters of level 1.
     */
    public static Level Get(String langCode, int number) {
        List<String> list = ReadWords(langCode), bases = Bases(list);
        return new Level(number, CODE_LEVEL + number, bases.get((number - 1) % bases.size()), list);
    }

    /**
     * The challenge of a day (yyyymmdd) has the letters of a level the date picks: the same day
     * always the same ones.
     */
    public static Level GetCOTD(String langCode, int date) {
        List<String> list = ReadWords(langCode), bases = Bases(list);
        Level level = new Level(0, CODE_COTD + date, bases.get(new Random(date).nextInt(bases.size())), list);
        level.cotd_date = date;
        return level;
    }

    // The list's longest words, one a level.
    private static List<String> Bases(List<String> list) {
        List<String> bases = new ArrayList<>();
        int longest = 0;
        for (String word : list) longest = Math.max(longest, word.length());
        for (String word : list)
            if (word.length() == longest) bases.add(word);
        return bases;
    }

    // The game a code names: "level_3" is level 3, "game_modeCotd_20180501" that day's challenge.
    public static Level FromCode(String langCode, String code) {
        if (code.startsWith(CODE_COTD)) return GetCOTD(langCode, Integer.parseInt(code.substring(CODE_COTD.length())));
        return Get(langCode, Integer.parseInt(code.substring(CODE_LEVEL.length())));
    }

    /**
     * "data/wordscreator/words_<lang>.txt": a word a line, upper case; blank lines and lines
     * starting with '#' are left out.
     */
    public static List<String> ReadWords(String langCode) {
        return MyAssets.ReadDataLines("data/wordscreator/words_" + langCode + ".txt");
    }

    // Each letter serves once: ENOST spells TEN but not TENT.
    static boolean IsSpelledBy(String word, String letters) {
        StringBuilder left = new StringBuilder(letters);
        for (char c : word.toCharArray()) {
            int i = left.indexOf(String.valueOf(c));
            if (i < 0) return false;
            left.deleteCharAt(i);
        }
        return true;
    }

    public void Load(Preferences prefs) {
        for (String word : prefs.getString(code, "").split(","))
            if (words.contains(word)) found.add(word);
    }

    /**
     * A word of the game not found yet is found and kept; any other word changes nothing.
     */
    public int Try(String word, Preferences prefs) {
        if (!words.contains(word)) return WORD_WRONG;
        if (!found.add(word)) return WORD_REPEATED;
        prefs.putString(code, String.join(",", found)).flush();
        return WORD_FOUND;
    }

    public boolean IsFinished() {
        return found.size() == words.size();
    }
}
