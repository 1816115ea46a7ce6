package com.lorvera.libs.utils;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

/**
 * A question with a yes and a no button. Only yes reaches the listener; no, like Escape, just
 * closes the window. Without a no text there is only the yes button.
 */
public class WindowQuestion extends WindowModal {
    public interface WindowQuestionListenerYes {
        void PressedYes();
    }

    private final String text, yesText, noText;
    private final WindowQuestionListenerYes listener;

    public WindowQuestion(Skin skin, String title, String text, String yesText, String noText, WindowQuestionListenerYes listener) {
        super(title, skin, "dialog");
        this.text = text;
        this.yesText = yesText;
        this.noText = noText;
        this.listener = listener;
    }

    /**
     * The text wraps at 80% of the stage's shorter side: 432 on a 540x960 stage.
     */
    @Override
    public void InitializeControls(Stage stage) {
        Skin skin = getSkin();
        float pad = UIUtils.GetTextHeight(skin, "default") / 2;
        pad(pad);
        padTop(pad * 3);

        Label label = new Label(text, skin, "default");
        label.setWrap(true);
        label.setAlignment(Align.center);
        add(label).width(Math.min(stage.getWidth(), stage.getHeight()) * 0.8f).pad(pad);
        row();
        Table buttons = new Table(skin);
        add(buttons);

        // The window closes before the listener runs, so the listener may open another one.
        buttons.add(Button(yesText, () -> {
            hide();
            if (listener != null) listener.PressedYes();
        })).pad(pad).minWidth(pad * 10);
        if (noText != null) buttons.add(Button(noText, this::hide)).pad(pad).minWidth(pad * 10);
    }
}
