package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorvera.libs.utils.Toast;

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

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0, 0, 0, 1);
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
