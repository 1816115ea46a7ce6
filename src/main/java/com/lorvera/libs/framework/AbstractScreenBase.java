package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorvera.libs.utils.Toast;
import com.lorvera.libs.utils.UIStyles;

/**
 * The part of an app's AbstractScreen that every app shares. A screen draws on a stage in screen
 * pixels; RebuildStage replaces the stage with a new one and builds it again, and the first
 * build comes from resize, not from the constructor, so subclass fields are set by then.
 */
public abstract class AbstractScreenBase<M extends MainGameBase<A>, A extends AppGlobalBase> extends ScreenAdapter implements ScreenInterface {
    protected final M mainGame;
    public Stage stage;
    public Toast toast;
    public int whatScreen;
    // The screen that ScreenPrevious goes back to; 0 = none, the program ends.
    public int returnScreen;
    // One batch for the screen's life, shared by every stage it builds and by the toasts.
    protected final SpriteBatch batch;
    // One white box style for the screen's buttons; each button is tinted with its own colour.
    private TextButton.TextButtonStyle buttonStyle;

    public AbstractScreenBase(M mainGame, int whatScreen, int returnScreen) {
        this.mainGame = mainGame;
        this.whatScreen = whatScreen;
        this.returnScreen = returnScreen;
        batch = new SpriteBatch();
        stage = new Stage(new ScreenViewport(), batch);
    }

    public A GetAppGlobal() {
        return mainGame.appGlobal;
    }

    public abstract void RebuildStage();

    public void ScreenPrevious() {
        if (returnScreen == 0)
            Gdx.app.exit();
        else
            mainGame.ChangeScreen(returnScreen, MainGameBase.SCREEN_MENU);
    }

    // An interstitial ad is asked for before the game opens.
    public void ChangeScreenGameWithAd() {
        mainGame.ExecuteOption(1, "");
        mainGame.ChangeScreen(MainGameBase.SCREEN_GAME, whatScreen);
    }

    public Stage GetStage() {
        return stage;
    }

    /**
     * The old stage is disposed, with the actions running on it.
     */
    public void NewStage() {
        Stage old = stage;
        stage = new Stage(new ScreenViewport(), batch);
        if (old != null) old.dispose();
    }

    /**
     * A new empty stage that takes the input, with Escape going back.
     */
    protected void NewStageBack() {
        NewStage();
        Gdx.input.setInputProcessor(stage);
        helper_AddStageBackListener(stage);
    }

    /**
     * A new stage (NewStageBack) filled by a table, with the title on top across colspan columns.
     */
    protected Table NewStageTable(String title, int colspan) {
        NewStageBack();
        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(title, GetAppGlobal().GetSkin(), "label_big")).colspan(colspan).pad(GetAppGlobal().pad);
        table.row();
        stage.addActor(table);
        return table;
    }

    /**
     * A button filled with the colour; a disabled one is dark, shows its text in grey and does
     * nothing.
     */
    protected TextButton ButtonCreate(String text, Color color, boolean enabled, final Runnable action) {
        final TextButton button = new TextButton(text, GetAppGlobal().GetSkin(), "button_normal");
        if (buttonStyle == null) {
            UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetMyAssets().GetUITextureAtlas(), Color.WHITE, Color.LIGHT_GRAY, Color.DARK_GRAY);
            buttonStyle = button.getStyle();
        }
        button.setStyle(buttonStyle);
        button.setColor(enabled ? color : Color.DARK_GRAY);
        button.setDisabled(!enabled);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!button.isDisabled()) action.run();
            }
        });
        return button;
    }

    /**
     * Escape (or the phone's Back key) goes to the previous screen.
     */
    public void helper_AddStageBackListener(Stage stage) {
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) return false;
                ScreenPrevious();
                return true;
            }
        });
    }

    @Override
    public void ShowToast(String msg) {
        toast = new Toast(msg, GetAppGlobal().GetSkin(), batch);
    }

    @Override
    public void RefreshStage() {
        RebuildStage();
    }

    // The colour the screen clears to; a game gives its theme's.
    protected Color GetColorBack() {
        return Color.BLACK;
    }

    @Override
    public void render(float delta) {
        Color back = GetColorBack();
        ScreenUtils.clear(back.r, back.g, back.b, 1f);
        stage.act(delta);
        stage.draw();
        if (toast != null) toast.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        RebuildStage();
    }

    @Override
    public void dispose() {
        stage.dispose();
        batch.dispose();
    }

    // The menus' dialogs: settings, help, statistics, consent and news log.
    public void ShowSettings() {}
    public void ShowHelp() {}
    public void ShowStats() {}
    public void ShowPrivacy(boolean fromSettings) {}
    public void ShowLog(boolean onlyIfNew) {}
    // The coins dialog.
    public void ButtonCoins(Stage stage) {}
}
