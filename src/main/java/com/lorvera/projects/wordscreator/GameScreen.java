/*
 * Builds the word creator's play screen from the game named by the "lastcode" preference, with its
 * found words restored from Preferences in the constructor. RebuildStage lays out the title, one
 * label per word, the typed word, a row of letter tiles and the Clear, Check and Back buttons.
 * Keys go through the same Tap, Clear and Check paths the buttons use. typed, tiles and typedLabel
 * are shared: Tap disables a tile and appends its letter, Clear enables every tile again and
 * empties typed, and Check hands typed to Level.Try.
 */
package com.lorvera.projects.wordscreator;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.projects.wordsearch.COTD;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game kept as "lastcode": a word is spelled by tapping the letter tiles (or typing
 * them; Enter checks it, Backspace clears it) and checked with OK. A word of the game is shown
 * found; any other word is refused and cleared. With every word found the level is done and the
 * next one becomes current, or the challenge of the day is marked finished.
 */
public class GameScreen extends AbstractScreen {
    /**
     * LevelsScreen and CalendarScreen colour their buttons with this too.
     */
    static final Color COLOR_BUTTON = new Color(0xA45A13FF);
    final Level level;
    private final StringBuilder typed = new StringBuilder();
    private final List<TextButton> tiles = new ArrayList<>();
    /**
     * Holds one label per entry of level.words, in the same order, which UpdateWords relies on.
     */
    private final List<Label> wordLabels = new ArrayList<>();
    private Label typedLabel;

    public GameScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_GAME, returnScreen);
        Preferences prefs = GetAppGlobal().GetPreferences();
        // lastcode must already name a game, as LevelsScreen.Play and CheckCurrentGameNoCOTD write
        // it.
        level = Level.FromCode(GetAppGlobal().GetGameConfigLangCode(), prefs.getString("lastcode"));
        level.Load(prefs);
    }

    /**
     * The game to play becomes the current level's, whatever was played last (a challenge of the
     * day, an older level).
     */
    public static void CheckCurrentGameNoCOTD(AppGlobal appGlobal) {
        // With the current level at 4 this writes "level_4", flushed so the next GameScreen reads
        // it.
        appGlobal.GetPreferences().putString("lastcode", Level.CODE_LEVEL + appGlobal.GetLevelCurrent().level).flush();
    }

    @Override
    public void RebuildStage() {
        NewStageBack();
        AppGlobal appGlobal = GetAppGlobal();
        Skin skin = appGlobal.GetSkin();
        // Tile size is the stage width shared by the letters plus one spare slot, capped at four
        // character heights: 5 letters on a 540 wide stage give 540 / 6 = 90, unless 4 * charsizey
        // is smaller.
        float size = Math.min(stage.getWidth() / (level.letters.length() + 1), appGlobal.charsizey * 4);
        Table table = new Table();
        table.setFillParent(true);
        table.defaults().pad(appGlobal.pad / 2);
        // A number of 0 marks a challenge of the day, titled with its date.
        String title = level.number > 0 ? appGlobal.LANG_GET("game_level") + " " + level.number
                : appGlobal.LANG_GET("menu_challenge_cotd") + " " + DateTimeUtils.dateFormatDM(level.cotd_date);
        table.add(new Label(title, skin, "label_big")).row();

        Table words = new Table();
        words.setName("words");
        // Cleared so that building the stage again does not keep labels from the earlier stage.
        wordLabels.clear();
        for (String word : level.words) {
            Label label = new Label("", skin);
            wordLabels.add(label);
            words.add(label).row();
        }
        table.add(words).row();
        typedLabel = new Label("", skin, "label_big");
        typedLabel.setName("typed");
        table.add(typedLabel).height(size).row();

        Table row = new Table();
        row.setName("tiles");
        tiles.clear();
        for (char letter : level.letters.toCharArray()) {
            // Final so the listener can hand this very tile to Tap.
            final TextButton tile = new TextButton(String.valueOf(letter), skin, "button_big");
            tile.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Tap(tile);
                }
            });
            tiles.add(tile);
            row.add(tile).size(size).pad(size / 20);
        }
        table.add(row).row();

        row = new Table();
        row.defaults().width(size * 2.5f).height(size).pad(size / 10);
        AddButton(row, "game_clear", this::Clear);
        AddButton(row, "game_check", this::Check);
        table.add(row).row();
        row = new Table();
        row.defaults().width(size * 2.5f).height(size).pad(size / 10);
        AddButton(row, "game_back", this::ScreenPrevious);
        table.add(row);
        stage.addActor(table);

        // A typed letter takes the first enabled tile showing it in upper case, so two E keys use
        // two E tiles where there are two. A key with no free tile does nothing, and every key is
        // consumed.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyTyped(InputEvent event, char character) {
                if (character == '\b') Clear();
                else if (character == '\r' || character == '\n') Check();
                else for (TextButton tile : tiles)
                    if (!tile.isDisabled() && tile.getText().charAt(0) == Character.toUpperCase(character)) {
                        Tap(tile);
                        break;
                    }
                return true;
            }
        });
        // Clear empties typed and shows the completed message if the game is already finished;
        // UpdateWords then fills the word labels, which start empty.
        Clear();
        UpdateWords();
    }

    private void AddButton(Table row, String text, final Runnable action) {
        TextButton button = new TextButton(GetAppGlobal().LANG_GET(text), GetAppGlobal().GetSkin(), "button_normal");
        button.setName(text);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        row.add(button);
    }

    // A tile serves once in a word.
    private void Tap(TextButton tile) {
        // Once the game is finished no letter can be added.
        if (tile.isDisabled() || level.IsFinished()) return;
        tile.setDisabled(true);
        typed.append(tile.getText());
        typedLabel.setText(typed);
    }

    private void Clear() {
        typed.setLength(0);
        for (TextButton tile : tiles) tile.setDisabled(false);
        typedLabel.setText(level.IsFinished() ? "[#66FF66]" + GetAppGlobal().LANG_GET("game_completed") + "[]" : "");
    }

    private void Check() {
        if (level.IsFinished()) return;
        // Try itself saves the found words to Preferences when the word is new.
        int result = level.Try(typed.toString(), GetAppGlobal().GetPreferences());
        // A new word that completes the game marks the challenge's day finished when number is 0,
        // or else moves LevelCurrent past this level. A new word that leaves words to find only
        // clears.
        if (result == Level.WORD_WRONG) ShowToast(GetAppGlobal().LANG_GET("game_wrong"));
        else if (result == Level.WORD_REPEATED) ShowToast(GetAppGlobal().LANG_GET("game_repeated"));
        else if (level.IsFinished() && level.number == 0) COTD.PutFinished(GetAppGlobal().GetPreferences(), level.cotd_date);
        else if (level.IsFinished()) GetAppGlobal().GetLevelCurrent().SetFinished(level.number);
        // Runs after every check, right or wrong, so all tiles are free for the next word.
        Clear();
        UpdateWords();
    }

    // A word not found yet shows a dash a letter: "_ _ _" for TEN.
    private void UpdateWords() {
        for (int i = 0; i < level.words.size(); i++) {
            String word = level.words.get(i);
            // Found words show in green. For the rest, repeat gives a trailing space that trim
            // drops.
            wordLabels.get(i).setText(level.found.contains(word) ? "[#66FF66]" + word + "[]" : "_ ".repeat(word.length()).trim());
        }
    }
}
