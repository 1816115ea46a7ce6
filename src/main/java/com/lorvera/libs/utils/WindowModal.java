package com.lorvera.libs.utils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Base of the app's modal windows. show() puts the window on the stage, then InitializeControls
 * builds its content, the window is sized within GetMinMaxSize and centred, and
 * PosInitializeControls runs on the laid-out controls. Escape or Back closes the window unless it
 * is not cancellable, and never reaches the screen below.
 */
public abstract class WindowModal extends Dialog {

    public static class WindowMinMaxSize {
        public float minWidth, minHeight, maxWidth, maxHeight;

        public WindowMinMaxSize(float minWidth, float minHeight, float maxWidth, float maxHeight) {
            this.minWidth = minWidth;
            this.minHeight = minHeight;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    private boolean cancellable = true;
    // The textures the window is built with, disposed when it leaves the stage.
    private final Array<Texture> textures = new Array<>();

    public WindowModal(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);
        // The windows lay out their own rows, so Dialog's empty content and button tables go.
        clearChildren();
        setModal(true);
        setMovable(false);
        getTitleLabel().setAlignment(Align.center);
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) return false;
                event.stop();
                if (cancellable) hide();
                return true;
            }
        });
    }

    public abstract void InitializeControls(Stage stage);

    public void PosInitializeControls(Stage stage) {
    }

    /**
     * By default the window may take up to 95% of the stage in each direction.
     */
    public WindowMinMaxSize GetMinMaxSize(Stage stage) {
        return new WindowMinMaxSize(0, 0, stage.getWidth() * 0.95f, stage.getHeight() * 0.95f);
    }

    /**
     * A big button that runs the action when clicked, e.g. Button("Close", this::hide).
     */
    protected TextButton Button(String text, Runnable action) {
        TextButton button = new TextButton(text, getSkin(), "button_big");
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        return button;
    }

    /**
     * A texture the window keeps until it leaves the stage, e.g. new Image(WindowTexture(new Texture(pixmap))).
     */
    protected Texture WindowTexture(Texture texture) {
        textures.add(texture);
        return texture;
    }

    @Override
    public boolean remove() {
        for (Texture texture : textures) texture.dispose();
        textures.clear();
        return super.remove();
    }

    public WindowModal setNoCancellable() {
        cancellable = false;
        return this;
    }

    /**
     * The window is on the stage before its controls are built, so a window that
     * InitializeControls opens (such as a request's progress window) stays above it.
     */
    @Override
    public Dialog show(Stage stage) {
        super.show(stage);
        InitializeControls(stage);
        WindowMinMaxSize size = GetMinMaxSize(stage);
        pack();
        setSize(Math.max(size.minWidth, Math.min(size.maxWidth, getWidth())),
                Math.max(size.minHeight, Math.min(size.maxHeight, getHeight())));
        setPosition(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2));
        validate();
        PosInitializeControls(stage);
        return this;
    }
}
