package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Random;

/**
 * The adventure's levels: the ones reached can be played, and the last reached is marked. Solving
 * a level opens the next.
 */
public class WorldMapScreen extends AbstractScreen {
    // The highest level reached, in Preferences.
    static final String PREF_LEVEL = "adventure_level";
    static final int LEVELS = 30, COLUMNS = 5;
    static final Color COLOR_OPEN = new Color(0xCB7922FF), COLOR_CURRENT = new Color(0x00BA42FF);

    public WorldMapScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_WORLDMAP, returnScreen);
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        NewStageBack();
        int reached = ag.GetPreferences().getInteger(PREF_LEVEL, 1);
        float size = Math.min(stage.getWidth(), stage.getHeight() * 0.7f) / (COLUMNS + 1);
        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(ag.LANG_GET("menu_but2"), ag.GetSkin(), "label_big")).colspan(COLUMNS).pad(ag.pad);
        for (int level = 1; level <= LEVELS; level++) {
            if ((level - 1) % COLUMNS == 0) table.row();
            final int l = level;
            TextButton button = ButtonCreate(String.valueOf(level), level == reached ? COLOR_CURRENT : COLOR_OPEN, level <= reached, () -> Play(l));
            button.setName("level" + level);
            table.add(button).size(size).pad(ag.pad / 4);
        }
        table.row();
        table.add(ButtonCreate(ag.LANG_GET("game_back"), GameScreen.COLOR_BUTTON, true, this::ScreenPrevious)).colspan(COLUMNS).width(size * 3).height(size * 0.7f).pad(ag.pad);
        stage.addActor(table);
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
