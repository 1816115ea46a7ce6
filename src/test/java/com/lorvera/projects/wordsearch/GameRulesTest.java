/*
 * Tests two wordsearch building blocks without a screen. The first is the saved text of a
 * GameState, with the code FromString returns for each kind of bad input. The second is the Grid's
 * mapping of coordinates as it rotates. The preferences are cleared once for the whole class.
 */
package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.utils.GridPoints2;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GameRulesTest {
    static Preferences prefs;

    @BeforeAll
    static void start() {
        GdxTestApp.Start();
        prefs = Gdx.app.getPreferences("lorvera_wordsearch");
        prefs.clear();
    }

    @Test
    void gameStateSavesAndLoadsWithItsErrorCodes() {
        WordSearchParameters p = new WordSearchParameters();
        p.language = 2;
        p.numwords = 5;
        p.sizex = 8;
        p.sizey = 8;
        GameState game = GameState.NewGame(WordSearchData.PrepareNew(null, p), GameState.GAMEMODE_ADVENTURE);
        game.Pause();
        game.secs_played = 3725;
        String saved = game.ToString();

        GameState loaded = new GameState();
        assertEquals(0, loaded.FromString(saved));
        assertEquals(GameState.GAMEMODE_ADVENTURE, loaded.gameMode);
        assertEquals(GameState.STATE_PAUSED, loaded.state);
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 1:02:05.
        assertEquals("1:02:05", loaded.GetTimeStr());
        assertEquals(game.wordsearchData.ToString(), loaded.wordsearchData.ToString());
        // Writing the loaded state again gives the same text, so saving and loading round-trip.
        assertEquals(saved, loaded.ToString());
        assertFalse(loaded.IsUndoAvailable() || loaded.IsRedoAvailable());

        // A string cut by its first character is refused with -1 and leaves the state empty.
        assertEquals(-1, loaded.FromString(saved.substring(1)));
        assertTrue(loaded.IsEmpty());
        // These strings all carry a checksum and differ in one field each. Eleven plain letters
        // give -2, the tag SDv0 gives -3, 'bad' in the fifth field gives -4, a command 'B#'
        // without a number gives -5, and a non-number second field gives -99.
        assertEquals(-2, loaded.FromString(TextUtils.add_checksum("a|b|c|d|e|f|g|h|i|j|k")));
        assertEquals(-3, loaded.FromString(TextUtils.add_checksum("SDv0|1|10|0||||")));
        assertEquals(-4, loaded.FromString(TextUtils.add_checksum("SDv1|1|10|0|bad||0|")));
        assertEquals(-5, loaded.FromString(TextUtils.add_checksum("SDv1|1|10|0||B#|0|")));
        assertEquals(-99, loaded.FromString(TextUtils.add_checksum("SDv1|x|10|0||||")));
        // Two found-word commands, one undone: undo and redo are both offered.
        assertEquals(0, loaded.FromString(TextUtils.add_checksum("SDv1|1|10|0||B1#B2#|1|")));
        assertTrue(loaded.IsUndoAvailable() && loaded.IsRedoAvailable());
        // With a single command and 7 in the seventh field, nothing is left to redo.
        assertEquals(0, loaded.FromString(TextUtils.add_checksum("SDv1|1|10|0||B1#|7|")));
        assertFalse(loaded.IsRedoAvailable());
    }

    @Test
    void gridRotationMapsCoordinatesBothWays() {
        Grid grid = new Grid();
        grid.Create(10, 12);
        // Starting from (0, 0) of a grid created as 10 by 12, each turn moves the point to the
        // next corner listed here, using 11 = 12 - 1 and 9 = 10 - 1.
        int[][] expected = {{0, 0}, {11, 0}, {9, 11}, {0, 9}};
        for (int r = 0; r < 4; r++) {
            GridPoints2 gp = new GridPoints2();
            grid.TranslateToRot(gp);
            assertArrayEquals(expected[r], new int[]{gp.x1, gp.y1}, "rotation " + r);
            // Under every rotation, the shown point maps back to the original (0, 0).
            assertEquals(0, grid.CoordXToOriginalX(gp.x1, gp.y1));
            assertEquals(0, grid.CoordYToOriginalY(gp.x1, gp.y1));
            // Odd rotations swap the sides, so the width reads 12 instead of 10.
            assertEquals(r % 2 == 1 ? 12 : 10, grid.GetWidth());
            grid.Rotate(false);
        }
        grid.Rotate(true);
        assertEquals(Grid.Rotations.ROT180, Grid.Rotations.FromInt(2));
        assertEquals(12, grid.GetHeight());
        // FromInt maps 2 to ROT180 and an out-of-range 9 to NONE.
        assertEquals(Grid.Rotations.NONE, Grid.Rotations.FromInt(9));
    }
}
