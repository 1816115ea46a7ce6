/*
 * Tests the crosswords menu screen. Each test launches a new spied MainGame and clears earlier
 * calls on it and on Gdx.app, so verify counts only what the test body does. Buttons are found by
 * actor name and icons by atlas region. Texts joins a button's Label children with "/", so its
 * assertions can match labels and colour markup. Ticks advances the menu stage, which drives timed
 * changes such as the wheel countdown and the create window closing.
 */
package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.Wheel;
import com.lorvera.libs.utils.ParticleEffectActorQz;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

class MenuScreenTest {
    MainGame game;

    @BeforeEach
    void launch() {
        game = GdxTestApp.Launch(spy(new MainGame(new PlatformParameters())), "lorvera_crosswords");
        clearInvocations(Gdx.app, game);
    }

    MenuScreen Menu() {
        return (MenuScreen) game.getScreen();
    }

    TextButton Button(String name) {
        return Menu().stage.getRoot().findActor(name);
    }

    Image Icon(String region) {
        return GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion(region));
    }

    String Texts(String button) {
        StringBuilder sb = new StringBuilder();
        // Only direct Label children are read. For example, the Custom button gives "Custom/".
        for (Actor a : Button(button).getChildren())
            if (a instanceof Label) sb.append(((Label) a).getText()).append('/');
        return sb.toString();
    }

    // Half-second ticks of the menu's update, in frames of 1/60 s.
    void Ticks(int n) {
        for (int i = 0; i < n; i++) Menu().stage.act(0.5f);
    }

    @Test
    void menuOpensWithItsButtonsTitleSmokeAndIcons() {
        assertTrue(Texts("but1").startsWith("Play/"), Texts("but1"));
        assertTrue(Texts("but1").contains("World I )"), Texts("but1"));
        assertEquals("Custom/", Texts("but2"));
        assertTrue(Texts("but3").contains("Ready to play!"), Texts("but3"));
        assertTrue(Texts("but4").matches("Practice/\\[#DDDDDD\\].+\\[\\]/"), Texts("but4"));
        assertTrue(Texts("but6").contains("Statistics"));
        for (String icon : new String[]{"butsettings2", "buthelp2", "butplus", "buttheme", "butquit", "menu_play", "butbook", "trophy3"})
            assertNotNull(Icon(icon), icon);
        assertNotNull(GdxTestApp.FindImage(Menu().stage.getRoot(), game.appGlobal.GetAssets().GetUIMenuTextureRegion("crosswords0")));
        boolean smoke = false;
        // The smoke effect is expected among the children of the second child of the root's first
        // child.
        for (Actor a : ((Group) ((Group) Menu().stage.getRoot().getChild(0)).getChild(1)).getChildren())
            smoke |= a instanceof ParticleEffectActorQz;
        assertTrue(smoke);
    }

    @Test
    void wheelButtonFollowsTheWheelOverTime() {
        assertFalse(Button("but5").isDisabled());
        assertTrue(Icon("coinswheel").hasActions());
        Ticks(1);
        assertTrue(Texts("but5").contains("Spin now!"), Texts("but5"));

        // Marking the wheel as used should disable its button and switch the icon to the grey
        // version.
        game.appGlobal.GetWheel().SetUsed();
        Ticks(2);
        assertTrue(Button("but5").isDisabled());
        assertNotNull(Icon("coinswheelbw"));
        // The countdown may read 4h 00m or 3h 59m, depending on whether a minute boundary passes
        // before the text updates.
        assertTrue(Texts("but5").matches(".*Next spin in (4h 00m|3h 59m).*"), Texts("but5"));
        GdxTestApp.Click(Button("but5"));
        // A disabled button's click must not open the wheel screen.
        verify(game, never()).ChangeScreen(eq(MainGame.SCREEN_WHEEL), anyInt());

        // A period later the wheel can be spun again.
        game.appGlobal.GetPreferences().putLong("wheel_last_spin", System.currentTimeMillis() - Wheel.PERIOD_MILLIS).flush();
        Ticks(2);
        assertFalse(Button("but5").isDisabled());
        GdxTestApp.Click(Button("but5"));
        verify(game).ChangeScreen(MainGame.SCREEN_WHEEL, MainGame.SCREEN_MENU);
    }

    @Test
    void playWithNoSavedGameCreatesAndSavesAnAdventureCrossword() {
        GdxTestApp.Click(Button("but1"));
        WindowCreateCrossword window = null;
        for (Actor a : Menu().stage.getRoot().getChildren())
            if (a instanceof WindowCreateCrossword) window = (WindowCreateCrossword) a;
        assertNotNull(window);
        // Escape does not close it, nor reach the menu.
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        verify(Gdx.app, never()).exit();
        verify(game, never()).ChangeScreen(anyInt(), anyInt());

        // One second of stage time later, the create window has left the stage and the game screen
        // is open.
        Ticks(2);
        assertNull(window.getStage());
        verify(game).ChangeScreen(MainGame.SCREEN_GAME, MainGame.SCREEN_MENU);
        // The save key ends with the current language.
        String code = "game_modeAdv_" + game.appGlobal.GetGameConfig().GetLang();
        assertEquals(code, game.appGlobal.GetPreferences().getString("lastcode"));
        GameState saved = new GameState();
        // FromString must return 0 for the saved text.
        assertEquals(0, saved.FromString(game.appGlobal.GetPreferences().getString(code)));
        assertEquals(GameState.GAMEMODE_ADVENTURE, saved.gameMode);
        assertEquals(7, saved.crosswordData.solution.length);
        assertTrue(saved.crosswordData.definition.words.size() >= 2);
    }

    @Test
    void playWithASavedGameGoesStraightToIt() {
        game.appGlobal.GetGameConfig().language = GameConfig.LANG_ES;
        CrosswordData data = new CrosswordData();
        data.Prepare(CrosswordDefinition.FromString("CD1;1;3;3;2;0,0,1,SAL,x;0,0,0,SOL,y"));
        String saved = GameState.NewGame(game.appGlobal, data, GameState.GAMEMODE_ADVENTURE).ToString();
        // The saved game is stored under the key that the play button reads for LANG_ES in this
        // test.
        game.appGlobal.GetPreferences().putString("game_modeAdv_1", saved).flush();
        GdxTestApp.Click(Button("but1"));
        assertEquals("game_modeAdv_1", game.appGlobal.GetPreferences().getString("lastcode"));
        verify(game).ChangeScreen(MainGame.SCREEN_GAME, MainGame.SCREEN_MENU);
        // The game screen must show exactly the saved crossword.
        assertEquals(data.ToString(), ((GameScreen) game.getScreen()).gameState.crosswordData.ToString());
    }

    @Test
    void themeIconMovesToTheNextThemeAndKeepsIt() {
        GdxTestApp.Click(Icon("buttheme"));
        assertEquals(1, game.appGlobal.GetGameConfig().theme);
        assertSame(GameConfig.THEMES[1][0], Menu().backColor);
        // A second game created from scratch must read the same theme from preferences.
        MainGame restarted = new MainGame(new PlatformParameters());
        restarted.create();
        assertEquals(1, restarted.appGlobal.GetGameConfig().theme);
    }

    @Test
    void quitIconAndEscapeCloseTheProgram() {
        GdxTestApp.Click(Icon("butquit"));
        GdxTestApp.Key(Menu().stage, Input.Keys.ESCAPE);
        // The quit icon and Escape each call exit once, so exit is called twice in all.
        verify(Gdx.app, times(2)).exit();
    }
}
