/*
 * Lays the custom crossword options out as a four-column table: a row of size buttons, a row of
 * difficulty buttons, then create, continue and back. Picking a size or a difficulty stores it in
 * this screen's fields and rebuilds the whole stage, so the chosen button is drawn in
 * COLOR_CHOSEN. The choices live only in this screen object, starting at 9x9 normal.
 */
package com.lorvera.projects.crosswords;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * A crossword of the player's choice: its size and its difficulty, the most words it may hold.
 * Create builds it through WindowCreateCrossword and plays it; the saved custom crossword of the
 * language can also go on.
 */
public class CustomScreen extends AbstractScreen {
    /**
     * Four sizes share one row of the four-column table.
     */
    static final int[] SIZES = {7, 9, 11, 13};
    // The most words for easy, normal and hard.
    static final int[] DIFFICULTY_WORDS = {5, 8, 12};
    /**
     * Marks the chosen size and difficulty, and colours the create button.
     */
    static final Color COLOR_CHOSEN = new Color(0x00BA42FF);

    /**
     * size holds a grid side from SIZES; difficulty is an index into DIFFICULTY_WORDS, so the
     * default is normal with 8 words.
     */
    int size = SIZES[1], difficulty = 1;

    public CustomScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_SETCUSTOM, returnScreen);
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        Table table = NewStageTable(ag.LANG_GET("menu_but2"), 4);
        // On a 540x960 stage width is 486, so each size button is 121.5 less the padding wide; the
        // height is three character heights.
        float width = Math.min(stage.getWidth(), stage.getHeight()) * 0.9f, height = ag.charsizey * 3;
        table.add(new Label(ag.LANG_GET("custom_size"), ag.GetSkin())).colspan(4).pad(ag.pad);
        table.row();
        for (final int s : SIZES) {
            TextButton button = ButtonCreate(s + "x" + s, s == size ? COLOR_CHOSEN : GameScreen.COLOR_BUTTON, true, () -> {
                size = s;
                RebuildStage();
            });
            button.setName("size" + s);
            table.add(button).width(width / 4 - ag.pad).height(height).pad(ag.pad / 4);
        }
        table.row();
        table.add(new Label(ag.LANG_GET("custom_difficulty"), ag.GetSkin())).colspan(4).pad(ag.pad);
        table.row();
        // The three difficulty buttons sit in their own table spanning the four columns, each a
        // third of the width.
        Table difficulties = new Table();
        for (int i = 0; i < DIFFICULTY_WORDS.length; i++) {
            final int d = i;
            TextButton button = ButtonCreate(ag.LANG_GET("custom_difficulty" + i), d == difficulty ? COLOR_CHOSEN : GameScreen.COLOR_BUTTON, true, () -> {
                difficulty = d;
                RebuildStage();
            });
            button.setName("difficulty" + i);
            difficulties.add(button).width(width / 3 - ag.pad).height(height).pad(ag.pad / 4);
        }
        table.add(difficulties).colspan(4);
        table.row();
        TextButton create = ButtonCreate(ag.LANG_GET("custom_create"), COLOR_CHOSEN, true, this::Create);
        create.setName("create");
        table.add(create).colspan(4).width(width * 0.7f).height(height).padTop(ag.pad * 2);
        table.row();
        // The key of the saved custom game is the mode code followed by the language number.
        String saved = GameState.GAMEMODE_CUSTOM_CODE + ag.GetGameConfig().GetLang();
        // The third argument of ButtonCreate is whether the preferences hold a non-empty string
        // under that key.
        TextButton resume = ButtonCreate(ag.LANG_GET("custom_continue"), GameScreen.COLOR_BUTTON, !ag.GetPreferences().getString(saved).isEmpty(), () -> {
            // Records the saved game's key under "lastcode" before moving to the game screen.
            ag.GetPreferences().putString("lastcode", saved).flush();
            ChangeScreenGameWithAd();
        });
        resume.setName("continue");
        table.add(resume).colspan(4).width(width * 0.7f).height(height).pad(ag.pad);
        table.row();
        table.add(ButtonCreate(ag.LANG_GET("game_back"), Color.GRAY, true, this::ScreenPrevious)).colspan(4).width(width * 0.4f).height(height * 0.8f);
    }

    // A new custom crossword of the chosen size and difficulty, saved and played once built.
    private void Create() {
        CrosswordParameters cp = new CrosswordParameters();
        cp.language = GetAppGlobal().GetGameConfig().GetLang();
        cp.sizex = cp.sizey = size;
        // The difficulty only sets the most words, e.g. hard asks for 12 on whichever size was
        // picked.
        cp.numwords = DIFFICULTY_WORDS[difficulty];
        WindowCreateCrossword window = new WindowCreateCrossword(mainGame, cp, new WindowCreateCrossword.WindowCreateCrosswordListener() {
            @Override
            public void Finished(CrosswordDefinition crosswordDefinition) {
                // A null definition leaves this screen as it is, with nothing saved.
                if (crosswordDefinition == null) return;
                CrosswordData crosswordData = new CrosswordData();
                crosswordData.Prepare(crosswordDefinition);
                // The new game is saved before the screen changes.
                GameState.SaveNewGame(GetAppGlobal(), crosswordData, GameState.GAMEMODE_CUSTOM);
                ChangeScreenGameWithAd();
            }
        });
        // Escape and Back are ignored while the crossword is being built.
        window.setNoCancellable();
        window.show(stage);
    }
}
