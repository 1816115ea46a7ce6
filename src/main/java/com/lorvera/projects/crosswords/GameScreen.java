package com.lorvera.projects.crosswords;

import com.LibJava.Utils.DateTimeUtils;
import com.LibJava.Utils.RomanNumber;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.framework.Stats;
import com.lorvera.libs.utils.UIScreenUtils;
import com.lorvera.projects.wordsearch.COTD;

import java.util.ArrayList;

/**
 * Plays the crossword "lastcode" names: picking a cell or a definition selects a word, and the
 * letters typed on the keyboard, or tapped on the letter tiles, fill it from the cursor on. A
 * word with all its cells filled shows right or wrong, and the game ends when every letter is
 * right. The game is saved under its code on leaving, and goes on from there when it opens again.
 */
public class GameScreen extends AbstractScreen {
    static final Color COLOR_BUTTON = new Color(0xA45A13FF), COLOR_KEY = new Color(0x3F7FC8FF);
    static final Color COLOR_CELL = new Color(0xF4F4F4FF), COLOR_WORD = new Color(0xFFF2A8FF), COLOR_CURSOR = new Color(0xFFC83DFF);
    static final Color COLOR_RIGHT = new Color(0x9BD59FFF), COLOR_WRONG = new Color(0xF08C8CFF), COLOR_LETTER = new Color(0x222222FF);
    // The tile that erases, after the letters.
    static final char KEY_ERASE = '<';

    GameState gameState;
    int selected = 0, cursor = 0; // the selected word, and the cursor's letter in it
    Image[][] cells; // the white cells, [y][x], null for a black one
    Label[][] cellLetters;
    Label[] definitions;
    Label labelTime, labelDefinition;
    // The adventure's world of this crossword, taken as it opens: solving it may move the world on.
    private final int world;

    public GameScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_GAME, returnScreen);
        AppGlobal ag = GetAppGlobal();
        String code = ag.GetPreferences().getString("lastcode");
        gameState = new GameState();
        world = ag.GetAdventure().GetCurrentWorld();
        int read = gameState.FromString(ag.GetPreferences().getString(code));
        if (code.startsWith(GameState.GAMEMODE_COTD_CODE)) {
            // The date is in the code, e.g. "game_modeCotd_20180501"; a day not saved yet gets its crossword.
            int date = Integer.parseInt(code.substring(GameState.GAMEMODE_COTD_CODE.length()));
            if (read != 0) gameState = GameState.NewGameCOTD(ag, date);
            gameState.cotd_date = date;
        }
        // The first word not yet right is selected.
        while (selected < gameState.crosswordData.definition.words.size() - 1 && gameState.crosswordData.WordCheck(Word(selected)) == 1)
            selected++;
    }

    CrosswordDefinition.Word Word(int w) {
        return gameState.crosswordData.definition.words.get(w);
    }

    boolean IsFinished() {
        return gameState.state == GameState.STATE_FINISHED;
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        NewStageBack();
        boolean portrait = stage.getWidth() < stage.getHeight();
        // Portrait: the bar, the grid, the definitions and the letter tiles from the top down;
        // landscape: the grid on the left.
        Rectangle rTop = UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.95f, 0.99f);
        Rectangle rGrid = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.50f, 0.94f) : UIScreenUtils.GetScreenRect(stage, 0.01f, 0.55f, 0.02f, 0.94f);
        Rectangle rDef = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.44f, 0.50f) : UIScreenUtils.GetScreenRect(stage, 0.57f, 0.99f, 0.86f, 0.94f);
        Rectangle rList = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.18f, 0.44f) : UIScreenUtils.GetScreenRect(stage, 0.57f, 0.99f, 0.31f, 0.86f);
        Rectangle rKeys = portrait ? UIScreenUtils.GetScreenRect(stage, 0.02f, 0.98f, 0.01f, 0.17f) : UIScreenUtils.GetScreenRect(stage, 0.57f, 0.99f, 0.02f, 0.30f);

        TextButton back = ButtonCreate(ag.LANG_GET("game_back"), COLOR_BUTTON, true, this::ScreenPrevious);
        back.setBounds(rTop.x, rTop.y, rTop.width * 0.22f, rTop.height);
        stage.addActor(back);
        Label caption = new Label(Caption(), ag.GetSkin());
        caption.setPosition(rTop.x + rTop.width / 2, rTop.y + rTop.height / 2, Align.center);
        stage.addActor(caption);
        labelTime = new Label("", ag.GetSkin());
        labelTime.setAlignment(Align.right);
        labelTime.setBounds(rTop.x + rTop.width * 0.7f, rTop.y, rTop.width * 0.3f, rTop.height);
        stage.addActor(labelTime);

        stage.addActor(BoardCreate(rGrid));
        labelDefinition = new Label("", ag.GetSkin());
        labelDefinition.setWrap(true);
        labelDefinition.setAlignment(Align.center);
        labelDefinition.setBounds(rDef.x, rDef.y, rDef.width, rDef.height);
        stage.addActor(labelDefinition);
        ScrollPane list = new ScrollPane(ListCreate(rList.width), ag.GetSkin());
        list.setBounds(rList.x, rList.y, rList.width, rList.height);
        stage.addActor(list);
        stage.addActor(KeysCreate(rKeys));

        stage.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return LetterTyped(Character.toUpperCase(character));
            }
        });
        Paint();
        if (IsFinished()) ResultShow(rGrid, TimeStr(), COLOR_BUTTON);
    }

    // "World II", "Custom" or "Challenge of the day 1/5".
    private String Caption() {
        AppGlobal ag = GetAppGlobal();
        if (gameState.gameMode == GameState.GAMEMODE_ADVENTURE)
            return ag.LANG_GET("menu_label_world") + " " + RomanNumber.toRoman(world);
        if (gameState.gameMode == GameState.GAMEMODE_COTD)
            return ag.LANG_GET("menu_challenge_cotd") + " " + DateTimeUtils.dateFormatDM(gameState.cotd_date);
        return ag.LANG_GET("menu_but2");
    }

    /**
     * The white cells in squares centred in r, each word's first cell with its number; picking a
     * cell selects a word through it.
     */
    private Group BoardCreate(Rectangle r) {
        AppGlobal ag = GetAppGlobal();
        Skin skin = ag.GetSkin();
        char[][] solution = gameState.crosswordData.solution;
        final int rows = solution.length, cols = solution[0].length;
        final float cell = Math.min(r.width / cols, r.height / rows);
        Group board = new Group();
        board.setBounds(r.x + (r.width - cell * cols) / 2, r.y + (r.height - cell * rows) / 2, cell * cols, cell * rows);
        cells = new Image[rows][cols];
        cellLetters = new Label[rows][cols];
        int[][] numbers = Numbers();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                if (solution[y][x] == 0) continue;
                final int cx = x, cy = y;
                Image back = new Image(skin.getDrawable("white"));
                back.setBounds(x * cell + 1, (rows - 1 - y) * cell + 1, cell - 2, cell - 2);
                back.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        CellTouched(cx, cy);
                    }
                });
                board.addActor(back);
                cells[y][x] = back;
                Label letter = new Label("", skin);
                letter.setFontScale(cell * 0.6f / ag.charsizey);
                letter.setAlignment(Align.center);
                letter.setBounds(x * cell, (rows - 1 - y) * cell, cell, cell);
                letter.setTouchable(Touchable.disabled);
                letter.setColor(COLOR_LETTER);
                board.addActor(letter);
                cellLetters[y][x] = letter;
                if (numbers[y][x] == 0) continue;
                Label number = new Label(String.valueOf(numbers[y][x]), skin, "label_tiny");
                number.setFontScale(Math.min(1f, cell * 0.3f / ag.charsizey));
                number.setPosition(x * cell + 3, (rows - y) * cell - 2, Align.topLeft);
                number.setTouchable(Touchable.disabled);
                number.setColor(COLOR_LETTER);
                board.addActor(number);
            }
        }
        return board;
    }

    /**
     * The number of each word's first cell, counting the first cells row by row: a cell where an
     * across and a down word start gets one number for both.
     */
    int[][] Numbers() {
        char[][] solution = gameState.crosswordData.solution;
        int[][] numbers = new int[solution.length][solution[0].length];
        int next = 0;
        for (int y = 0; y < solution.length; y++)
            for (int x = 0; x < solution[0].length; x++)
                for (CrosswordDefinition.Word w : gameState.crosswordData.definition.words)
                    if (w.x == x && w.y == y && numbers[y][x] == 0) numbers[y][x] = ++next;
        return numbers;
    }

    /**
     * The definitions, across then down, by their numbers, each a line "3. Pet that purrs (3)"
     * that selects its word.
     */
    private Table ListCreate(float width) {
        AppGlobal ag = GetAppGlobal();
        int[][] numbers = Numbers();
        ArrayList<CrosswordDefinition.Word> words = gameState.crosswordData.definition.words;
        definitions = new Label[words.size()];
        Table table = new Table();
        table.top();
        for (boolean horizontal : new boolean[]{true, false}) {
            table.add(new Label(ag.LANG_GET(horizontal ? "game_across" : "game_down"), ag.GetSkin(), "label_small")).left().padTop(ag.pad / 2);
            table.row();
            for (int n = 1; n <= words.size(); n++) {
                for (int i = 0; i < words.size(); i++) {
                    final int w = i;
                    CrosswordDefinition.Word word = words.get(i);
                    if (word.horizontal != horizontal || numbers[word.y][word.x] != n) continue;
                    Label label = new Label(n + ". " + word.definition + " (" + word.word.length() + ")", ag.GetSkin(), "label_small");
                    label.setWrap(true);
                    label.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            Select(w, 0);
                        }
                    });
                    table.add(label).width(width - ag.pad).left();
                    table.row();
                    definitions[i] = label;
                }
            }
        }
        return table;
    }

    // The letter tiles of the crossword's language, ten a row, and the erase tile.
    private Group KeysCreate(Rectangle r) {
        AppGlobal ag = GetAppGlobal();
        String keys = GameConfig.Letters(gameState.crosswordData.definition.params.language) + KEY_ERASE;
        int rows = (keys.length() + 9) / 10;
        float size = Math.min(r.width / 10, r.height / rows);
        Group group = new Group();
        group.setBounds(r.x + (r.width - size * 10) / 2, r.y, size * 10, r.height);
        ActorTile.ActorTileEventTouch handler = new ActorTile.ActorTileEventTouch() {
            @Override
            public boolean LetterTouched(ActorTile tile, char letter) {
                return LetterTyped(letter == KEY_ERASE ? '\b' : letter);
            }
        };
        for (int i = 0; i < keys.length(); i++) {
            ActorTile tile = new ActorTile(keys.charAt(i), ag.GetSkin().getRegion("white"), ag.GetSkin().getFont("font"), handler);
            tile.setBounds((i % 10) * size + 2, r.height - (i / 10 + 1) * size + 2, size - 4, size - 4);
            tile.setColor(COLOR_KEY);
            tile.setName("key" + keys.charAt(i));
            group.addActor(tile);
        }
        return group;
    }

    /**
     * A picked cell selects the selected word if it runs through it, else the first that does;
     * picking the cursor's cell again turns to the other word through it.
     */
    private void CellTouched(int x, int y) {
        if (IsFinished()) return;
        ArrayList<Integer> through = new ArrayList<Integer>();
        for (int w = 0; w < gameState.crosswordData.definition.words.size(); w++)
            if (IndexOf(Word(w), x, y) >= 0) through.add(w);
        int w = through.contains(selected) ? selected : through.get(0);
        if (w == selected && IndexOf(Word(w), x, y) == cursor && through.size() > 1) w = through.get(1 - through.indexOf(w));
        Select(w, IndexOf(Word(w), x, y));
    }

    // The letter of the word on the cell, or -1 where the word doesn't run through it.
    static int IndexOf(CrosswordDefinition.Word w, int x, int y) {
        int i = w.horizontal ? x - w.x : y - w.y;
        return (i >= 0 && i < w.word.length() && w.X(i) == x && w.Y(i) == y) ? i : -1;
    }

    private void Select(int w, int letter) {
        if (IsFinished()) return;
        selected = w;
        cursor = letter;
        Paint();
    }

    /**
     * A letter goes into the cursor's cell and the cursor moves on, up to the word's last
     * letter; '\b' (backspace, or the erase tile) empties the cell, or the one before an empty
     * cursor cell. Whatever else is typed is not for the crossword.
     */
    boolean LetterTyped(char c) {
        if (IsFinished() || (c != '\b' && !Character.isLetter(c))) return false;
        CrosswordDefinition.Word w = Word(selected);
        char[][] letters = gameState.crosswordData.letters;
        if (c == '\b') {
            if (letters[w.Y(cursor)][w.X(cursor)] == 0 && cursor > 0) cursor--;
            letters[w.Y(cursor)][w.X(cursor)] = 0;
        } else {
            letters[w.Y(cursor)][w.X(cursor)] = c;
            if (cursor < w.word.length() - 1) cursor++;
        }
        if (gameState.crosswordData.IsSolved()) {
            gameState.state = GameState.STATE_FINISHED;
            GameFinished();
            RebuildStage();
        } else {
            Paint();
        }
        return true;
    }

    /**
     * The cells and definitions as the letters are: the selected word is marked, a word filled in
     * shows right or wrong (a cell of a right word stays right), and the cursor's cell shows.
     */
    private void Paint() {
        CrosswordData data = gameState.crosswordData;
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[y].length; x++) {
                if (cells[y][x] == null) continue;
                cells[y][x].setColor(COLOR_CELL);
                cellLetters[y][x].setText(data.letters[y][x] == 0 ? "" : String.valueOf(data.letters[y][x]));
            }
        }
        CrosswordDefinition.Word word = Word(selected);
        if (data.WordCheck(word) == 0) CellsPaint(word, COLOR_WORD);
        for (int check : new int[]{-1, 1}) {
            for (int w = 0; w < data.definition.words.size(); w++) {
                if (data.WordCheck(Word(w)) != check) continue;
                CellsPaint(Word(w), check > 0 ? COLOR_RIGHT : COLOR_WRONG);
                definitions[w].setColor(check > 0 ? COLOR_RIGHT : COLOR_WRONG);
            }
        }
        if (IsFinished()) return;
        cells[word.Y(cursor)][word.X(cursor)].setColor(COLOR_CURSOR);
        for (int w = 0; w < definitions.length; w++)
            if (data.WordCheck(Word(w)) == 0) definitions[w].setColor(w == selected ? COLOR_WORD : Color.WHITE);
        labelDefinition.setText(definitions[selected].getText());
    }

    private void CellsPaint(CrosswordDefinition.Word w, Color color) {
        for (int i = 0; i < w.word.length(); i++) cells[w.Y(i)][w.X(i)].setColor(color);
    }

    /**
     * Records the win; a challenge's day is marked finished, and an adventure crossword counts
     * towards the next world.
     */
    private void GameFinished() {
        AppGlobal ag = GetAppGlobal();
        Preferences prefs = ag.GetPreferences();
        Stats.AddWon(prefs, gameState.gameMode, Math.round(gameState.secs_played));
        if (gameState.gameMode == GameState.GAMEMODE_COTD)
            COTD.PutFinished(prefs, gameState.cotd_date);
        if (gameState.gameMode == GameState.GAMEMODE_ADVENTURE)
            ag.GetAdventure().AddSolved();
    }

    private String TimeStr() {
        return DateTimeUtils.secondsFormat(Math.round(gameState.secs_played), "ms");
    }

    // The clock runs while the game is played and the screen is shown.
    @Override
    public void render(float delta) {
        if (!IsFinished()) gameState.secs_played += delta;
        labelTime.setText(TimeStr());
        super.render(delta);
    }

    @Override
    public void hide() {
        pause();
    }

    /**
     * Leaving the screen or the program saves the game under its code; a finished adventure or
     * custom game is dropped instead, so the next one is new, while a challenge stays solved on
     * its day.
     */
    @Override
    public void pause() {
        Preferences prefs = GetAppGlobal().GetPreferences();
        if (IsFinished() && gameState.gameMode != GameState.GAMEMODE_COTD) prefs.remove(gameState.GetGameCode());
        else prefs.putString(gameState.GetGameCode(), gameState.ToString());
        prefs.flush();
    }
}
