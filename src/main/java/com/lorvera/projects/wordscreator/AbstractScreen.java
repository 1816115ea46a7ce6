/*
 * Base of the word creator's screens, tying each to MainGame and AppGlobal. It opens the settings
 * window on the options this game offers and builds the stats text from the current level.
 * ShowStats rebuilds that level from the language code and its number, then loads its found words
 * from Preferences before counting them.
 */
package com.lorvera.projects.wordscreator;

import com.lorvera.libs.framework.AbstractScreenBase;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.windows.WindowGameSettings;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {
    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    // The settings the menu reports.
    @Override
    public void ShowSettings() {
        new WindowGameSettings(GetAppGlobal(), GetAppGlobal().GetGameConfig(), this::SettingsChanged, "sounds", "language",
                "orientation", "theme").show(stage);
    }

    // The levels done, and the words found in the current one.
    @Override
    public void ShowStats() {
        AppGlobal appGlobal = GetAppGlobal();
        int current = appGlobal.GetLevelCurrent().level;
        Level level = Level.Get(appGlobal.GetGameConfig().GetLangCode(), current);
        // Without Load, found stays empty and the count reads 0.
        level.Load(appGlobal.GetPreferences());
        // Every level before the current one is done, so on level 3 the text reports 2 done and
        // the words found of level 3.
        ShowText(Messages.GET(appGlobal, Messages.Stats_title), appGlobal.LANG_GET("stats_done") + ": " + (current - 1) + "\n"
                + appGlobal.LANG_GET("game_level") + " " + current + ": " + level.found.size() + "/" + level.words.size() + " " + appGlobal.LANG_GET("stats_words"));
    }
}
