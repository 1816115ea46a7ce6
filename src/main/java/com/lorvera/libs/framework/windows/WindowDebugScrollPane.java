/*
 * Fills a table with ROWS buttons named row1 to row100. A click on a button sends its own caption
 * as a toast through the ScreenInterface. The table goes into a scroll pane that moves only
 * vertically, above a Close button. The screen interface given to Show is used only for those
 * toasts.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.utils.WindowModal;

/**
 * Debug window: a scroll pane of more rows than fit, to check that a drag scrolls the list while a
 * tap reaches the row it falls on (a toast names it).
 */
public class WindowDebugScrollPane extends WindowModal {
    private static final int ROWS = 100;

    private final AppGlobalInterface appGlobalI;
    private final ScreenInterface screenInterface;

    public WindowDebugScrollPane(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        float width = Math.round(stage.getWidth() * (stage.getWidth() > stage.getHeight() ? 0.65f : 0.85f));
        pad(pad);
        padTop(pad * 3);

        Table rows = new Table(getSkin());
        for (int i = 1; i <= ROWS; i++) {
            // The caption is copied into a final local on each pass, so each click listener
            // captures its own row's text.
            final String text = "Row " + i;
            TextButton row = new TextButton(text, getSkin(), "button_normal");
            // Names run from row1 to row100, so findActor can reach any given row.
            row.setName("row" + i);
            row.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    screenInterface.ShowToast(text);
                }
            });
            rows.add(row).width(width).padBottom(pad / 4);
            rows.row();
        }
        ScrollPane scrollPane = new ScrollPane(rows, getSkin());
        // Horizontal scrolling is off and vertical scrolling on; every row has the same width, so
        // only the list's height overflows.
        scrollPane.setScrollingDisabled(true, false);
        // Expanding and filling gives the pane whatever space the window has left, and the rows
        // beyond that space scroll.
        add(scrollPane).expand().fill();
        row();
        TextButton close = Button("Close", this::hide);
        add(close).size(width, close.getHeight() * 1.1f).padTop(pad / 4);
    }

    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface) {
        new WindowDebugScrollPane(appGlobalI, "ScrollPane", screenInterface).show(stage);
    }
}
