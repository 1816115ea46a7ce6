/*
 * Drives the words game through its screens. Each test launches the app on a fresh preference
 * store and taps the menu's first button to open the game screen. It then enters words by tapping
 * letter tiles or by typing keys. Spell and Texts find the 'tiles' and 'words' groups by actor
 * name, and Texts reads each child of 'words' as a Label. The tests check how found and refused
 * words appear, what finishing a level opens next, including after the game is built anew, and the
 * clear colour of themed screens.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

class GameScreenTest {
    MainGame game;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_wordscreator");
        Play();
    }

    void Play() {
        GdxTestApp.Click(((AbstractScreen) game.getScreen()).stage.getRoot().findActor("but1"));
        GdxTestApp.Frame(game, 2);
    }

    GameScreen Game() {
        return (GameScreen) game.getScreen();
    }

    // Taps the tiles of a word, then OK.
    void Spell(String word) {
        // Disabled tiles are skipped and the break stops at the first match, so each letter of the
        // word taps exactly one tile.
        for (char c : word.toCharArray())
            for (Actor a : Game().stage.getRoot().<com.badlogic.gdx.scenes.scene2d.Group>findActor("tiles").getChildren())
                if (!((TextButton) a).isDisabled() && ((TextButton) a).getText().charAt(0) == c) {
                    GdxTestApp.Click(a);
                    break;
                }
        GdxTestApp.Click(Game().stage.getRoot().findActor("game_check"));
    }

    String Texts() {
        StringBuilder sb = new StringBuilder();
        // Each label in the words group gives one entry ending in '/', so a level of four words
        // yields four slash-ended entries.
        for (Actor a : Game().stage.getRoot().<com.badlogic.gdx.scenes.scene2d.Group>findActor("words").getChildren())
            sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    @Test
    void aWordOfTheLevelIsShownFoundAndAWrongOneIsRefused() {
        // Each unfound word shows one underscore per letter: five, three, three and four letters
        // here.
        assertEquals("_ _ _ _ _/_ _ _/_ _ _/_ _ _ _/", Texts());
        Spell("TOE");
        // TOE is not one of the level's words, so it is refused and a toast is shown.
        assertNotNull(Game().toast);
        Spell("ONE");
        // ONE fills the third slot in the found colour markup, and the other entries stay hidden.
        assertEquals("_ _ _ _ _/_ _ _/[#66FF66]ONE[]/_ _ _ _/", Texts());
        // Typing letters and a newline on the stage enters a word the same way tapping does.
        for (char c : "ten\n".toCharArray()) Game().stage.keyTyped(c);
        assertTrue(Texts().contains("TEN"), Texts());
    }

    @Test
    void findingThemAllCompletesTheLevelAndPlayThenOpensTheNextOneAlsoAfterARestart() {
        for (String word : new String[]{"STONE", "TEN", "ONE", "NOTE"}) Spell(word);
        // Finding all four words puts the completion message in the typed label.
        assertTrue(Game().stage.getRoot().<Label>findActor("typed").getText().toString().contains("Level completed!"));
        GdxTestApp.Click(Game().stage.getRoot().findActor("game_back"));
        Play();
        // The next Play opens level 2, whose letters are AEHRT.
        assertEquals("AEHRT", Game().level.letters);
        GdxTestApp.Key(Game().stage, Input.Keys.ESCAPE);
        assertInstanceOf(MenuScreen.class, game.getScreen());

        // A new MainGame created over the same preferences acts as a restart. It still opens level
        // 2, so progress comes from storage.
        game = new MainGame(new PlatformParameters());
        game.create();
        game.resize(540, 960);
        Play();
        assertEquals("AEHRT", Game().level.letters);
    }

    @Test
    void theGameAndWheelScreensClearToTheChosenTheme() {
        game.appGlobal.GetGameConfig().SetChoice("theme", 1);
        Color back = game.appGlobal.GetGameConfig().GetColorThemeBack();
        // Calls made to the mocked GL during launch are cleared, so only the two frames below are
        // counted.
        clearInvocations(Gdx.gl);
        GdxTestApp.Frame(game, 1);
        game.ChangeScreen(MainGame.SCREEN_WHEEL, MainGame.SCREEN_MENU);
        GdxTestApp.Frame(game, 1);
        // There is one clear per frame, first on the game screen and then on the wheel screen,
        // each using the theme's back colour at full alpha.
        verify(Gdx.gl, times(2)).glClearColor(back.r, back.g, back.b, 1f);
    }
}
