package com.lorvera.projects.crosswords;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.lorvera.libs.framework.GameConfigBase;

/**
 * The player's settings, kept in Preferences.
 */
public class GameConfig extends GameConfigBase {
    // The colour themes as {back, fore}: the theme icon moves to the next one.
    static final Color[][] THEMES = {
            {new Color(0x1E2A38FF), new Color(0xE8E8E8FF)},
            {new Color(0xEFE6D2FF), new Color(0x3A3A3AFF)},
            {new Color(0x23332AFF), new Color(0xD9EAD3FF)},
    };

    public GameConfig(Preferences prefs) {
        super(prefs);
    }

    public Color GetColorThemeBack() { return THEMES[theme % THEMES.length][0]; }
    public Color GetColorThemeFore() { return THEMES[theme % THEMES.length][1]; }
    @Override public int GetThemesCount() { return THEMES.length; }
}
