/*
 * Checks the wordsearch menu's dialogs and the calls it makes to the platform: the cookies-and-ads
 * consent on first start, the news alert for a new version, the settings window and its stored
 * choices, the statistics alert, and what the ad strip and Play send. The platform parameters are
 * a Mockito spy so ExecuteOption calls can be verified, and calls on both it and the mocked
 * application are cleared after launch. Window finds an open dialog of a given type on the menu
 * stage. Click settles the stage after a tap, so a window has finished opening or closing before
 * the next check.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.LegalUtils;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.framework.windows.WindowCookiesAndAdsConsent;
import com.lorvera.libs.framework.windows.WindowGameSettings;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowSelectOptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

class MenuDialogsTest {
    MainGame game;
    /**
     * The spy keeps the real platform behaviour while recording each call made to it.
     */
    PlatformParameters platform = spy(new PlatformParameters());
    Preferences prefs;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(platform), "lorvera_wordsearch");
        prefs = game.appGlobal.GetPreferences();
        clearInvocations(Gdx.app, platform);
    }

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    <T extends Actor> T Window(Class<T> type) {
        return GdxTestApp.Window(Menu().stage, type);
    }

    void Act() {
        GdxTestApp.Settle(Menu().stage);
    }

    void Click(Group group, String name) {
        GdxTestApp.Click(group.findActor(name));
        Act();
    }

    void Icon(String region) {
        GdxTestApp.Click(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(region)));
    }

    @Test
    void consentShowsOnTheFirstStartUntilAnsweredAndNotAcceptingEnds() {
        // Removing the stored consent makes the dialog needed again, and the resize that follows
        // puts it up.
        prefs.remove(LegalUtils.PREF_CONSENT);
        GdxTestApp.Resize(game, 540, 960);
        assertTrue(LegalUtils.isDialogNeeded(game.appGlobal));
        WindowCookiesAndAdsConsent consent = Window(WindowCookiesAndAdsConsent.class);
        // The exit text asks first, then ends the program at its second tap; nothing is kept.
        Label exit = (Label) ((Group) consent.getChildren().get(1)).getChildren().get(1);
        // The first tap on the exit text opens an alert, which is hidden by hand before the second
        // tap.
        GdxTestApp.Click(exit);
        Window(WindowAlert.class).hide();
        Act();
        GdxTestApp.Click(exit);
        verify(Gdx.app).exit();
        // After the exit the dialog is still needed, because declining stores no consent.
        assertTrue(LegalUtils.isDialogNeeded(game.appGlobal));

        GdxTestApp.Resize(game, 540, 960);
        // The first child of the same group accepts, so consent is stored as 1 and the dialog is
        // no longer needed.
        GdxTestApp.Click(((Group) Window(WindowCookiesAndAdsConsent.class).getChildren().get(1)).getChildren().get(0));
        assertFalse(LegalUtils.isDialogNeeded(game.appGlobal));
        assertEquals(1, prefs.getInteger(LegalUtils.PREF_CONSENT));
        GdxTestApp.Resize(game, 540, 960);
        // With consent stored, a later rebuild shows no consent window.
        assertNull(Window(WindowCookiesAndAdsConsent.class));
    }

    @Test
    void newsShowOncePerNewVersionAndAlwaysFromTheSettings() {
        // A new install took the version without showing it.
        assertEquals("1.0", prefs.getString("log_version"));
        assertNull(Window(WindowAlert.class));
        // An older stored version makes the next rebuild show the news.
        prefs.putString("log_version", "0.9");
        GdxTestApp.Resize(game, 960, 540);
        GdxTestApp.Resize(game, 540, 960);
        // Two resizes, to landscape and back, rebuild the menu and bring up the news titled with
        // version 1.0.
        assertEquals("News 1.0", Window(WindowAlert.class).getTitleLabel().getText().toString());
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        Act();
        // Closing the news stores the version shown, so the next rebuild shows no alert.
        assertEquals("1.0", prefs.getString("log_version"));
        GdxTestApp.Resize(game, 540, 960);
        assertNull(Window(WindowAlert.class));

        Icon("butsettings2");
        // option10 in the settings closes that window and opens the news text, whatever version is
        // stored.
        Click(Window(WindowGameSettings.class), "option10");
        assertNull(Window(WindowGameSettings.class));
        assertTrue(GdxTestApp.Texts(Window(WindowAlert.class)).startsWith("The challenge calendar shows"));
        verify(Gdx.app, never()).exit();
    }

    @Test
    void settingsAreKeptTakeEffectAndEscapeClosesOnlyTheWindow() {
        Icon("butsettings2");
        WindowGameSettings settings = Window(WindowGameSettings.class);
        Click(settings, "option0");
        // One tap on option0 turns sounds off, and a fresh GameConfig read from the preferences
        // confirms the choice was stored.
        assertEquals("Sounds: No", settings.<TextButton>findActor("option0").getText().toString());
        assertFalse(new GameConfig(prefs).sounds);

        Click(settings, "option7");
        // option7 opens a list of choices, and picking option4 there stores set_level 5.
        Click(Window(WindowSelectOptions.class), "option4");
        assertEquals(5, new GameConfig(prefs).set_level);

        // The menu is built again in the new language, with the settings open on it.
        Click(settings, "option2");
        assertEquals("Jugar", Menu().stage.getRoot().<TextButton>findActor("but1").getText().toString());
        settings = Window(WindowGameSettings.class);
        // The reopened settings window is a new actor, so it is looked up again, and its language
        // caption is in Spanish.
        assertEquals("Idioma: Español", settings.<TextButton>findActor("option2").getText().toString());

        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        Act();
        // Escape closes only the settings window, and exit is never called.
        assertNull(Window(WindowGameSettings.class));
        verify(Gdx.app, never()).exit();
    }

    @Test
    void statisticsShowWhatTheGamesRecord() {
        // One custom game played and won in 95 seconds is stored before the statistics open.
        Stats.AddPlayed(prefs, GameState.GAMEMODE_CUSTOM);
        Stats.AddWon(prefs, GameState.GAMEMODE_CUSTOM, 95);
        GdxTestApp.Click(Menu().stage.getRoot().findActor("but4"));
        // Each mode gets a coloured heading and three lines. Only Play shows the custom game, with
        // 95 seconds written as 1m 35s, and modes without a win show '-' as best time.
        assertEquals("[#FFD84A]Levels[]\nGames played: 0\nGames won: 0\nBest time: -\n\n"
                + "[#FFD84A]Play[]\nGames played: 1\nGames won: 1\nBest time: 1m 35s\n\n"
                + "[#FFD84A]Challenge of the day[]\nGames played: 0\nGames won: 0\nBest time: -/Close/", GdxTestApp.Texts(Window(WindowAlert.class)));
    }

    @Test
    void adStripAndPlayReachThePlatform() {
        GdxTestApp.Click(Menu().stage.getRoot().findActor("label1"));
        // One tap on the ad strip calls the platform with option 6 and then option 10, in that
        // order. Each text argument is matched by its prefix.
        InOrder order = inOrder(platform);
        order.verify(platform).ExecuteOption(eq(6), startsWith("wordsearch_InHouseAd|icon_"));
        order.verify(platform).ExecuteOption(eq(10), startsWith("com.lorvera.projects."));

        GdxTestApp.Click(Menu().stage.getRoot().findActor("but1"));
        // Play sends option 1 with an empty text and opens the game screen.
        verify(platform).ExecuteOption(1, "");
        assertInstanceOf(GameScreen.class, game.getScreen());
    }
}
