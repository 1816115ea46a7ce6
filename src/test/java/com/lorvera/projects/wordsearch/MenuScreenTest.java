/*
 * Checks the wordsearch main menu as launched: its buttons, icons, logo image and particle smoke,
 * and the challenge button's caption as the day's stored state changes. It also checks the rebuild
 * on turning to landscape, the theme icon and quitting. Icon finds an image by atlas region, and
 * ChallengeCaption joins the labels inside the challenge button. The challenge test waits on the
 * wall clock for over two seconds in total.
 */
package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.utils.ParticleEffectActorQz;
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
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_wordsearch");
        clearInvocations(Gdx.app);
    }

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    Image Icon(String region) {
        return GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(region));
    }

    String ChallengeCaption() {
        StringBuilder sb = new StringBuilder();
        for (Actor a : Menu().stage.getRoot().<TextButton>findActor("but3").getChildren())
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    @Test
    void menuOpensWithItsButtonsIconsAndSmoke() {
        for (String name : new String[]{"but1", "but2", "but3", "but4"}) {
            TextButton button = Menu().stage.getRoot().findActor(name);
            assertNotNull(button, name);
            // The overlay image sits on the button once a frame has been drawn.
            assertTrue(button.getChildren().size > 1, name);
        }
        assertEquals("Play", Menu().stage.getRoot().<TextButton>findActor("but1").getText().toString());
        for (String icon : new String[]{"butsettings2", "buthelp2", "buttheme", "butquit"})
            assertNotNull(Icon(icon), icon);
        assertNotNull(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().GetUIMenuTextureRegion("wordsearch0")));
        boolean smoke = false;
        // Only the grandchildren of the root's first child are searched. Each child of that first
        // actor must be a Group, or the cast fails.
        for (Actor a : ((com.badlogic.gdx.scenes.scene2d.Group) Menu().stage.getRoot().getChild(0)).getChildren())
            for (Actor b : ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren()) smoke |= b instanceof ParticleEffectActorQz;
        assertTrue(smoke);
    }

    @Test
    void challengeButtonFollowsTheDayStateAndCountsDown() {
        // This is the preference key for today's challenge, written below to set its state.
        String key = COTD.getCode(DateTimeUtils.dateToday());
        assertTrue(ChallengeCaption().contains("Ready to play!"), ChallengeCaption());
        // The caption also carries today's date in day-month form.
        assertTrue(ChallengeCaption().contains(DateTimeUtils.dateFormatDM(DateTimeUtils.dateToday())));

        // State 2 is what a solved challenge stores, as the play tests show.
        game.appGlobal.GetPreferences().putInteger(key, 2).flush();
        // The caption is refreshed every half second, and COTD reads the day again after a second.
        for (int i = 0; i < 3; i++) Menu().stage.act(0.6f);
        try { Thread.sleep(1100); } catch (InterruptedException ignored) {}
        Menu().stage.act(0.6f);
        // Only the first character of the remaining time is compared, so a tick between the two
        // reads of the clock does not break the test.
        assertTrue(ChallengeCaption().contains("Next one in " + new COTD(game.appGlobal).GetRemaining().substring(0, 1)), ChallengeCaption());

        // State 1, a started challenge, turns the caption to 'Saved, go on!' after the same wait.
        game.appGlobal.GetPreferences().putInteger(key, 1).flush();
        try { Thread.sleep(1100); } catch (InterruptedException ignored) {}
        Menu().stage.act(0.6f);
        assertTrue(ChallengeCaption().contains("Saved, go on!"), ChallengeCaption());
    }

    @Test
    void resizingToLandscapeRebuildsTheLayout() {
        TextButton portrait = Menu().stage.getRoot().findActor("but1");
        // In portrait, Play sits within a tenth of the 540 width from the left edge.
        assertTrue(portrait.getX() < 540 * 0.1f);
        GdxTestApp.Resize(game, 960, 540);
        TextButton landscape = Menu().stage.getRoot().findActor("but1");
        // The resize builds new actors, so the old button is a different object.
        assertNotSame(portrait, landscape);
        // In landscape, Play starts at 46% of the 960 width, about 441.6, within one pixel.
        assertEquals(960 * 0.46f, landscape.getX(), 1f);
        assertTrue(landscape.getChildren().size > 1);
        // A rebuild keeps no texture of the one before.
        assertEquals(0, GdxTestApp.TexturesKept(() -> GdxTestApp.Resize(game, 540, 960)));
    }

    @Test
    void themeIconMovesToTheNextThemeAndKeepsIt() {
        GdxTestApp.Click(Icon("buttheme"));
        // One tap stores theme 1, and the menu's back colour becomes that theme's colour.
        assertEquals(1, game.appGlobal.GetGameConfig().theme);
        assertSame(Theme.THEMES[1].ui.colorBack, Menu().backColor);
        MainGame restarted = new MainGame(new PlatformParameters());
        restarted.create();
        // A new MainGame created over the same preferences reads theme 1 back, so the choice is
        // stored.
        assertEquals(1, restarted.appGlobal.GetGameConfig().theme);
    }

    @Test
    void quitIconAndEscapeCloseTheProgram() {
        GdxTestApp.Click(Icon("butquit"));
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        // The icon tap and Escape each call exit once.
        verify(Gdx.app, times(2)).exit();
    }
}
