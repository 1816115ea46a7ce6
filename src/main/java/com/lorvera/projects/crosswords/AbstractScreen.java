package com.lorvera.projects.crosswords;

import com.lorvera.libs.framework.AbstractScreenBase;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.framework.windows.WindowGameSettings;

public abstract class AbstractScreen extends AbstractScreenBase<MainGame, AppGlobal> {
    public AbstractScreen(MainGame mainGame, int whatScreen, int returnScreen) {
        super(mainGame, whatScreen, returnScreen);
    }

    // The settings the menu reports.
    @Override
    public void ShowSettings() {
        new WindowGameSettings(GetAppGlobal(), GetAppGlobal().GetGameConfig(), this::SettingsChanged, "sounds", "sounds_volume",
                "language", "orientation", "notifications", "theme", "letterFont").show(stage);
    }

    // The games of each mode: the adventure, the custom crosswords and the challenges.
    @Override
    public void ShowStats() {
        AppGlobal appGlobal = GetAppGlobal();
        ShowText(Messages.GET(appGlobal, Messages.Stats_title), Stats.Text(appGlobal, appGlobal.LANG_GET("menu_but1"),
                appGlobal.LANG_GET("menu_but2"), appGlobal.LANG_GET("menu_challenge_cotd")));
    }

    /**
     * Moves to the next colour theme, keeps it, and builds the screen again in its colours.
     */
    public void ThemeChange() {
        GameConfig config = GetAppGlobal().GetGameConfig();
        config.theme = (config.theme + 1) % GameConfig.THEMES.length;
        config.Save();
        RebuildStage();
    }
}
