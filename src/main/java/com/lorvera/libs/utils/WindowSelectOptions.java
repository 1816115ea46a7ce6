/*
 * Builds a modal list of option buttons for picking one of the options. InitializeControls stacks
 * one button per option, each 80% of the stage's shorter side wide, in a scroll pane that takes
 * the window's free space, with a close button below it. Each button's click listener calls
 * Selected with that button's index. The close button only hides the window, so the listener hears
 * nothing when no option is picked.
 */
package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;

/**
 * A list of options, the current one in green. Tapping one reports its index and closes the
 * window; with current -1 none is marked.
 */
public class WindowSelectOptions extends WindowModal {
    public interface WindowSelectOptionsListener {
        void HasChanged(int selected);
    }

    private final AppGlobalInterface appGlobalI;
    private final WindowSelectOptionsListener listener;
    private final String[] options;
    private final int current;

    public WindowSelectOptions(AppGlobalInterface appGlobalI, WindowSelectOptionsListener listener, String title, String[] options, int current) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.listener = listener;
        this.options = options;
        this.current = current;
    }

    @Override
    public void InitializeControls(Stage stage) {
        // The spacing comes from the app's font assets; the top padding is three times it, leaving
        // room for the title.
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        pad(pad);
        padTop(pad * 3);

        Table table = new Table(getSkin());
        // On a 540x960 stage this is 432, whatever the orientation.
        float width = Math.min(stage.getWidth(), stage.getHeight()) * 0.8f;
        for (int i = 0; i < options.length; i++) {
            // A final copy of the loop index is what the click listener captures for this button.
            final int index = i;
            TextButton button = new TextButton(options[i], getSkin(), "button_normal");
            // Each button can be looked up by name, e.g. "option0" for the first.
            button.setName("option" + i);
            if (i == current) button.getLabel().setColor(Color.GREEN);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Selected(index);
                }
            });
            // A new TextButton starts at its preferred size, so each row is 1.3 times the button's
            // natural height.
            table.add(button).width(width).height(button.getHeight() * 1.3f).padTop(pad / 2);
            table.row();
        }
        // The pane expands and fills, so a list taller than the window scrolls inside it.
        add(new ScrollPane(table, getSkin(), "scrollpane_transparent")).expand().fill();
        row();

        TextButton close = Button(Messages.GET(appGlobalI, Messages.Close), this::hide);
        add(close).size(close.getWidth() * 1.5f, close.getHeight() * 1.3f).padTop(pad);
    }

    // A tapped option closes the window and is reported.
    protected void Selected(int index) {
        // The window is hidden before the listener runs, so the listener may open another window.
        hide();
        listener.HasChanged(index);
    }
}
