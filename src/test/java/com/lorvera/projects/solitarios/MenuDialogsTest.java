/*
 * Checks that settings actions reach the platform: the PlatformParameters given to the game is a
 * Mockito spy, so ExecuteOption calls can be verified and InAppIsPurchased stubbed while other
 * methods run for real. Action opens settings and taps an entry by its localized text, and Buy
 * continues into the premium question's Buy button.
 */
package com.lorvera.projects.solitarios;

import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.utils.WindowQuestion;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

class MenuDialogsTest {
    PlatformParameters platform = spy(new PlatformParameters());
    /**
     * JUnit creates a new instance per test, so each test gets its own spy and game.
     */
    MainGame game = GdxTestApp.Launch(new MainGame(platform), "lorvera_solitarios");

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    // An action of the settings window, as the player taps it.
    void Action(String action) {
        GdxTestApp.Click(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion("butsettings2")));
        GdxTestApp.Click(GdxTestApp.FindText(GdxTestApp.Window(Menu().stage, WindowSettings.class), game.appGlobal.LANG_GET(action)));
        GdxTestApp.Settle(Menu().stage);
    }

    void Buy() {
        Action("SHOW_PREMIUM");
        GdxTestApp.Click(GdxTestApp.FindText(GdxTestApp.Window(Menu().stage, WindowQuestion.class), "Buy"));
        GdxTestApp.Settle(Menu().stage);
    }

    @Test
    void shareRateAndPremiumReachThePlatformWhichSellsNothing() {
        Action("SHARE_APP");
        verify(platform).ExecuteOption(11, "com.lorvera.projects.solitarios");
        Action("RATE_APP");
        verify(platform).ExecuteOption(10, "com.lorvera.projects.solitarios");

        Buy();
        verify(platform).ExecuteOption(12, "noads");
        // The store has not reported the purchase, so ads stay on and a toast is shown instead.
        assertFalse(game.appGlobal.GetIsNoAds());
        assertNotNull(Menu().toast);

        // Only where the store says it is paid do the ads go.
        doReturn(true).when(platform).InAppIsPurchased("noads");
        Buy();
        assertTrue(game.appGlobal.GetIsNoAds());
    }
}
