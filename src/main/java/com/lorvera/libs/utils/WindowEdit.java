package com.lorvera.libs.utils;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;

/**
 * Text input inside the stage, for where the platform has no text input of its own; the same
 * contract as Gdx.input.getTextInput. OK or Enter gives the typed text to input(), even when it is
 * empty; Cancel or Escape calls canceled().
 */
public class WindowEdit extends WindowModal {
    private final Input.TextInputListener listener;
    private final AppGlobalInterface appGlobalI;
    private final String text, hint;
    private TextField field;
    private boolean entered = false;

    private WindowEdit(Input.TextInputListener listener, AppGlobalInterface appGlobalI, String title, String text, String hint) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.listener = listener;
        this.appGlobalI = appGlobalI;
        this.text = text;
        this.hint = hint;
    }

    public static void GetTextInput(Input.TextInputListener listener, AppGlobalInterface appGlobalI, Stage stage, String title, String text, String hint) {
        new WindowEdit(listener, appGlobalI, title, text, hint).show(stage);
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        pad(pad);
        padTop(pad * 3);

        // The hint shows under the field, since a field with the keys shows no message text.
        field = new TextField(text == null ? "" : text, getSkin());
        field.setTextFieldListener((textField, c) -> {
            if (c == '\r' || c == '\n') Enter();
        });
        add(field).width(Math.min(stage.getWidth(), stage.getHeight()) * 0.8f).pad(pad);
        row();
        if (!TextUtils.isEmpty(hint)) {
            add(new Label(hint, getSkin(), "label_tiny"));
            row();
        }
        Table buttons = new Table(getSkin());
        add(buttons);
        buttons.add(Button(Messages.GET(appGlobalI, Messages.Accept), this::Enter)).pad(pad).minWidth(pad * 10);
        buttons.add(Button(Messages.GET(appGlobalI, Messages.Cancel), this::hide)).pad(pad).minWidth(pad * 10);
    }

    // The field takes the keys at once, with the cursor after the text.
    @Override
    public void PosInitializeControls(Stage stage) {
        stage.setKeyboardFocus(field);
        field.setCursorPosition(field.getText().length());
    }

    private void Enter() {
        entered = true;
        hide();
    }

    @Override
    public void hide() {
        super.hide();
        if (entered) listener.input(field.getText());
        else listener.canceled();
    }
}
