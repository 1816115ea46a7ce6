package com.lorvera.projects.crosswords;

import java.util.Arrays;

/**
 * A crossword being played: its definition, the solution letters[y][x] (0 for a black cell) and
 * the letters the player has written (0 where none yet).
 */
public class CrosswordData {
    public CrosswordDefinition definition;
    public char[][] solution = new char[0][0];
    public char[][] letters = new char[0][0];

    /**
     * Starts playing the definition: the solution from its words, no letter written yet.
     */
    public void Prepare(CrosswordDefinition crosswordDefinition) {
        definition = crosswordDefinition;
        solution = definition.GetLetters();
        letters = new char[definition.params.sizey][definition.params.sizex];
    }

    /**
     * The player's letters row after row, '.' where none, then ':' and the definition, e.g.
     * "C......:CD1;2;7;7;6;0,0,1,CAT,Pet that purrs" for a C written in the top-left cell.
     */
    public String ToString() {
        StringBuilder sb = new StringBuilder();
        for (char[] row : letters) {
            for (char c : row) sb.append(c == 0 ? '.' : c);
        }
        return sb.append(':').append(definition.ToString()).toString();
    }

    /**
     * Reads what ToString wrote. Returns 0 on success, 1 when the definition can't be read or the
     * letters don't fill its grid.
     */
    public int FromString(String data) {
        int sep = data.indexOf(':');
        CrosswordDefinition def = (sep < 0) ? null : CrosswordDefinition.FromString(data.substring(sep + 1));
        if (def == null || sep != def.params.sizex * def.params.sizey) return 1;
        Prepare(def);
        for (int i = 0; i < sep; i++) {
            char c = data.charAt(i);
            letters[i / def.params.sizex][i % def.params.sizex] = (c == '.') ? 0 : c;
        }
        return 0;
    }

    /**
     * 0 while a cell of the word is empty, then 1 when its letters make the word and -1 when not.
     */
    public int WordCheck(CrosswordDefinition.Word w) {
        int check = 1;
        for (int i = 0; i < w.word.length(); i++) {
            char c = letters[w.Y(i)][w.X(i)];
            if (c == 0) return 0;
            if (c != w.word.charAt(i)) check = -1;
        }
        return check;
    }

    public boolean IsSolved() {
        return Arrays.deepEquals(letters, solution);
    }
}
