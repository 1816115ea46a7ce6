/*
 * Drives the crossword game through a test app by clicking menu actors by name, typing keys into
 * the stage and checking cell colours, saved preferences and stats. Each test gets a freshly
 * launched game and its preferences. Game() casts the current screen, so Write, Cell and SolveAll
 * only work while a GameScreen is showing. Wait runs the stage's actions forward in half-second
 * steps so timed windows finish before the next assertion.
 */
package com.lorvera.projects.crosswords;

import com.LibJava.Utils.DateTimeUtils;
import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.CalendarMonth;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.framework.WheelScreen;
import com.lorvera.projects.wordsearch.COTD;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.lorvera.libs.GdxTestApp.*;
import static org.junit.jupiter.api.Assertions.*;

class PlayTest {
    /**
     * Set again by launch before every test; the helpers below all reach the game through this
     * field.
     */
    MainGame game;
    Preferences prefs;

    @BeforeEach
    void launch() {
        game = Launch(new MainGame(new PlatformParameters()), "lorvera_crosswords");
        // Taken from the game itself, so the test reads and writes the same store the game uses.
        prefs = game.appGlobal.GetPreferences();
    }

    GameScreen Game() {
        // Throws ClassCastException when a menu or any other screen is current.
        return (GameScreen) game.getScreen();
    }

    // Half a second of the stage's actions, e.g. for the creation window.
    void Wait(int halfSeconds) {
        for (int i = 0; i < halfSeconds; i++) Stage(game).act(0.5f);
    }

    String Texts(String button) {
        // Collects only Labels that are direct children of the button, each followed by '/', e.g.
        // "World II/" plus the next label's text; a missing button name makes findActor return
        // null and the loop throw.
        StringBuilder sb = new StringBuilder();
        for (Actor a : Stage(game).getRoot().<TextButton>findActor(button).getChildren())
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    // Picks the word by its definition and types the letters on the keyboard.
    void Write(int w, String letters) {
        // One frame is drawn before the click; the click selects word w, and each character is
        // then sent to the stage as a typed key.
        Frame(game, 1);
        Click(Game().definitions[w]);
        for (char c : letters.toCharArray()) Stage(game).keyTyped(c);
    }

    Color Cell(int w, int i) {
        CrosswordDefinition.Word word = Game().Word(w);
        // The grid is indexed row first, [y][x], with the word giving the x and y of its i-th
        // letter.
        return Game().cells[word.Y(i)][word.X(i)].getColor();
    }

    void SolveAll() {
        // The bound is read again on every pass, and typing stops once the game reports finished,
        // so no keys reach the result panel.
        for (int w = 0; w < Game().gameState.crosswordData.definition.words.size(); w++)
            if (!Game().IsFinished()) Write(w, Game().Word(w).word.toLowerCase());
        assertTrue(Game().IsFinished());
        assertNotNull(Stage(game).getRoot().findActor("result"));
    }

    @Test
    void adventureShowsWrongAndRightWordsResumesAndMovesTheWorldOn() {
        // One crossword short of a full world, so solving this one completes the world and the
        // menu should move to World II.
        prefs.putInteger("adventure_solved", Adventure.CROSSWORDS_PER_WORLD - 1).flush();
        Click(game, "but1");
        Wait(2);
        // Read after the creation window, when the game has stored the key of the running
        // crossword.
        String code = prefs.getString("lastcode");
        CrosswordDefinition.Word w0 = Game().Word(0);
        // One letter short: the word is not yet judged and keeps the plain word colour.
        Write(0, "q".repeat(w0.word.length() - 1));
        assertEquals(GameScreen.COLOR_WORD, Cell(0, 0));
        Write(0, "q".repeat(w0.word.length()));
        assertEquals(GameScreen.COLOR_WRONG, Cell(0, 0));
        // Backspace empties the cursor's cell, then the one before.
        Stage(game).keyTyped('\b');
        Stage(game).keyTyped('\b');
        // The second-to-last letter of word 0 is back to 0, an empty cell.
        assertEquals(0, Game().gameState.crosswordData.letters[w0.Y(w0.word.length() - 2)][w0.X(w0.word.length() - 2)]);
        Write(1, Game().Word(1).word);
        assertEquals(GameScreen.COLOR_RIGHT, Cell(1, 0));

        // Snapshot of the grid before leaving, compared after the game is resumed.
        String written = Game().gameState.crosswordData.ToString();
        Key(Stage(game), Input.Keys.ESCAPE);
        String saved = prefs.getString(code);
        // A save whose '|' separators are changed to '/' must be refused with -1.
        assertEquals(-1, new GameState().FromString(saved.replace('|', '/')));
        // Cuts the last 8 characters and puts word 0 at 7,7 across; add_checksum is applied to the
        // edited text, so the expected -4 comes from the moved word rather than from the checksum.
        String moved = saved.substring(0, saved.length() - 8).replace(w0.x + "," + w0.y + "," + (w0.horizontal ? 1 : 0) + ",", "7,7,1,");
        assertEquals(-4, new GameState().FromString(TextUtils.add_checksum(moved)));
        Click(game, "but1");
        // Resuming restores the exact grid, and the already right definition 1 keeps its colour.
        assertEquals(written, Game().gameState.crosswordData.ToString());
        assertEquals(GameScreen.COLOR_RIGHT, Game().definitions[1].getColor());

        Game().gameState.secs_played = 49.6f;
        SolveAll();
        // The panel names the world just solved, and rounds the time as the best time kept.
        assertNotNull(FindText(Stage(game).getRoot(), "World I"));
        assertEquals(50, prefs.getInteger(Stats.Key("best", GameState.GAMEMODE_ADVENTURE)));
        assertTrue(Stage(game).getRoot().<Label>findActor("result").getText().toString().endsWith("0m 50s"));
        assertEquals(1, prefs.getInteger(Stats.Key("won", GameState.GAMEMODE_ADVENTURE)));
        assertEquals(1, prefs.getInteger(Stats.Key("played", GameState.GAMEMODE_ADVENTURE)));
        // Continue leaves the result; two frames let the menu lay out its buttons before their
        // texts are read.
        Click(game, "continue");
        Frame(game, 2);
        assertTrue(Texts("but1").contains("World II"), Texts("but1"));
        // The finished crossword's save is gone from the preferences.
        assertEquals("", prefs.getString(code));
    }

    @Test
    void customCrosswordOfAnotherSizeIsCreatedAndPlayed() {
        Click(game, "but2");
        Click(game, "size11");
        Click(game, "difficulty2");
        Click(game, "create");
        Wait(2);
        assertEquals(GameState.GAMEMODE_CUSTOM, Game().gameState.gameMode);
        // size11 gives a solution of 11 rows.
        assertEquals(11, Game().gameState.crosswordData.solution.length);
        assertTrue(Game().gameState.crosswordData.definition.words.size() > CustomScreen.DIFFICULTY_WORDS[1]);
        // Escape then continue resumes the same custom crossword rather than creating a new one.
        Key(Stage(game), Input.Keys.ESCAPE);
        Click(game, "continue");
        SolveAll();
        assertEquals(1, prefs.getInteger(Stats.Key("won", GameState.GAMEMODE_CUSTOM)));
        Click(game, "continue");
        assertInstanceOf(CustomScreen.class, game.getScreen());
        // With the game won there is nothing left to continue.
        assertTrue(Stage(game).getRoot().<TextButton>findActor("continue").isDisabled());
    }

    @Test
    void challengeOfTodayIsBuiltFromTheDateShownStartedThenFinished() {
        int today = DateTimeUtils.dateToday();
        Click(game, "but3");
        Click(game, "day" + today);
        assertEquals(today, Game().gameState.cotd_date);
        // A stored state of 1 once started, 2 once solved.
        assertEquals(1, COTD.GetStateStored(prefs, today));
        String crossword = Game().gameState.crosswordData.definition.ToString();
        Key(Stage(game), Input.Keys.ESCAPE);
        // Leaving paints the day with the colour of the saved state.
        assertEquals(CalendarMonth.DAY_COLORS[COTD.STATE_SAVED], Stage(game).getRoot().findActor("day" + today).getColor());
        // The same day always brings the same crossword, even when its save is gone.
        prefs.remove(GameState.GAMEMODE_COTD_CODE + today);
        Click(game, "day" + today);
        assertEquals(crossword, Game().gameState.crosswordData.definition.ToString());

        SolveAll();
        assertEquals(2, COTD.GetStateStored(prefs, today));
        Click(game, "continue");
        assertEquals(CalendarMonth.DAY_COLORS[COTD.STATE_FINISHED], Stage(game).getRoot().findActor("day" + today).getColor());
        Key(Stage(game), Input.Keys.ESCAPE);
        Frame(game, 2);
        // With today done, the menu button counts down to the next challenge.
        assertTrue(Texts("but3").contains("Next one in"), Texts("but3"));
    }

    @Test
    void practiceCountsTheRightChoiceAndKeepsTheScore() {
        Click(game, "but4");
        QuizScreen quiz = (QuizScreen) game.getScreen();
        // The right choice is wherever the question's answer sits in the shuffled list.
        int right = quiz.choices.indexOf(quiz.question[0]);
        Click(game, "choice" + right);
        // Only the first pick of a question counts.
        Click(game, "choice" + (right + 1) % QuizScreen.CHOICES);
        assertEquals("Score: 1 / 1", Stage(game).getRoot().<Label>findActor("score").getText().toString());
        assertEquals(GameScreen.COLOR_RIGHT, Stage(game).getRoot().findActor("choice" + right).getColor());
        Click(game, "next");
        // The choice after the right one, wrapping to 0 past the last, is always wrong.
        int wrong = (quiz.choices.indexOf(quiz.question[0]) + 1) % QuizScreen.CHOICES;
        Click(game, "choice" + wrong);
        assertEquals(GameScreen.COLOR_WRONG, Stage(game).getRoot().findActor("choice" + wrong).getColor());
        Key(Stage(game), Input.Keys.ESCAPE);
        Click(game, "but4");
        // The score survives leaving and opening the quiz again: one right out of two asked.
        assertEquals("Score: 1 / 2", Stage(game).getRoot().<Label>findActor("score").getText().toString());
    }

    @Test
    void wheelSpinsOnceAddsCoinsAndTheMenuShowsTheTimeLeft() {
        Click(game, "but5");
        assertInstanceOf(WheelScreen.class, game.getScreen());
        Click(game, "spin");
        int coins = game.appGlobal.GetCoins();
        // A spin must pay at least 10 coins.
        assertTrue(coins >= 10, "coins " + coins);
        assertFalse(game.appGlobal.GetWheel().IsAvailable());
        Click(game, "spin");
        // The second spin is refused, so the coins do not change.
        assertEquals(coins, game.appGlobal.GetCoins());
        // Five seconds of actions let the wheel stop and show its result.
        Wait(10);
        assertTrue(Stage(game).getRoot().<Label>findActor("result").getText().toString().contains(" " + coins + " "));
        Key(Stage(game), Input.Keys.ESCAPE);
        Frame(game, 2);
        assertTrue(Stage(game).getRoot().<TextButton>findActor("but5").isDisabled());
        // After the spin the menu button is disabled and shows the time until the next one.
        assertTrue(Texts("but5").contains("Next spin in"), Texts("but5"));
    }
}
