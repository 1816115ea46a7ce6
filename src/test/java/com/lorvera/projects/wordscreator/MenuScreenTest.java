/*
 * Checks the words game's main menu after launch: the buttons, images and icons it holds, the
 * captions of the challenge and wheel buttons, and what Play and quitting do. Caption joins the
 * labels inside a named button, and Icon finds an image by its atlas region, so the checks follow
 * the names and regions the menu uses. Calls on the mocked application are cleared after launch,
 * so exit is counted only from the test's own taps.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

class MenuScreenTest {
    MainGame game;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_wordscreator");
        clearInvocations(Gdx.app);
    }

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    Image Icon(String region) {
        return GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(region));
    }

    String Caption(String button) {
        StringBuilder sb = new StringBuilder();
        for (Actor a : Menu().stage.getRoot().<TextButton>findActor(button).getChildren())
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    @Test
    void menuOpensOnItsBackgroundTitleButtonsAndStates() {
        for (String name : new String[]{"but1", "but2", "but3", "but5", "but6"})
            assertTrue(Menu().stage.getRoot().<TextButton>findActor(name).getChildren().size > 1, name);
        for (String region : new String[]{"ima7", "title_en"})
            assertNotNull(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().GetUIMenuTextureRegion(region)), region);
        for (String icon : new String[]{"butsettings2", "buthelp2", "butplus", "butquit"})
            assertNotNull(Icon(icon), icon);
        assertTrue(Caption("but3").contains("Ready to play!"), Caption("but3"));
        assertTrue(Caption("but5").contains("Spin it!"), Caption("but5"));

        game.appGlobal.GetWheel().SetUsed();
        // A first tick rebuilds the button for the new state, a later one writes its time.
        for (int i = 0; i < 3; i++) Menu().stage.act(0.6f);
        assertTrue(Caption("but5").contains("Next spin in "), Caption("but5"));
    }

    @Test
    void playOpensTheCurrentLevelNotALeftOverChallenge() {
        // A leftover challenge code and current level 2 are stored before Play. Play must open
        // level 2, with letters AEHRT, and not the challenge named by lastcode.
        game.appGlobal.GetPreferences().putString("lastcode", "cotd_20240101").putInteger("level_current", 2).flush();
        GdxTestApp.Click(Menu().stage.getRoot().findActor("but1"));
        assertEquals("AEHRT", ((GameScreen) game.getScreen()).level.letters);
    }

    @Test
    void quitIconAndEscapeCloseTheProgram() {
        GdxTestApp.Click(Icon("butquit"));
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        // The quit icon and Escape each call exit once, two calls in all.
        verify(Gdx.app, times(2)).exit();
    }
}
