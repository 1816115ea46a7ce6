package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.GameConfigBase;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.SettingsChangedListener;
import com.lorvera.libs.utils.WindowSelectOptions;

import java.util.Arrays;

/**
 * A game's settings, a row each that shows its choice ("Sounds: Yes"), then the privacy and news
 * rows. A tap on a setting of two choices switches it, on one of more opens their list; the
 * change is kept at once and reported by the field's name ("language"). Privacy and news close
 * the window and report "SHOW_PRIVACY" and "SHOW_LOG".
 */
public class WindowGameSettings extends WindowSelectOptions {
    // The settings a game may offer, by their GameConfig field, and their titles.
    private static final String[] FIELDS = {"sounds", "sounds_volume", "language", "orientation", "notifications",
            "theme", "letterFont", "set_level", "fullscreen"};
    private static final int[] TITLES = {Messages.Settings_sounds, Messages.Settings_sounds_volume, Messages.Settings_language,
            Messages.Settings_orientation, Messages.Settings_notifications, Messages.Settings_theme,
            Messages.Settings_letterFont, Messages.Settings_set_level, Messages.Settings_fullscreen};
    private static final String[] ACTIONS = {"SHOW_PRIVACY", "SHOW_LOG"};

    private final AppGlobalInterface appGlobalI;
    private final GameConfigBase config;
    private final SettingsChangedListener listener;
    private final String[] fields;

    public WindowGameSettings(AppGlobalInterface appGlobalI, GameConfigBase config, SettingsChangedListener listener, String... fields) {
        super(appGlobalI, null, Messages.GET(appGlobalI, Messages.Settings_title), Rows(appGlobalI, config, fields), -1);
        this.appGlobalI = appGlobalI;
        this.config = config;
        this.listener = listener;
        this.fields = fields;
    }

    private static String[] Rows(AppGlobalInterface appGlobalI, GameConfigBase config, String[] fields) {
        String[] rows = new String[fields.length + ACTIONS.length];
        for (int i = 0; i < fields.length; i++)
            rows[i] = Title(appGlobalI, fields[i]) + ": " + config.GetChoices(appGlobalI, fields[i])[config.GetChoice(fields[i])];
        rows[fields.length] = Messages.GET(appGlobalI, Messages.Consent_dialog_title);
        rows[fields.length + 1] = Messages.GET(appGlobalI, Messages.News_title);
        return rows;
    }

    private static String Title(AppGlobalInterface appGlobalI, String field) {
        return Messages.GET(appGlobalI, TITLES[Arrays.asList(FIELDS).indexOf(field)]);
    }

    @Override
    protected void Selected(int index) {
        if (index >= fields.length) {
            hide();
            listener.HasChanged(ACTIONS[index - fields.length]);
            return;
        }
        String field = fields[index];
        String[] choices = config.GetChoices(appGlobalI, field);
        WindowSelectOptionsListener choose = choice -> {
            config.SetChoice(field, choice);
            this.<TextButton>findActor("option" + index).setText(Title(appGlobalI, field) + ": " + choices[choice]);
            listener.HasChanged(field);
        };
        if (choices.length == 2) choose.HasChanged(1 - config.GetChoice(field));
        else new WindowSelectOptions(appGlobalI, choose, Title(appGlobalI, field), choices, config.GetChoice(field)).show(getStage());
    }
}
