package com.lorvera.projects.wordscreator;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.LevelsMap;

/**
 * The levels (LevelsMap): the done ones and the current one, the first not done, can be played; a
 * level not reached yet cannot. A done level plays anew, its words to find again.
 */
public class LevelsScreen extends AbstractScreen {
    public LevelsScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_LEVELS1, returnScreen);
    }

    @Override
    public void RebuildStage() {
        LevelsMap.Create(this, GetAppGlobal().GetLevelCurrent().level, GameScreen.COLOR_BUTTON, this::Play);
    }

    private void Play(int number) {
        Preferences prefs = GetAppGlobal().GetPreferences();
        if (number < GetAppGlobal().GetLevelCurrent().level) prefs.remove(Level.CODE_LEVEL + number);
        prefs.putString("lastcode", Level.CODE_LEVEL + number).flush();
        ChangeScreenGameWithAd();
    }
}
