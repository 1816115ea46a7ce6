package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;
import com.lorvera.libs.framework.LevelsMap;

import java.util.Random;

/**
 * The adventure's levels (LevelsMap): the ones reached can be played, and the last reached is
 * marked. Solving a level opens the next.
 */
public class WorldMapScreen extends AbstractScreen {
    // The highest level reached, in Preferences.
    static final String PREF_LEVEL = "adventure_level";

    public WorldMapScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_WORLDMAP, returnScreen);
    }

    @Override
    public void RebuildStage() {
        LevelsMap.Create(this, GetAppGlobal().GetPreferences().getInteger(PREF_LEVEL, 1), GameScreen.COLOR_BUTTON, this::Play);
    }

    /**
     * The saved adventure game goes on when it is this level and not yet solved; otherwise a new
     * puzzle of the level is saved in its place.
     */
    private void Play(int level) {
        AppGlobal ag = GetAppGlobal();
        Preferences prefs = ag.GetPreferences();
        GameState game = new GameState();
        game.FromString(prefs.getString(GameState.GAMEMODE_ADVENTURE_CODE));
        if (game.IsEmpty() || game.IsStateFinished() || game.wordsearchData.params.level != level) {
            game = GameState.NewGame(GameScreen.NewPuzzle(ag, GameState.GAMEMODE_ADVENTURE, level, new Random()), GameState.GAMEMODE_ADVENTURE);
            prefs.putString(GameState.GAMEMODE_ADVENTURE_CODE, game.ToString());
        }
        prefs.putString("lastcode", GameState.GAMEMODE_ADVENTURE_CODE).flush();
        ChangeScreenGameWithAd();
    }
}
