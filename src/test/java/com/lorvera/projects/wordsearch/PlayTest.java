/*
 * Plays wordsearch puzzles through the real screens by turning grid cells into screen points and
 * sending touch events to the stage. Drag presses on one cell's centre, moves in four steps and
 * releases on another cell. Shown first maps a word's stored ends through the grid's current
 * rotation, so Find works however the grid is turned. SolveAll finds each unfound word in stored
 * order and expects the result panel. The tests cover custom play with rotation, resume and stats,
 * all eight directions under four rotations, the levels map, today's and an earlier day's
 * challenge, and the calendar colours.
 */
package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.framework.CalendarMonth;
import com.lorvera.libs.framework.LevelsMap;
import com.lorvera.libs.utils.GridPoints2;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.*;

class PlayTest {
    MainGame game;
    Preferences prefs;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_wordsearch");
        prefs = game.appGlobal.GetPreferences();
    }

    Stage Stage() {
        return GdxTestApp.Stage(game);
    }

    GameScreen Game() {
        return (GameScreen) game.getScreen();
    }

    void Click(String name) {
        GdxTestApp.Click(game, name);
    }

    Vector2 Screen(Actor actor) {
        // The actor's centre goes to stage coordinates and then to screen coordinates, which are
        // what the stage's touch methods take.
        return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
    }

    // A drag from one cell to another as shown, with the pointer passing over the cells between.
    void Drag(int x1, int y1, int x2, int y2) {
        // cells is indexed row first, so y comes before x when reading it.
        Label[][] cells = Game().cells;
        Vector2 a = Screen(cells[y1][x1]), b = Screen(cells[y2][x2]);
        Stage().touchDown((int) a.x, (int) a.y, 0, Input.Buttons.LEFT);
        // Four drag events at quarter steps along the line come before the release on the end
        // cell.
        for (int i = 1; i <= 4; i++) Stage().touchDragged((int) (a.x + (b.x - a.x) * i / 4), (int) (a.y + (b.y - a.y) * i / 4), 0);
        Stage().touchUp((int) b.x, (int) b.y, 0, Input.Buttons.LEFT);
    }

    // The word's cells as the grid shows them now.
    GridPoints2 Shown(WordSearchData.WordPos wp) {
        GridPoints2 gp = new GridPoints2();
        gp.x1 = wp.x1;
        gp.y1 = wp.y1;
        gp.x2 = wp.x2;
        gp.y2 = wp.y2;
        // The stored positions refer to the unrotated grid, so TranslateToRot moves both ends to
        // where those cells are drawn now.
        Game().grid.TranslateToRot(gp);
        return gp;
    }

    void Find(WordSearchData.WordPos wp, boolean backwards) {
        GridPoints2 gp = Shown(wp);
        // A backwards find drags from the last letter to the first.
        if (backwards) Drag(gp.x2, gp.y2, gp.x1, gp.y1);
        else Drag(gp.x1, gp.y1, gp.x2, gp.y2);
    }

    void SolveAll() {
        for (WordSearchData.WordPos wp : Game().gameState.wordsearchData.words)
            if (!wp.found) Find(wp, false);
        assertTrue(Game().gameState.IsStateFinished());
        assertNotNull(Stage().getRoot().findActor("result"));
    }

    Color Theme(boolean found) {
        Theme.WordSearchColors colors = game.appGlobal.GetGameConfig().GetTheme().wordsearch;
        // Found letters take the theme's found colour, and other letters take the given-letter
        // colour.
        return found ? colors.colorFound : colors.colorLetterGiven;
    }

    // The word list is the stage's first layer.
    boolean ListShowsFound(String word) {
        for (Actor a : ((Group) Stage().getRoot().getChildren().first()).getChildren())
            if (a instanceof Label && ((Label) a).getText().toString().equals(word)) return a.getColor().equals(Theme(true));
        return false;
    }

    static int Date(LocalDate d) {
        // Packs a date as a yyyymmdd number, so 1 May 2018 becomes 20180501.
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    @Test
    void playFindsWordsKeepsThemThroughRotationResumesAndFinishes() {
        Click("but1");
        WordSearchData data = Game().gameState.wordsearchData;
        assertEquals(GameState.GAMEMODE_CUSTOM, Game().gameState.gameMode);
        // Opening Play counts one custom game as played.
        assertEquals(1, prefs.getInteger(Stats.Key("played", GameState.GAMEMODE_CUSTOM)));
        WordSearchData.WordPos first = data.words.get(0);

        // A drag short of a word's last letter is no listed word: nothing changes.
        GridPoints2 gp = Shown(first);
        // The end is pulled back one cell toward the start on each axis that moves, using signum's
        // -1, 0 or 1. For example, a word from (2, 3) to (6, 3) is dragged only to (5, 3).
        Drag(gp.x1, gp.y1, gp.x2 - Integer.signum(gp.x2 - gp.x1), gp.y2 - Integer.signum(gp.y2 - gp.y1));
        assertFalse(first.found || Game().gameState.IsUndoAvailable());
        // The first cell keeps the plain letter colour, so nothing was marked.
        assertEquals(Theme(false), Game().cells[gp.y1][gp.x1].getColor());

        // Dragging from the last letter to the first still finds the word and makes undo
        // available.
        Find(first, true);
        assertTrue(first.found && Game().gameState.IsUndoAvailable());
        assertTrue(ListShowsFound(first.word));
        Click("rotate");
        gp = Shown(first);
        // After one rotation, the grid's width equals the puzzle's height.
        assertEquals(data.params.sizey, Game().grid.GetWidth());
        // Both ends, mapped again through the new rotation, still show the found colour.
        assertEquals(Theme(true), Game().cells[gp.y1][gp.x1].getColor());
        assertEquals(Theme(true), Game().cells[gp.y2][gp.x2].getColor());

        GdxTestApp.Key(Stage(), Input.Keys.ESCAPE);
        assertInstanceOf(MenuScreen.class, game.getScreen());
        // The state saved under the custom code is read back so its play time can be compared.
        GameState saved = new GameState();
        saved.FromString(prefs.getString(GameState.GAMEMODE_CUSTOM_CODE));
        Click("but1");
        assertEquals(data.ToString(), Game().gameState.wordsearchData.ToString());
        // Resuming keeps the same puzzle and a play time within half a second of the saved time,
        // and does not count another game as played.
        assertEquals(saved.secs_played, Game().gameState.GetSecsPlayed(), 0.5f);
        assertEquals(1, prefs.getInteger(Stats.Key("played", GameState.GAMEMODE_CUSTOM)));

        SolveAll();
        // Finishing counts one win for the custom mode.
        assertEquals(1, prefs.getInteger(Stats.Key("won", GameState.GAMEMODE_CUSTOM)));
        Click("continue");
        assertInstanceOf(MenuScreen.class, game.getScreen());
    }

    @Test
    void foundInEveryDirectionUnderEachRotation() {
        // Eight words leave the middle M of a 5x5 grid, one in each direction.
        String[] rows = {"ABCDE", "FGHIJ", "KLMNO", "PQRST", "UVWYZ"};
        // Each pair is a word's far end. The middle letter is halfway between M at (2, 2) and that
        // end. For example, end (4, 2) gives MNO and end (0, 0) gives MGA.
        int[][] ends = {{4, 2}, {0, 2}, {2, 4}, {2, 0}, {4, 4}, {0, 0}, {4, 0}, {0, 4}};
        for (int rotation = 0; rotation < 4; rotation++) {
            WordSearchData data = new WordSearchData();
            // Each round builds a new puzzle, so no found flag carries over from the previous
            // round.
            data.params.sizex = data.params.sizey = 5;
            data.letters = new char[5][];
            for (int y = 0; y < 5; y++) data.letters[y] = rows[y].toCharArray();
            for (int[] e : ends)
                data.words.add(new WordSearchData.WordPos("M" + rows[(2 + e[1]) / 2].charAt((2 + e[0]) / 2) + rows[e[1]].charAt(e[0]), 2, 2, e[0], e[1]));
            // From the second round on, the game screen is still open, so Escape returns to the
            // menu before Play.
            if (!(game.getScreen() instanceof MenuScreen)) GdxTestApp.Key(Stage(), Input.Keys.ESCAPE);
            // The custom save is replaced with this puzzle, so the next Play loads it.
            prefs.putString(GameState.GAMEMODE_CUSTOM_CODE, GameState.NewGame(data, GameState.GAMEMODE_CUSTOM).ToString());
            Click("but1");
            // The grid is turned as many times as the round number, from 0 to 3.
            for (int r = 0; r < rotation; r++) Click("rotate");
            for (int w = 0; w < ends.length; w++) {
                WordSearchData.WordPos wp = Game().gameState.wordsearchData.words.get(w);
                // Odd-numbered words are dragged backwards, so each rotation checks both drag
                // directions.
                Find(wp, w % 2 == 1);
                assertTrue(wp.found, "rotation " + rotation + " word " + wp.word);
            }
            assertTrue(Game().gameState.IsStateFinished());
        }
    }

    @Test
    void levelsOpenOneAfterTheOther() {
        Click("but2");
        // Before any level is won, level 2 is locked and tapping it leaves the map showing.
        assertTrue(Stage().getRoot().<TextButton>findActor("level2").isDisabled());
        Click("level2");
        assertInstanceOf(WorldMapScreen.class, game.getScreen());
        Click("level1");
        assertEquals(GameState.GAMEMODE_ADVENTURE, Game().gameState.gameMode);
        // Level 1's width is kept so the test can check that level 2 builds a wider grid.
        int size1 = Game().gameState.wordsearchData.params.sizex;
        SolveAll();
        Click("continue");
        // Winning level 1 and going on unlocks level 2 and marks it current.
        assertFalse(Stage().getRoot().<TextButton>findActor("level2").isDisabled());
        assertEquals(LevelsMap.COLOR_CURRENT, Stage().getRoot().findActor("level2").getColor());
        Click("level2");
        assertEquals(2, Game().gameState.wordsearchData.params.level);
        assertTrue(Game().gameState.wordsearchData.params.sizex > size1);
    }

    @Test
    void challengeOfTheDayAndAnEarlierDay() {
        int today = DateTimeUtils.dateToday();
        // The save key for today's challenge is the challenge code followed by the date.
        String code = GameState.GAMEMODE_COTD_CODE + today;
        Click("but3");
        Click("day" + today);
        assertEquals(today, Game().gameState.cotd_date);
        // Opening today's challenge stores state 1 for it.
        assertEquals(1, COTD.GetStateStored(prefs, today));
        String puzzle = Game().gameState.wordsearchData.ToString();
        // The same day always brings the same puzzle, even when its save is gone.
        GdxTestApp.Key(Stage(), Input.Keys.ESCAPE);
        // Leaving the challenge unfinished marks the day with the saved colour.
        assertEquals(CalendarMonth.DAY_COLORS[COTD.STATE_SAVED], Stage().getRoot().findActor("day" + today).getColor());
        // With the save removed, reopening the day must rebuild the puzzle from the date alone.
        prefs.remove(code);
        Click("day" + today);
        assertEquals(puzzle, Game().gameState.wordsearchData.ToString());

        SolveAll();
        // Solving stores state 2, and the calendar then shows the finished colour.
        assertEquals(2, COTD.GetStateStored(prefs, today));
        Click("continue");
        assertEquals(CalendarMonth.DAY_COLORS[COTD.STATE_FINISHED], Stage().getRoot().findActor("day" + today).getColor());
        GdxTestApp.Key(Stage(), Input.Keys.ESCAPE);
        GdxTestApp.Frame(game, 2);
        StringBuilder caption = new StringBuilder();
        for (Actor a : Stage().getRoot().<TextButton>findActor("but3").getChildren())
            if (a instanceof Label) caption.append(((Label) a).getText());
        // Back at the menu, after two frames the challenge button counts down to the next
        // challenge.
        assertTrue(caption.toString().contains("Next one in"), caption.toString());

        Click("but3");
        Click("prev");
        // prev moves the calendar one month back, and the first day of that month is picked, so a
        // run on any day in March picks 1 February.
        int earlier = Date(LocalDate.now().minusMonths(1).withDayOfMonth(1));
        Click("day" + earlier);
        assertEquals(earlier, Game().gameState.cotd_date);
        // A different day builds a different puzzle.
        assertNotEquals(puzzle, Game().gameState.wordsearchData.ToString());
    }

    @Test
    void calendarShowsEachDayState() {
        // Day 1 is stored as finished and day 2 as started, while day 3 has nothing stored.
        COTD.PutFinished(prefs, 20180501);
        COTD.PutStarted(prefs, 20180502);
        game.appGlobal.GetGameConfig().calendar_date = 20180515;
        game.ChangeScreen(MainGame.SCREEN_CALENDAR, MainGame.SCREEN_MENU);
        GdxTestApp.Frame(game, 1);
        // Days 1, 2 and 3 are expected in colours 3, 2 and 1 of DAY_COLORS.
        Color[] expected = {CalendarMonth.DAY_COLORS[3], CalendarMonth.DAY_COLORS[2], CalendarMonth.DAY_COLORS[1]};
        for (int day = 1; day <= 3; day++)
            assertEquals(expected[day - 1], Stage().getRoot().findActor("day" + (20180500 + day)).getColor());
        // With the calendar set in May 2018, prev is disabled.
        assertTrue(Stage().getRoot().<TextButton>findActor("prev").isDisabled());
        Click("next");
        // next shows June, whose last day, 20180630, has a button.
        assertNotNull(Stage().getRoot().findActor("day20180630"));

        game.appGlobal.GetGameConfig().CalendarSetToday();
        game.ChangeScreen(MainGame.SCREEN_CALENDAR, MainGame.SCREEN_MENU);
        // From today's month, next is disabled.
        assertTrue(Stage().getRoot().<TextButton>findActor("next").isDisabled());
        TextButton later = Stage().getRoot().findActor("day" + Date(LocalDate.now().plusDays(1)));
        // Tomorrow may fall in the next month and have no button. When it is shown, its button is
        // disabled.
        if (later != null) assertTrue(later.isDisabled());
    }
}
