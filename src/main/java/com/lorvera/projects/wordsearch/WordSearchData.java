package com.lorvera.projects.wordsearch;


import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;

/**
 * One word search puzzle: its parameters, a letter grid of sizex columns by sizey rows
 * (letters[y][x], x = column, y = row) and the hidden words with their start and end cells.
 * <p>
 * Word lists live in data/wordsearch/words_es.txt and words_en.txt. Each non-comment line is one
 * category, "number;Title;WORD,WORD,...", e.g. "1;Animals;CAT,DOG". Lines starting with '#' and
 * blank lines are ignored.
 */
public class WordSearchData {

    private static final String DATA_VERSION = "WSD1";

    // The 8 straight directions as (dx, dy): right, left, down, up and the four diagonals.
    private static final int[][] DIRECTIONS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}};

    public WordSearchParameters params;
    public ArrayList<WordPos> words;
    public char[][] letters; // letters[y][x]; 0x0 when there is no grid

    public WordSearchData() {
        Clear();
    }

    private void Clear() {
        this.params = new WordSearchParameters();
        this.words = new ArrayList<WordPos>();
        this.letters = new char[0][0];
    }

    /**
     * A word and the line it occupies, from (x1,y1) to (x2,y2) inclusive. The line is horizontal,
     * vertical or diagonal in either direction, e.g. "CAT" from (2,0) to (0,2) reads up-right to
     * down-left.
     */
    public static class WordPos {
        public String word;
        public int x1, y1, x2, y2;
        public boolean found;

        public WordPos(String word, int x1, int y1, int x2, int y2) {
            this.word = word;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.found = false;
        }
    }

    public boolean IsEmpty() {
        return (this.words == null) || (this.words.size() == 0);
    }

    public boolean IsFinished() {
        if (IsEmpty()) return false;
        for (WordPos wp : this.words) {
            if (!wp.found) return false;
        }
        return true;
    }

    /**
     * Marks as found the unfound word lying exactly on the selected line, read either way, and
     * returns its index. Example: "CAT" at (0,0)-(2,0) matches (0,0)-(2,0) and (2,0)-(0,0), but
     * not (0,0)-(1,0). Returns -1 when nothing matches.
     */
    public int FindWord(int x1, int y1, int x2, int y2) {
        for (int w = 0; w < this.words.size(); w++) {
            WordPos wp = this.words.get(w);
            if (wp.found) continue;
            boolean same = (wp.x1 == x1 && wp.y1 == y1 && wp.x2 == x2 && wp.y2 == y2);
            boolean reversed = (wp.x1 == x2 && wp.y1 == y2 && wp.x2 == x1 && wp.y2 == y1);
            if (same || reversed) {
                wp.found = true;
                return w;
            }
        }
        return -1;
    }

    /**
     * Builds a puzzle for p, which becomes this.params. Words of the chosen category are tried in
     * random order until p.numwords are placed; a word with no room is skipped, so every word is
     * tried once and the loop always ends. Free cells then get random letters.
     */
    public static WordSearchData PrepareNew(AppGlobal ag, WordSearchParameters p) {
        return PrepareNew(ag, p, new Random());
    }

    // The same parameters and the same seed give the same puzzle, e.g. a challenge seeded by its date.
    public static WordSearchData PrepareNew(AppGlobal ag, WordSearchParameters p, Random rand) {
        WordSearchData ws = new WordSearchData();
        ws.params = p;
        ws.letters = NewGrid(p.sizex, p.sizey);

        String[] category = LoadCategory(GameConfig.LangCode(p.language), p.category);
        if (category != null) {
            if (p.title == null || p.title.isEmpty()) p.title = category[1];

            // Distinct, upper-case, letters only; e.g. "cat, CAT ,c-t" gives just "CAT".
            LinkedHashSet<String> set = new LinkedHashSet<String>();
            for (String w : category[2].split(",")) {
                w = w.trim().toUpperCase(Locale.ROOT);
                if (w.matches("\\p{L}+")) set.add(w);
            }
            ArrayList<String> candidates = new ArrayList<String>(set);
            Collections.shuffle(candidates, rand);

            for (String w : candidates) {
                if (ws.words.size() >= p.numwords) break;
                ws.PlaceWord(w, rand);
            }
        }

        String alphabet = GameConfig.Letters(p.language);
        for (char[] row : ws.letters) {
            for (int x = 0; x < row.length; x++) {
                if (row[x] == 0) row[x] = alphabet.charAt(rand.nextInt(alphabet.length()));
            }
        }
        return ws;
    }

    /**
     * Lists every start cell and direction where the word fits, then picks one at random. A
     * crossing is allowed where the letters agree, but each word needs at least one cell of its
     * own, so "CAT" is never hidden entirely inside an already placed "CATS".
     */
    private boolean PlaceWord(String word, Random rand) {
        int len = word.length();
        ArrayList<int[]> options = new ArrayList<int[]>();
        for (int y = 0; y < this.letters.length; y++) {
            for (int x = 0; x < this.letters[y].length; x++) {
                for (int[] d : DIRECTIONS) {
                    int x2 = x + d[0] * (len - 1);
                    int y2 = y + d[1] * (len - 1);
                    if (!InGrid(x2, y2)) continue;
                    boolean fits = true;
                    int freeCells = 0;
                    for (int i = 0; i < len && fits; i++) {
                        char c = this.letters[y + d[1] * i][x + d[0] * i];
                        if (c == 0) freeCells++;
                        else if (c != word.charAt(i)) fits = false;
                    }
                    if (fits && freeCells > 0) options.add(new int[]{x, y, x2, y2, d[0], d[1]});
                }
            }
        }
        if (options.isEmpty()) return false;

        int[] o = options.get(rand.nextInt(options.size()));
        for (int i = 0; i < len; i++) {
            this.letters[o[1] + o[5] * i][o[0] + o[4] * i] = word.charAt(i);
        }
        this.words.add(new WordPos(word, o[0], o[1], o[2], o[3]));
        return true;
    }

    private boolean InGrid(int x, int y) {
        return (y >= 0) && (y < this.letters.length) && (x >= 0) && (x < this.letters[y].length);
    }

    /**
     * Letters from (x1,y1) to (x2,y2), or null if the line is not straight or leaves the grid.
     * Example: (0,0)-(2,2) is a diagonal of 3 cells, while (0,0)-(2,1) gives null.
     */
    private String ReadLine(int x1, int y1, int x2, int y2) {
        int w = Math.abs(x2 - x1), h = Math.abs(y2 - y1);
        if (w != 0 && h != 0 && w != h) return null;
        if (!InGrid(x1, y1) || !InGrid(x2, y2)) return null;
        int dx = Integer.signum(x2 - x1), dy = Integer.signum(y2 - y1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= Math.max(w, h); i++) {
            sb.append(this.letters[y1 + dy * i][x1 + dx * i]);
        }
        return sb.toString();
    }

    // Both sizes must be positive to get a grid, e.g. 10x0 gives no cells at all.
    private static char[][] NewGrid(int sizex, int sizey) {
        if (sizex <= 0 || sizey <= 0) return new char[0][0];
        return new char[sizey][sizex];
    }

    /**
     * Returns {number, title, words} of the wanted category line, the first category when the
     * number is not in the file, or null if the file has no categories.
     */
    private static String[] LoadCategory(String code, int category) {
        String[] first = null;
        for (String line : MyAssets.ReadDataLines("data/wordsearch/words_" + code + ".txt")) {
            String[] fields = line.split(";", -1);
            if (fields.length != 3) continue;
            if (first == null) first = fields;
            if (fields[0].trim().equals(String.valueOf(category))) return fields;
        }
        return first;
    }

    // Text fields lose any ';', '|' or '#' and line breaks, e.g. "A;B" is saved as "A B".
    private static String Clean(String s) {
        if (s == null) return "";
        return s.replaceAll("[;|#\\r\\n]", " ");
    }

    /**
     * Saves everything as 13 ';'-separated fields: version, mode, language, category, level,
     * numwords, sizex, sizey, gamecode, title, explanation, the grid rows joined by ',' and the
     * words as "WORD:x1:y1:x2:y2:found" joined by ','. Example for a 3x2 grid with "CAT" found
     * along the top row: "WSD1;1;2;1;2;99;3;2;KK1;Animals;;CAT,XYZ;CAT:0:0:2:0:1".
     */
    public String ToString() {
        WordSearchParameters p = this.params;
        StringBuilder sb = new StringBuilder();
        sb.append(DATA_VERSION).append(';');
        sb.append(p.mode).append(';').append(p.language).append(';').append(p.category).append(';');
        sb.append(p.level).append(';').append(p.numwords).append(';');
        sb.append(p.sizex).append(';').append(p.sizey).append(';');
        sb.append(Clean(p.gamecode)).append(';').append(Clean(p.title)).append(';');
        sb.append(Clean(p.explanation)).append(';');
        for (int y = 0; y < this.letters.length; y++) {
            if (y > 0) sb.append(',');
            sb.append(this.letters[y]);
        }
        sb.append(';');
        for (int w = 0; w < this.words.size(); w++) {
            WordPos wp = this.words.get(w);
            if (w > 0) sb.append(',');
            sb.append(wp.word).append(':').append(wp.x1).append(':').append(wp.y1).append(':');
            sb.append(wp.x2).append(':').append(wp.y2).append(':').append(wp.found ? 1 : 0);
        }
        return sb.toString();
    }

    /**
     * Reads what ToString wrote. Returns 0 on success, 1 for a wrong version or field count, 2 for
     * a bad number, 3 if the rows do not match sizex/sizey, and 4 for a word whose line does not
     * spell it in the grid. On any error the puzzle is left empty.
     */
    public int FromString(String data) {
        Clear();
        int res = Parse(data);
        if (res != 0) Clear();
        return res;
    }

    private int Parse(String data) {
        if (data == null) return 1;
        String[] f = data.split(";", -1);
        if (f.length != 13 || !f[0].equals(DATA_VERSION)) return 1;
        WordSearchParameters p = new WordSearchParameters();
        try {
            p.mode = Integer.parseInt(f[1]);
            p.language = Integer.parseInt(f[2]);
            p.category = Integer.parseInt(f[3]);
            p.level = Integer.parseInt(f[4]);
            p.numwords = Integer.parseInt(f[5]);
            p.sizex = Integer.parseInt(f[6]);
            p.sizey = Integer.parseInt(f[7]);
        } catch (NumberFormatException e) {
            return 2;
        }
        p.gamecode = f[8];
        p.title = f[9];
        p.explanation = f[10];
        this.params = p;

        // Rows are checked before the grid is allocated, so a huge size in a bad string is harmless.
        boolean hasGrid = (p.sizex > 0 && p.sizey > 0);
        if (!hasGrid) {
            if (!f[11].isEmpty()) return 3;
        } else {
            String[] rows = f[11].split(",", -1);
            if (rows.length != p.sizey) return 3;
            for (String row : rows) {
                if (row.length() != p.sizex) return 3;
            }
            this.letters = new char[p.sizey][];
            for (int y = 0; y < p.sizey; y++) this.letters[y] = rows[y].toCharArray();
        }

        if (f[12].isEmpty()) return 0;
        for (String entry : f[12].split(",", -1)) {
            String[] v = entry.split(":", -1);
            if (v.length != 6 || v[0].isEmpty()) return 4;
            try {
                WordPos wp = new WordPos(v[0], Integer.parseInt(v[1]), Integer.parseInt(v[2]),
                        Integer.parseInt(v[3]), Integer.parseInt(v[4]));
                wp.found = v[5].equals("1");
                if (!v[0].equals(ReadLine(wp.x1, wp.y1, wp.x2, wp.y2))) return 4;
                this.words.add(wp);
            } catch (NumberFormatException e) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Title and size, the grid one row per line with spaced letters, then each word with its
     * line and an asterisk when found, e.g. "CAT (0,0)-(2,0) *".
     */
    public String debug_dump() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.params.title).append(" [").append(this.params.sizex).append('x');
        sb.append(this.params.sizey).append("] words: ").append(this.words.size()).append('\n');
        for (char[] row : this.letters) {
            for (int x = 0; x < row.length; x++) {
                sb.append(row[x]).append(' ');
            }
            sb.append('\n');
        }
        for (WordPos wp : this.words) {
            sb.append(wp.word).append(" (").append(wp.x1).append(',').append(wp.y1).append(")-(");
            sb.append(wp.x2).append(',').append(wp.y2).append(')').append(wp.found ? " *" : "");
            sb.append('\n');
        }
        return sb.toString();
    }
}
