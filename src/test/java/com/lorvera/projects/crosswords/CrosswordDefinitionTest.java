/*
 * Checks that CrosswordDefinition.Create builds valid grids. For 30 seeds in each language, with
 * grid sizes that vary by seed, every word must come from that language's word list, stay inside
 * the grid and agree with each letter it crosses. Every word after the first must also cross an
 * earlier one. Runs then rebuilds the words from the letter grid, where 0 means empty, and these
 * runs must match the placed words exactly. A 2 by 2 grid must give null.
 */
package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Gdx;
import com.lorvera.libs.GdxTestApp;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class CrosswordDefinitionTest {

    static CrosswordParameters Params(int language, int sizex, int sizey, int numwords) {
        CrosswordParameters p = new CrosswordParameters();
        p.language = language;
        p.sizex = sizex;
        p.sizey = sizey;
        p.numwords = numwords;
        return p;
    }

    // The runs of two or more letters along the rows (or columns), as "x,y,h,WORD".
    static ArrayList<String> Runs(char[][] g, boolean horizontal) {
        ArrayList<String> runs = new ArrayList<String>();
        // g is indexed [y][x]. Horizontal scans go row by row over columns, and vertical scans go
        // column by column over rows.
        int outer = horizontal ? g.length : g[0].length, inner = horizontal ? g[0].length : g.length;
        for (int a = 0; a < outer; a++) {
            StringBuilder run = new StringBuilder();
            for (int b = 0; b <= inner; b++) {
                // The extra step at b == inner reads as an empty cell, so a run that touches the
                // far edge is still recorded.
                char c = (b == inner) ? 0 : (horizontal ? g[a][b] : g[b][a]);
                if (c != 0) { run.append(c); continue; }
                // In a row "0AB0", the run "AB" ends at b=3, so it starts at 3-2=1.
                int start = b - run.length();
                // A single letter is only a crossing cell, not a word, in this direction.
                if (run.length() > 1)
                    runs.add((horizontal ? start + "," + a : a + "," + start) + "," + (horizontal ? 1 : 0) + "," + run);
                run.setLength(0);
            }
        }
        return runs;
    }

    @Test
    void wordsCrossOnSharedLettersWithinTheSizeInBothLanguages() {
        GdxTestApp.Start();
        for (int language : new int[]{GameConfig.LANG_ES, GameConfig.LANG_EN}) {
            // The word-list file is picked by comparing the language with 1 to choose "es", and
            // "en" otherwise.
            String list = Gdx.files.internal("data/crosswords/words_" + (language == 1 ? "es" : "en") + ".txt").readString("UTF-8");
            for (int seed = 0; seed < 30; seed++) {
                // sizex cycles from 6 to 11 and sizey from 12 down to 8. For example, seed 7 gives
                // a 7 by 10 grid.
                int sizex = 6 + seed % 6, sizey = 12 - seed % 5;
                CrosswordDefinition def = CrosswordDefinition.Create(Params(language, sizex, sizey, 9), new Random(seed));
                assertNotNull(def);
                assertTrue(def.words.size() >= 4 && def.words.size() <= 9, def.ToString());

                char[][] g = new char[sizey][sizex];
                ArrayList<String> placed = new ArrayList<String>();
                for (CrosswordDefinition.Word w : def.words) {
                    // The word and its definition must appear as one whole "word;definition" line
                    // of the list.
                    assertTrue(list.contains("\n" + w.word + ";" + w.definition + "\n"), w.word);
                    int shared = 0;
                    for (int i = 0; i < w.word.length(); i++) {
                        // Out of the grid throws; a crossing must agree.
                        char c = g[w.Y(i)][w.X(i)];
                        assertTrue(c == 0 || c == w.word.charAt(i), def.ToString());
                        g[w.Y(i)][w.X(i)] = w.word.charAt(i);
                        if (c != 0) shared++;
                    }
                    assertTrue(placed.isEmpty() || shared > 0, "each later word crosses: " + def.ToString());
                    placed.add(w.x + "," + w.y + "," + (w.horizontal ? 1 : 0) + "," + w.word);
                }
                // Every run of letters on the grid is one of the words, and each word is one run.
                ArrayList<String> runs = Runs(g, true);
                runs.addAll(Runs(g, false));
                // Equal counts together with containsAll mean the grid shows no runs other than
                // the placed words.
                assertEquals(placed.size(), runs.size(), def.ToString());
                assertTrue(runs.containsAll(placed), def.ToString());
            }
        }
    }

    @Test
    void aGridTooSmallForTwoWordsGivesNull() {
        GdxTestApp.Start();
        assertNull(CrosswordDefinition.Create(Params(GameConfig.LANG_EN, 2, 2, 6), new Random(1)));
    }
}
