/*
 * Tests WordSearchData in two ways. First it builds puzzles through PrepareNew and checks that
 * every placed word can be read back from the letter grid. Then it parses strings with FromString,
 * which returns 0 when the string is accepted. setUp runs once before any test, giving Gdx a
 * headless file backend so the puzzle data can be loaded without a running application.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WordSearchDataTest {

    @BeforeAll
    static void setUp() {
        Gdx.files = new HeadlessFiles();
    }

    private static WordSearchData Make(int language, int category, int sizex, int sizey) {
        WordSearchParameters p = new WordSearchParameters();
        p.language = language;
        p.category = category;
        p.numwords = 99;
        p.sizex = sizex;
        p.sizey = sizey;
        return WordSearchData.PrepareNew(null, p);
    }

    // Reads the cells from (x1,y1) to (x2,y2), failing if the line is not straight.
    private static String Read(WordSearchData ws, WordSearchData.WordPos wp) {
        // Both corners are inclusive, so a word from (1,2) to (4,5) has w=h=3 and dx=dy=1, and
        // four cells are read.
        int w = Math.abs(wp.x2 - wp.x1), h = Math.abs(wp.y2 - wp.y1);
        assertTrue(w == 0 || h == 0 || w == h, wp.word + " is not on a straight line");
        int dx = Integer.signum(wp.x2 - wp.x1), dy = Integer.signum(wp.y2 - wp.y1);
        StringBuilder sb = new StringBuilder();
        // letters is indexed by row first, as [y][x].
        for (int i = 0; i <= Math.max(w, h); i++) sb.append(ws.letters[wp.y1 + dy * i][wp.x1 + dx * i]);
        return sb.toString();
    }

    @Test
    void placedWordsReadFromGridInBothLanguages() {
        for (int language = 1; language <= 2; language++) {
            WordSearchData ws = Make(language, 1, 10, 12);
            assertFalse(ws.IsEmpty());
            assertFalse(ws.params.title.isEmpty(), "title comes from the data file");
            // The grid has sizey rows of sizex characters each.
            assertEquals(12, ws.letters.length);
            for (char[] row : ws.letters) assertEquals(10, row.length);
            for (WordSearchData.WordPos wp : ws.words) assertEquals(wp.word, Read(ws, wp));
        }
        // An unknown category falls back to the first one, and a 1x1 grid fits no word.
        assertEquals(Make(2, 1, 10, 12).params.title, Make(2, 999, 10, 12).params.title);
        assertTrue(Make(2, 1, 1, 1).IsEmpty());
    }

    @Test
    void emptyAndBadStrings() {
        WordSearchData empty = new WordSearchData();
        assertTrue(empty.IsEmpty() && !empty.IsFinished());
        // The ToString output of an empty puzzle must parse back with a result of 0.
        assertEquals(0, new WordSearchData().FromString(empty.ToString()));
        assertNotEquals(0, new WordSearchData().FromString("garbage"));
        // This string and the next one differ only in the final word entry, so that entry alone
        // decides between a rejected and an accepted string.
        assertNotEquals(0, new WordSearchData().FromString("WSD1;1;2;1;2;99;3;2;;T;;CAT,XYZ;DOG:0:0:2:0:0"));
        assertEquals(0, new WordSearchData().FromString("WSD1;1;2;1;2;99;3;2;;T;;CAT,XYZ;CAT:0:0:2:0:1"));
    }
}
