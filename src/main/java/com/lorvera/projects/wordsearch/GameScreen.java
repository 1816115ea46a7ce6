package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.utils.GridPoints2;
import com.lorvera.libs.utils.UIScreenUtils;

import java.util.Random;

/**
 * Plays the game "lastcode" names: a word is found by dragging across the letters in a straight
 * line, the word list marks the found ones, and the grid can be rotated. The game is saved under
 * its code when the screen is left, and goes on from there when it opens again.
 */
public class GameScreen extends AbstractScreen {
    // The word lists hold 3 categories per language; a challenge is a level 8 puzzle.
    static final int CATEGORIES = 3, COTD_LEVEL = 8;
    static final Color COLOR_BUTTON = new Color(0xA45A13FF);

    GameState gameState;
    Grid grid = new Grid();
    ControlWords controlWords;
    Label[][] cells; // the letters as shown, [row][column], row 0 on top
    Label labelTime;
    GridPoints2 selection; // first and last cell dragged over, as shown

    public GameScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_GAME, returnScreen);
        AppGlobal ag = GetAppGlobal();
        Preferences prefs = ag.GetPreferences();
        String code = prefs.getString("lastcode");
        gameState = new GameState();
        gameState.FromString(prefs.getString(code));
        if (gameState.gameMode == GameState.GAMEMODE_COTD) {
            // The date is in the code, e.g. "game_modeCotd_20180501"; the challenge is saved empty,
            // and its puzzle comes from the date, so a day always gets the same one.
            gameState.cotd_date = Integer.parseInt(code.substring(GameState.GAMEMODE_COTD_CODE.length()));
            if (gameState.IsEmpty())
                gameState.wordsearchData = NewPuzzle(ag, GameState.GAMEMODE_COTD, COTD_LEVEL, new Random(gameState.cotd_date));
        } else if (gameState.IsEmpty() || gameState.IsStateFinished() && gameState.gameMode == GameState.GAMEMODE_CUSTOM) {
            gameState = GameState.NewGame(NewPuzzle(ag, GameState.GAMEMODE_CUSTOM, ag.GetGameConfig().set_level, new Random()), GameState.GAMEMODE_CUSTOM);
        }
        if (gameState.IsNewGame()) Stats.AddPlayed(prefs, gameState.gameMode);
        gameState.Resume();
        grid.Create(gameState.wordsearchData.params.sizex, gameState.wordsearchData.params.sizey);
    }

    /**
     * A puzzle of a random category: level 1 is 7x8 with 4 words, and each two levels add a
     * column, a row and a word, up to 13x14 with 10 words from level 12.
     */
    static WordSearchData NewPuzzle(AppGlobal ag, int gameMode, int level, Random rand) {
        int grow = Math.min(Math.max(level, 1), 12) / 2;
        WordSearchParameters p = new WordSearchParameters();
        p.mode = gameMode;
        p.language = ag.GetGameConfig().GetLang();
        p.category = 1 + rand.nextInt(CATEGORIES);
        p.level = level;
        p.numwords = 4 + grow;
        p.sizex = 7 + grow;
        p.sizey = 8 + grow;
        return WordSearchData.PrepareNew(ag, p, rand);
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        NewStageBack();
        boolean portrait = stage.getWidth() < stage.getHeight();
        // Portrait: caption, grid, words and buttons from the top down; landscape: the grid on the left.
        Rectangle rTop = UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.94f, 0.99f);
        Rectangle rGrid = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.45f, 0.93f) : UIScreenUtils.GetScreenRect(stage, 0.01f, 0.55f, 0.02f, 0.93f);
        Rectangle rWords = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.11f, 0.44f) : UIScreenUtils.GetScreenRect(stage, 0.57f, 0.99f, 0.15f, 0.93f);
        Rectangle rButtons = portrait ? UIScreenUtils.GetScreenRect(stage, 0.05f, 0.95f, 0.02f, 0.09f) : UIScreenUtils.GetScreenRect(stage, 0.57f, 0.99f, 0.02f, 0.12f);

        // The word list's layer comes first: ControlWords lifts it over the rest while it is shown.
        Table layer = new Table();
        stage.addActor(layer);
        controlWords = new ControlWords();
        controlWords.Create(ag, stage, layer, rWords, rButtons, gameState);
        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (controlWords.IsPointerInside(x, y)) controlWords.WordsShow();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                controlWords.WordsHide();
            }
        });

        stage.addActor(BoardCreate(rGrid));

        Label caption = new Label(Caption(), ag.GetSkin());
        caption.setPosition(rTop.x, rTop.y + rTop.height / 2, Align.left);
        stage.addActor(caption);
        labelTime = new Label(gameState.GetTimeStr(), ag.GetSkin());
        labelTime.setAlignment(Align.right);
        labelTime.setPosition(rTop.x + rTop.width, rTop.y + rTop.height / 2, Align.right);
        stage.addActor(labelTime);

        TextButton buttonBack = ButtonCreate(ag.LANG_GET("game_back"), COLOR_BUTTON, true, this::ScreenPrevious);
        buttonBack.setBounds(rButtons.x, rButtons.y, rButtons.width * 0.48f, rButtons.height);
        stage.addActor(buttonBack);
        TextButton buttonRotate = ButtonCreate(ag.LANG_GET("game_rotate"), COLOR_BUTTON, true, () -> {
            grid.Rotate(false);
            RebuildStage();
        });
        buttonRotate.setName("rotate");
        buttonRotate.setBounds(rButtons.x + rButtons.width * 0.52f, rButtons.y, rButtons.width * 0.48f, rButtons.height);
        stage.addActor(buttonRotate);

        if (gameState.IsStateFinished()) ResultShow(rGrid, gameState.GetTimeStr(), COLOR_BUTTON);
    }

    // "Level 3", "Challenge of the day 1/5" or "Play".
    private String Caption() {
        AppGlobal ag = GetAppGlobal();
        if (gameState.gameMode == GameState.GAMEMODE_ADVENTURE)
            return ag.LANG_GET("game_level") + " " + gameState.wordsearchData.params.level;
        if (gameState.gameMode == GameState.GAMEMODE_COTD)
            return ag.LANG_GET("menu_challenge_cotd") + " " + DateTimeUtils.dateFormatDM(gameState.cotd_date);
        return ag.LANG_GET("menu_but1");
    }

    /**
     * The letters as the grid's rotation shows them, in square cells centred in r. A drag across
     * them selects a straight line of cells.
     */
    private Group BoardCreate(Rectangle r) {
        AppGlobal ag = GetAppGlobal();
        final int cols = grid.GetWidth(), rows = grid.GetHeight();
        final float cell = Math.min(r.width / cols, r.height / rows);
        Group board = new Group();
        board.setBounds(r.x + (r.width - cell * cols) / 2, r.y + (r.height - cell * rows) / 2, cell * cols, cell * rows);
        board.addActor(ag.GetAssets().GetPanels().PanelCreate(new Rectangle(0, 0, board.getWidth(), board.getHeight()), ag.GetGameConfig().GetTheme().wordsearch.colorBack));
        char[][] letters = gameState.wordsearchData.letters;
        cells = new Label[rows][cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                Label label = new Label(String.valueOf(letters[grid.CoordYToOriginalY(x, y)][grid.CoordXToOriginalX(x, y)]), ag.GetSkin());
                label.setFontScale(cell * 0.6f / ag.charsizey);
                label.setAlignment(Align.center);
                label.setBounds(x * cell, (rows - 1 - y) * cell, cell, cell);
                label.setTouchable(Touchable.disabled);
                board.addActor(label);
                cells[y][x] = label;
            }
        }
        CellsPaint();
        if (gameState.IsStateFinished()) return board;
        board.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                selection = new GridPoints2();
                selection.x1 = selection.x2 = Math.min((int) (x / cell), cols - 1);
                selection.y1 = selection.y2 = rows - 1 - Math.min((int) (y / cell), rows - 1);
                CellsPaint();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                SelectTo((int) Math.floor(x / cell), rows - 1 - (int) Math.floor(y / cell));
                CellsPaint();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                SelectionEnd();
            }
        });
        return board;
    }

    /**
     * Moves the selection's end towards the cell (x, y) along the nearest of the 8 straight
     * directions, kept inside the grid: from (0,0), (5,2) gives (5,0) and (4,3) gives (4,4).
     */
    private void SelectTo(int x, int y) {
        int dx = x - selection.x1, dy = y - selection.y1;
        // A direction under half as strong as the other is dropped.
        if (Math.abs(dx) * 2 < Math.abs(dy)) dx = 0;
        if (Math.abs(dy) * 2 < Math.abs(dx)) dy = 0;
        int len = Math.max(Math.abs(dx), Math.abs(dy));
        int ux = Integer.signum(dx), uy = Integer.signum(dy);
        while (!InGrid(selection.x1 + ux * len, selection.y1 + uy * len)) len--;
        selection.x2 = selection.x1 + ux * len;
        selection.y2 = selection.y1 + uy * len;
    }

    private boolean InGrid(int x, int y) {
        return x >= 0 && y >= 0 && x < grid.GetWidth() && y < grid.GetHeight();
    }

    /**
     * The selected line, read in the grid's own orientation, finds the word lying on it: the word
     * goes into the game's history and the screen is built again with it marked. Any other line
     * is dropped.
     */
    private void SelectionEnd() {
        GridPoints2 s = selection;
        selection = null;
        int w = gameState.wordsearchData.FindWord(grid.CoordXToOriginalX(s.x1, s.y1), grid.CoordYToOriginalY(s.x1, s.y1),
                grid.CoordXToOriginalX(s.x2, s.y2), grid.CoordYToOriginalY(s.x2, s.y2));
        if (w < 0) {
            CellsPaint();
            return;
        }
        gameState.CommandAdd(new GameState.Command(GameState.OPERATION_WORD_FOUND, w));
        gameState.CheckCompleted();
        if (gameState.IsStateFinished()) GameFinished();
        RebuildStage();
    }

    /**
     * Letters of found words take the found colour, the selection the selection colour, and the
     * word list highlights the words the selection begins.
     */
    private void CellsPaint() {
        Theme.WordSearchColors colors = GetAppGlobal().GetGameConfig().GetTheme().wordsearch;
        for (Label[] row : cells)
            for (Label label : row) label.setColor(colors.colorLetterGiven);
        for (WordSearchData.WordPos wp : gameState.wordsearchData.words) {
            if (!wp.found) continue;
            GridPoints2 gp = new GridPoints2();
            gp.x1 = wp.x1;
            gp.y1 = wp.y1;
            gp.x2 = wp.x2;
            gp.y2 = wp.y2;
            grid.TranslateToRot(gp);
            LinePaint(gp, colors.colorFound);
        }
        controlWords.Update(gameState, (selection == null) ? "" : LinePaint(selection, colors.colorSelection));
    }

    // Paints the cells of a straight line as shown and returns their letters.
    private String LinePaint(GridPoints2 gp, Color color) {
        int dx = Integer.signum(gp.x2 - gp.x1), dy = Integer.signum(gp.y2 - gp.y1);
        int len = Math.max(Math.abs(gp.x2 - gp.x1), Math.abs(gp.y2 - gp.y1));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= len; i++) {
            Label label = cells[gp.y1 + dy * i][gp.x1 + dx * i];
            label.setColor(color);
            sb.append(label.getText());
        }
        return sb.toString();
    }

    /**
     * Records the win; a challenge's day is marked finished, and an adventure level opens the
     * next one.
     */
    private void GameFinished() {
        Preferences prefs = GetAppGlobal().GetPreferences();
        Stats.AddWon(prefs, gameState.gameMode, gameState.GetSecsPlayedInt());
        if (gameState.gameMode == GameState.GAMEMODE_COTD)
            COTD.PutFinished(prefs, gameState.cotd_date);
        int level = gameState.wordsearchData.params.level;
        if (gameState.gameMode == GameState.GAMEMODE_ADVENTURE && level >= prefs.getInteger(WorldMapScreen.PREF_LEVEL, 1))
            prefs.putInteger(WorldMapScreen.PREF_LEVEL, level + 1).flush();
    }

    @Override
    public void render(float delta) {
        labelTime.setText(gameState.GetTimeStr());
        super.render(delta);
    }

    // Leaving the screen or the program pauses the clock and saves the game under its code.
    @Override
    public void hide() {
        pause();
    }

    @Override
    public void pause() {
        gameState.Pause();
        GetAppGlobal().GetPreferences().putString(gameState.GetGameCode(), gameState.ToString()).flush();
    }

    @Override
    public void resume() {
        gameState.Resume();
    }
}
