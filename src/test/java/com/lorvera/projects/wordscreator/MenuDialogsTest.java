/*
 * Opens the words game's menu dialogs and reads back their text: the help icon's alert, and the
 * statistics alert built from stored progress. Shown joins a WindowAlert's title with its texts,
 * so each expected string ends with the Close button's text.
 */
package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Input;
import com.lorvera.libs.GdxTestApp;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.utils.WindowAlert;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MenuDialogsTest {
    MainGame game = GdxTestApp.Launch(new MainGame(new PlatformParameters()), "lorvera_wordscreator");

    String Shown() {
        WindowAlert window = GdxTestApp.Window(((MenuScreen) game.getScreen()).stage, WindowAlert.class);
        return window.getTitleLabel().getText() + ": " + GdxTestApp.Texts(window);
    }

    @Test
    void helpAndTheLevelsDoneAndFound() {
        MenuScreen menu = (MenuScreen) game.getScreen();
        GdxTestApp.Click(GdxTestApp.FindImage(menu.stage.getRoot(), game.appGlobal.GetAssets().uiControlsAtlas.findRegion("buthelp2")));
        assertEquals("Help: " + game.appGlobal.LANG_GET("help_text") + "/Close/", Shown());
        GdxTestApp.Key(menu.stage, Input.Keys.ESCAPE);
        // Settling the stage after Escape lets the help alert close before the statistics alert is
        // looked up.
        GdxTestApp.Settle(menu.stage);

        // As the game screen records them: level 1 done, one word of level 2 found.
        game.appGlobal.GetLevelCurrent().SetFinished(1);
        Level level = Level.Get("en", 2);
        level.Try(level.words.get(0), game.appGlobal.GetPreferences());
        GdxTestApp.Click(menu.stage.getRoot().findActor("but6"));
        // One finished level and one found word of level 2 give 'Levels completed: 1' and '1/n
        // words found', where n is level 2's word count.
        assertEquals("Statistics: Levels completed: 1\nLevel 2: 1/" + level.words.size() + " words found/Close/", Shown());
    }
}
