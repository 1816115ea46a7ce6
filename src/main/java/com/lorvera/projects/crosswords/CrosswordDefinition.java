package com.lorvera.projects.crosswords;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A crossword: its parameters and its words, each with its definition, first cell and direction
 * on a grid of sizex columns by sizey rows (row 0 on top).
 * <p>
 * Create builds one from the word list of the parameters' language,
 * data/crosswords/words_es.txt or words_en.txt, one "WORD;Definition" a line.
 */
public class CrosswordDefinition {

    private static final String DATA_VERSION = "CD1";
    private static final int TRIES = 10;

    public static class Word {
        public String word, definition;
        public int x, y;
        public boolean horizontal;

        public Word(String word, String definition, int x, int y, boolean horizontal) {
            this.word = word;
            this.definition = definition;
            this.x = x;
            this.y = y;
            this.horizontal = horizontal;
        }

        // The cell of letter i; i may step outside the word, e.g. X(-1) is the cell before it.
        public int X(int i) { return horizontal ? x + i : x; }
        public int Y(int i) { return horizontal ? y : y + i; }
    }

    public CrosswordParameters params = new CrosswordParameters();
    public final ArrayList<Word> words = new ArrayList<Word>();

    /**
     * The letters of the words, letters[y][x], 0 for a black cell.
     */
    public char[][] GetLetters() {
        char[][] letters = new char[params.sizey][params.sizex];
        for (Word w : words) {
            for (int i = 0; i < w.word.length(); i++) letters[w.Y(i)][w.X(i)] = w.word.charAt(i);
        }
        return letters;
    }

    /**
     * Each try takes the words of the list once each, in random order, until p.numwords are
     * placed: the first anywhere, each other one where it crosses the placed ones; a word with no
     * room is left out. Of up to TRIES tries the one with the most words is kept, so this always
     * ends. Returns null when no try placed two words.
     */
    public static CrosswordDefinition Create(CrosswordParameters p, Random rand) {
        ArrayList<String[]> list = LoadWords(p.language);
        CrosswordDefinition best = null;
        for (int t = 0; t < TRIES && (best == null || best.words.size() < p.numwords); t++) {
            CrosswordDefinition def = new CrosswordDefinition();
            def.params = p;
            Collections.shuffle(list, rand);
            for (String[] entry : list) {
                if (def.words.size() >= p.numwords) break;
                def.Place(entry[0], entry[1], rand);
            }
            if (def.words.size() >= 2 && (best == null || def.words.size() > best.words.size())) best = def;
        }
        return best;
    }

    private void Place(String word, String definition, Random rand) {
        char[][] letters = GetLetters();
        ArrayList<Word> options = new ArrayList<Word>();
        for (int y = 0; y < params.sizey; y++) {
            for (int x = 0; x < params.sizex; x++) {
                for (boolean horizontal : new boolean[]{true, false}) {
                    Word o = new Word(word, definition, x, y, horizontal);
                    int shared = Shared(letters, o);
                    if (shared > 0 || (shared == 0 && words.isEmpty())) options.add(o);
                }
            }
        }
        if (!options.isEmpty()) words.add(options.get(rand.nextInt(options.size())));
    }

    /**
     * How many placed letters the word would share, or -1 where it can't go. It stays inside the
     * grid, each shared letter agrees, the cells just before and after it are free, and each new
     * letter has free cells on both sides across, so no other run of letters is formed. Two shared
     * letters in a row would lie on a word in the same direction ("CAT" over "CATS"): refused.
     */
    private int Shared(char[][] letters, Word o) {
        int len = o.word.length(), ax = o.horizontal ? 0 : 1, ay = 1 - ax, shared = 0;
        if (o.X(len - 1) >= params.sizex || o.Y(len - 1) >= params.sizey) return -1;
        if (!Free(letters, o.X(-1), o.Y(-1)) || !Free(letters, o.X(len), o.Y(len))) return -1;
        boolean lastShared = false;
        for (int i = 0; i < len; i++) {
            int x = o.X(i), y = o.Y(i);
            char c = letters[y][x];
            if (c == 0) {
                if (!Free(letters, x + ax, y + ay) || !Free(letters, x - ax, y - ay)) return -1;
            } else if (c != o.word.charAt(i) || lastShared) {
                return -1;
            } else {
                shared++;
            }
            lastShared = (c != 0);
        }
        return shared;
    }

    private static boolean Free(char[][] letters, int x, int y) {
        return y < 0 || y >= letters.length || x < 0 || x >= letters[y].length || letters[y][x] == 0;
    }

    // Lines "WORD;Definition"; blank lines and lines starting with '#' are skipped.
    static ArrayList<String[]> LoadWords(int language) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        for (String line : MyAssets.ReadDataLines("data/crosswords/words_" + GameConfig.LangCode(language) + ".txt")) {
            String[] f = line.split(";", 2);
            if (f.length == 2) list.add(new String[]{f[0].trim(), Clean(f[1].trim())});
        }
        return list;
    }

    // Definitions lose any ';', '|' or '#', which separate the saved fields.
    private static String Clean(String s) {
        return s.replaceAll("[;|#]", " ");
    }

    /**
     * "CD1;language;sizex;sizey;numwords" then ";x,y,h,WORD,Definition" a word (h: 1 across, 0
     * down), e.g. "CD1;2;7;7;6;0,3,1,CAT,Pet that purrs;1,1,0,TAP,It gives water".
     */
    public String ToString() {
        StringBuilder sb = new StringBuilder(DATA_VERSION);
        sb.append(';').append(params.language).append(';').append(params.sizex).append(';');
        sb.append(params.sizey).append(';').append(params.numwords);
        for (Word w : words) {
            sb.append(';').append(w.x).append(',').append(w.y).append(',').append(w.horizontal ? 1 : 0);
            sb.append(',').append(w.word).append(',').append(w.definition);
        }
        return sb.toString();
    }

    /**
     * Reads what ToString wrote, or gives null for another version or a word outside the grid;
     * a bad number throws NumberFormatException.
     */
    public static CrosswordDefinition FromString(String data) {
        String[] f = data.split(";", -1);
        if (f.length < 5 || !f[0].equals(DATA_VERSION)) return null;
        CrosswordDefinition def = new CrosswordDefinition();
        def.params.language = Integer.parseInt(f[1]);
        def.params.sizex = Integer.parseInt(f[2]);
        def.params.sizey = Integer.parseInt(f[3]);
        def.params.numwords = Integer.parseInt(f[4]);
        for (int i = 5; i < f.length; i++) {
            String[] v = f[i].split(",", 5);
            if (v.length != 5) return null;
            Word w = new Word(v[3], v[4], Integer.parseInt(v[0]), Integer.parseInt(v[1]), v[2].equals("1"));
            if (w.x < 0 || w.y < 0 || w.X(w.word.length() - 1) >= def.params.sizex
                    || w.Y(w.word.length() - 1) >= def.params.sizey) return null;
            def.words.add(w);
        }
        return def;
    }
}
