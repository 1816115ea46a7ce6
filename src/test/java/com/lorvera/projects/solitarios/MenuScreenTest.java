/*
 * Checks the solitaire menu: its title, tiles, stats texts, sort order, settings windows and quit
 * paths, by clicking actors found by image region or label text and reading the labels back. Stats
 * writes started and won counts into the preferences before Rebuild builds the menu again from
 * them. Labels walks the actor tree and is shared with other tests. Gdx.app has its recorded calls
 * cleared after launch, so exit calls can be counted per test.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.windows.WindowColorPicker;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

class MenuScreenTest {
    MainGame game;
    MyAssets assets;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_solitarios");
        assets = game.appGlobal.GetAssets();
        // After this, verify on Gdx.app sees only calls made by the test itself.
        clearInvocations(Gdx.app);
    }

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    // The menu built again and drawn, with its tiles done sliding in (one step of their moves a call).
    void Rebuild() {
        Menu().RebuildStage();
        for (int i = 0; i < 6; i++) Menu().stage.act(1f);
        GdxTestApp.Frame(game, 1);
    }

    Image Find(Group group, TextureRegion region) {
        return GdxTestApp.FindImage(group, region);
    }

    Image Icon(String region) {
        return Find(Menu().stage.getRoot(), assets.uiControlsAtlas.findRegion(region));
    }

    static List<Label> Labels(Group group, List<Label> found) {
        // Depth first in child order; every Label found, however deeply nested, is added to the
        // list passed in, which is also returned.
        for (Actor a : group.getChildren()) {
            if (a instanceof Label) found.add((Label) a);
            if (a instanceof Group) Labels((Group) a, found);
        }
        return found;
    }

    String Texts() {
        StringBuilder sb = new StringBuilder();
        // Texts follow tree order, e.g. "Solitaires/Klondike/..."; the tests rely on that order.
        for (Label l : Labels(Menu().stage.getRoot(), new ArrayList<>())) sb.append(l.getText()).append('/');
        return sb.toString();
    }

    Label Tile(String name) {
        for (Label l : Labels(Menu().stage.getRoot(), new ArrayList<>()))
            if ("label1".equals(l.getName()) && l.textEquals(name)) return l;
        return null;
    }

    void Stats(String code, int started, int won) {
        // Nothing is flushed; the menu reads the values through the same Preferences object.
        game.appGlobal.GetPreferences().putInteger("stats_" + code + "_1_started", started).putInteger("stats_" + code + "_1_won", won);
    }

    @Test
    void menuShowsTitleTilesBadgeTrophiesPlayedCountAndIcons() {
        Stats("klondike", 8, 6);
        Stats("golf", 1, 0);
        Rebuild();
        assertTrue(Texts().startsWith("Solitaires/"), Texts());
        // Klondike shows its 6 wins in light grey; Golf, with no wins, shows its single game
        // played in grey, in the singular.
        assertTrue(Texts().contains("Klondike/[#E2E2E2]6 wins[]/Golf/[#808080](1 game played)[]/"), Texts());
        assertNotNull(Icon("trophy2"));
        // Only Golf carries the new badge.
        assertNotNull(Find(Tile("Golf").getParent(), assets.uiControlsAtlas.findRegion("solnew_en")));
        assertNull(Find(Tile("Klondike").getParent(), assets.uiControlsAtlas.findRegion("solnew_en")));
        assertNotNull(Find(Tile("Golf").getParent(), assets.gamesAtlas.findRegion("game_golf")));
        for (String icon : new String[]{"butsort", "butsettings2", "butquit"}) assertNotNull(Icon(icon), icon);
    }

    @Test
    void adStripShowsFromTheTenthRun() {
        String[] icons = {"icon_wordsearch", "icon_solitairepack", "icon_crosswords"};
        for (String icon : icons) assertNull(Find(Menu().stage.getRoot(), assets.quarzoappsAtlas.findRegion(icon)));
        // At a runs_count of 10 exactly one of the three icons appears.
        game.appGlobal.GetPreferences().putInteger("runs_count", 10);
        Rebuild();
        int shown = 0;
        for (String icon : icons) if (Find(Menu().stage.getRoot(), assets.quarzoappsAtlas.findRegion(icon)) != null) shown++;
        assertEquals(1, shown);
    }

    @Test
    void sortIconMovesToTheNextOrderAndSortsTheTiles() {
        Stats("klondike", 5, 0);
        Stats("golf", 1, 1);
        // Most started first, most won first, then the list's own order.
        String[] firsts = {"Klondike", "Golf", "Klondike"};
        for (int i = 0; i < 3; i++) {
            GdxTestApp.Click(Icon("butsort"));
            assertNotNull(Menu().toast);
            // Each click moves the order on 2, 3, 1, and reading a new GameConfig shows it was
            // stored.
            assertEquals(new int[]{2, 3, 1}[i], new GameConfig(game.appGlobal.GetPreferences()).menu_sort);
            // Golf leads only on the second click: Klondike has more starts (5 to 1), Golf more
            // wins (1 to 0), and list order puts Klondike first.
            assertEquals(firsts[i].equals("Golf"), Texts().indexOf("/Golf/") < Texts().indexOf("/Klondike/"), Texts());
        }
    }

    @Test
    void settingsChangeTheReverseTheBackgroundAndTheLanguage() {
        GameConfig config = game.appGlobal.GetGameConfig();
        GdxTestApp.Click(Icon("butsettings2"));
        // peek gives the last child, the newest window.
        Window settings = (Window) Menu().stage.getRoot().getChildren().peek();
        // Tapping the current reverse rev01 moves on to rev02, and the game's shared reverse
        // region follows.
        GdxTestApp.Click(Find(settings, assets.GetCardReverseTextureRegion("rev01")));
        assertEquals("rev02", config.reverseCardName);
        assertSame(assets.GetCardReverseTextureRegion("rev02"), game.appGlobal.cardReverseRegion);

        GdxTestApp.Click(Find(settings, assets.backgroundsAtlas.findRegion("back01")));
        Window backgrounds = (Window) Menu().stage.getRoot().getChildren().peek();
        GdxTestApp.Click(Find(backgrounds, assets.backgroundsAtlas.findRegion("back02")));
        // Three steps of actions let the background change finish before it is checked.
        for (int i = 0; i < 3; i++) Menu().stage.act(1f);
        Image background = Menu().stage.getRoot().findActor("IMA_background");
        assertSame(assets.backgroundRegion, ((TextureRegionDrawable) background.getDrawable()).getRegion());
        assertTrue(background.isVisible());
        assertEquals("back02", new GameConfig(game.appGlobal.GetPreferences()).backgroundName);

        // Tapping the English flag switches the language to Spanish, and the title changes with
        // it.
        GdxTestApp.Click(Find(settings, assets.GetLangTextureRegion("en")));
        assertEquals("es", game.appGlobal.GetGameConfigLangCode());
        assertTrue(Texts().startsWith("Solitarios/"), Texts());
    }

    @Test
    void customBackgroundOpensTheColourPickerWhoseColourTheMenuShows() {
        GdxTestApp.Click(Icon("butsettings2"));
        Window settings = (Window) Menu().stage.getRoot().getChildren().peek();
        GdxTestApp.Click(Find(settings, assets.backgroundsAtlas.findRegion("back01")));
        Window backgrounds = (Window) Menu().stage.getRoot().getChildren().peek();
        GdxTestApp.Click(Find(backgrounds, assets.backgroundsAtlas.findRegion("back99")));
        // The custom background hides the image and opens the colour picker.
        assertFalse(Menu().stage.getRoot().findActor("IMA_background").isVisible());
        Window picker = (Window) Menu().stage.getRoot().getChildren().peek();
        assertTrue(picker instanceof WindowColorPicker);

        // The palette's centre is cyan, a light colour: the labels and icons turn dark.
        GdxTestApp.Click(picker.findActor("palette"));
        assertEquals(Color.CYAN, Menu().colorBack);
        assertEquals(Color.CYAN, new GameConfig(game.appGlobal.GetPreferences()).colorBackCustom);
        assertEquals(Color.DARK_GRAY, Menu().stage.getRoot().findActor("LABEL_COPYRIGHT").getColor());
    }

    @Test
    void pickingASolitaireClearsItsBadgeAndOpensTheGameScreen() {
        Rebuild();
        GdxTestApp.Click(Tile("Golf"));
        // A tap on the tile selects Golf and clears its new flag.
        assertEquals(Solitaires.GOLF, game.appGlobal.CURRENT_GAME);
        assertFalse(Solitaires.GetIsNew(game.appGlobal, Solitaires.GOLF));
        GdxTestApp.Key(((GameScreen) game.getScreen()).stage, Input.Keys.ESCAPE);
        Rebuild();
        // Back in the menu, no tile carries the badge.
        assertNull(Icon("solnew_en"));
    }

    @Test
    void quitIconAndEscapeCloseTheProgram() {
        GdxTestApp.Click(Icon("butquit"));
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        // The icon and the Escape key each call exit once, two calls in all.
        verify(Gdx.app, times(2)).exit();
    }
}
