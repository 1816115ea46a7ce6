/*
 * Plays the words game end to end through its menu, levels map, calendar and wheel, using the
 * GdxTestApp helpers on the current screen's stage. SolveAll types every word of the open level,
 * each followed by Enter, and then asserts the level is finished, so a game screen must be showing
 * when it is called. The tests cover which levels open or stay locked, how the challenge of the
 * day stores its state, what a wheel spin adds, and that a day's challenge is built the same way
 * each time.
 */
package com.lorvera.projects.wordscreator;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.CalendarMonth;
import com.lorvera.libs.framework.LevelsMap;
import com.lorvera.libs.framework.WheelScreen;
import com.lorvera.projects.wordsearch.COTD;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static com.lorvera.libs.GdxTestApp.*;
import static org.junit.jupiter.api.Assertions.*;

class PlayTest {
    MainGame game;
    Preferences prefs;

    @BeforeEach
    void launch() {
        game = Launch(new MainGame(new PlatformParameters()), "lorvera_wordscreator");
        prefs = game.appGlobal.GetPreferences();
    }

    Level Level() {
        return ((GameScreen) game.getScreen()).level;
    }

    TextButton Button(String name) {
        return Stage(game).getRoot().findActor(name);
    }

    String Texts(String button) {
        StringBuilder sb = new StringBuilder();
        for (Actor a : Button(button).getChildren())
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    // Types each word of the game and Enter.
    void SolveAll() {
        // Each word goes in as key presses ending in a newline, which submits it.
        for (String word : Level().words)
            for (char c : (word + "\n").toCharArray()) Stage(game).keyTyped(c);
        assertTrue(Level().IsFinished());
    }

    @Test
    void doneLevelsPlayAgainTheCurrentOneGoesOnAndLaterOnesAreLocked() {
        // Level 3 is current, level 1 holds all four of its words and level 3 holds one. Load
        // makes the current level read these stored values.
        prefs.putInteger("level_current", 3).putString("level_1", "STONE,TEN,ONE,NOTE").putString("level_3", "PEN").flush();
        game.appGlobal.GetLevelCurrent().Load();
        Click(game, "but2");
        // Level 4 lies past the current level, so its button is disabled and tapping it leaves the
        // levels screen showing.
        assertTrue(Button("level4").isDisabled());
        Click(game, "level4");
        assertInstanceOf(LevelsScreen.class, game.getScreen());
        // A finished level is drawn in the open colour and the current level in the current
        // colour.
        assertEquals(LevelsMap.COLOR_OPEN, Button("level1").getColor());
        assertEquals(LevelsMap.COLOR_CURRENT, Button("level3").getColor());

        Click(game, "level1");
        assertEquals(1, Level().number);
        // Replaying finished level 1 starts with no words found.
        assertTrue(Level().found.isEmpty());
        SolveAll();
        Key(Stage(game), Input.Keys.ESCAPE);
        Click(game, "level3");
        // Level 3 resumes with the word stored for it.
        assertEquals("[PEN]", Level().found.toString());
        Key(Stage(game), Input.Keys.ESCAPE);
        Key(Stage(game), Input.Keys.ESCAPE);
        Click(game, "but1");
        // After backing out to the menu, Play still opens level 3, so replaying level 1 did not
        // move the current level.
        assertEquals(3, Level().number);
    }

    @Test
    void challengeOfTodayIsFinishedThenPlayOpensTheCurrentLevel() {
        int today = DateTimeUtils.dateToday();
        Click(game, "but3");
        Click(game, "day" + today);
        assertEquals(today, Level().cotd_date);
        // Opening today's challenge stores state 1 for the day, and solving it stores 2.
        assertEquals(1, COTD.GetStateStored(prefs, today));
        SolveAll();
        assertEquals(2, COTD.GetStateStored(prefs, today));
        // Solving the challenge leaves the current level at 1.
        assertEquals(1, game.appGlobal.GetLevelCurrent().level);
        Key(Stage(game), Input.Keys.ESCAPE);
        // Back on the calendar, today's button shows the finished colour.
        assertEquals(CalendarMonth.DAY_COLORS[COTD.STATE_FINISHED], Button("day" + today).getColor());
        Key(Stage(game), Input.Keys.ESCAPE);
        Frame(game, 2);
        // Two frames after returning to the menu, the challenge button counts down to the next
        // challenge.
        assertTrue(Texts("but3").contains("Next one in"), Texts("but3"));
        Click(game, "but1");
        assertEquals(1, Level().number);
    }

    @Test
    void wheelSpinAddsCoinsAndTheMenuShowsTheTimeLeft() {
        Click(game, "but5");
        assertInstanceOf(WheelScreen.class, game.getScreen());
        Click(game, "spin");
        // The check asks only for at least 10 coins after one spin.
        assertTrue(game.appGlobal.GetCoins() >= 10);
        Key(Stage(game), Input.Keys.ESCAPE);
        Frame(game, 2);
        // With the spin used, the wheel button is disabled and shows the time until the next spin.
        assertTrue(Button("but5").isDisabled());
        assertTrue(Texts("but5").contains("Next spin in"), Texts("but5"));
    }

    @Test
    void aDayAlwaysBuildsTheSameChallengeAndNotAllDaysTheSame() {
        // A code made of CODE_COTD and a date gives level number 0, that date, and the same
        // letters GetCOTD builds for the date.
        Level level = Level.FromCode("en", Level.CODE_COTD + 20240229);
        assertEquals(0, level.number);
        assertEquals(20240229, level.cotd_date);
        assertEquals(Level.GetCOTD("en", 20240229).letters, level.letters);
        Set<String> letters = new HashSet<>();
        // The ten dates 20240301 to 20240310 must not all share the same letters.
        for (int day = 1; day <= 10; day++) letters.add(Level.GetCOTD("en", 20240300 + day).letters);
        assertTrue(letters.size() > 1, letters.toString());
    }
}
