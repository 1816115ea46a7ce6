/*
 * Tests the crosswords menu's dialogs. PlatformParameters is wrapped in a Mockito spy and passed
 * into MainGame, so the platform calls the game makes can be verified. Both fields are initialised
 * per test instance, so each test gets a newly launched game. Coins returns the open
 * WindowSelectOptions on the menu stage.
 */
package com.lorvera.projects.crosswords;

import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowSelectOptions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

class MenuDialogsTest {
    PlatformParameters platform = spy(new PlatformParameters());
    MainGame game = GdxTestApp.Launch(new MainGame(platform), "lorvera_crosswords");

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    WindowSelectOptions Coins() {
        return GdxTestApp.Window(Menu().stage, WindowSelectOptions.class);
    }

    @Test
    void coinsShowTheBalanceAndTheStoreSellsNone() {
        game.appGlobal.AddCoins(20);
        // The plus icon is found by its atlas region, not by an actor name.
        GdxTestApp.Click(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion("butplus")));
        assertEquals("Coins: 20", Coins().getTitleLabel().getText().toString());
        GdxTestApp.Click(Coins().findActor("option0"));
        // The store option hands the purchase to the platform, and the balance stays at 20.
        verify(platform).ExecuteOption(12, "coins100");
        assertEquals(20, game.appGlobal.GetCoins());
    }

    @Test
    void adStripPromotingPremiumOpensTheCoins() {
        // The third strip promotes premium.
        game.appGlobal.GetPreferences().putInteger("premium_promote_count", 2);
        GdxTestApp.Resize(game, 540, 960);
        // Calls made during launch and resize are cleared, so the verifies below count only those
        // made by the click.
        clearInvocations(platform);
        GdxTestApp.Click(Menu().stage.getRoot().findActor("label1"));
        verify(platform).ExecuteOption(eq(6), startsWith("crosswords_InHouseAd|"));
        verify(platform, never()).ExecuteOption(eq(10), any());
        assertTrue(Coins().getTitleLabel().getText().toString().startsWith("Coins: "));
        // Switching back to landscape must leave TexturesKept reporting zero.
        assertEquals(0, GdxTestApp.TexturesKept(() -> GdxTestApp.Resize(game, 960, 540)));
    }

    @Test
    void statisticsShowWhatTheGamesRecord() {
        // One adventure game is recorded as played, and the stats window must show it under Play,
        // with Custom still at zero.
        Stats.AddPlayed(game.appGlobal.GetPreferences(), GameState.GAMEMODE_ADVENTURE);
        GdxTestApp.Click(Menu().stage.getRoot().findActor("but6"));
        assertTrue(GdxTestApp.Texts(GdxTestApp.Window(Menu().stage, WindowAlert.class))
                .startsWith("[#FFD84A]Play[]\nGames played: 1\nGames won: 0\nBest time: -\n\n[#FFD84A]Custom[]\nGames played: 0"));
    }
}
