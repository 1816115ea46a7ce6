package com.lorvera.libs.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A message with one close button. Closing it, by the button or by Escape, reaches the listener.
 */
public class WindowAlert extends WindowQuestion {
    public interface WindowCloseListener {
        void PressedClose();
    }

    private final WindowCloseListener listener;

    public WindowAlert(Skin skin, String title, String text, String closeText, WindowCloseListener listener) {
        super(skin, title, text, closeText, null, null);
        this.listener = listener;
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) listener.PressedClose();
    }
}
