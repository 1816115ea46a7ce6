/*
 * A modal debug dialog that shows stage and display metrics and offers buttons that open other
 * test windows or run platform and parsing tests. The static Show builds a multi-line text from
 * two language strings, the stage size, the Gdx.graphics and back-buffer sizes, the back-buffer
 * scale and the safe insets, then creates the window and shows it on the given stage. The override
 * InitializeControls lays out a scrolling column holding that text and the test buttons, with a
 * separate row below it for a Close button. Every test button listener passes the same captured
 * stage and screen interface on to the window it opens.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.DEBUGTests;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.libs.Log;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.utils.WindowModal;

public class WindowDebug extends WindowModal {
    /**
     * Kept from the constructor so that the click listeners built in InitializeControls can reach
     * the app globals and the screen interface.
     */
    AppGlobalInterface appGlobalI;
    String text;
    ScreenInterface screenInterface;
    public WindowDebug(AppGlobalInterface appGlobalI, String title, String text, ScreenInterface screenInterface) {
        // The skin comes from the app globals, and the "dialog" window style is read from that
        // skin.
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.text = text;
        this.screenInterface = screenInterface;
    }

    @Override
    public void InitializeControls(final Stage stage) {
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();

        // Base padding taken from the font settings; the half and quarter values space the
        // buttons, so a pad of 16 gives 8 on each side and 4 above every button.
        float group_pad = this.appGlobalI.GetMyAssets().GetMyFonts().pad;
        float group_pad2 = group_pad / 2;
        float group_pad4 = group_pad / 4;

        this.pad(group_pad);
        // The top padding is three times the base pad, for example 48 with a pad of 16, so the
        // content sits lower than on the other sides.
        this.padTop(group_pad*3);

        Table table = new Table(getSkin());
        // The content table expands to fill its cell, and row() starts a new row, so the options
        // table added next sits below it.
        this.add(table).expand().fill();
        this.row();

        Table tableOptions = new Table(getSkin());
        this.add(tableOptions);

        // Wide stages get buttons at 65% of the stage width and all others at 85%: 1280x720 gives
        // a ratio of about 1.78 and a width of 832, while 720x1280 gives 0.5625 and a width of
        // 612.
        float screenRatio = stageWidth / stageHeight;
        float buttonWidth = Math.round(stageWidth * (screenRatio > 1.0f ? 0.65f : 0.85f));

        // debug info
        Table tableResults = new Table(getSkin());
        Label txtInfo = new Label(this.text, getSkin(), "label_small");
        txtInfo.setColor(Color.LIGHT_GRAY);
        // The info label takes the same width as the buttons, so the text and the buttons line up
        // in one column.
        tableResults.add(txtInfo).center().width(buttonWidth);
        tableResults.row();
        //menu leaderboard
        if (true) {
            TextButton button_default = new TextButton("Test WindowLeaderboard", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The leaderboard title is looked up through Messages, so its text follows the
                    // current language.
                    WindowLeaderboard.Show(appGlobalI, stage, Messages.GET(appGlobalI, Messages.Leaderboard_title), screenInterface);
                }
            });

            // Every button gets the shared width and 1.1 times its natural height, with the same
            // spacing, so the column stays even.
            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        //menu user edit
        if (true) {
            TextButton button_default = new TextButton("Test WindowUserEdit", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    WindowUserEdit.Show(appGlobalI, stage, screenInterface);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        if (true) {
            TextButton button_default = new TextButton("Test WindowColorPicker", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Opens the color picker with Color.FIREBRICK and a null final argument.
                    WindowColorPicker.Show(appGlobalI, stage, screenInterface, Color.FIREBRICK, null);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        if (true) {
            TextButton button_default = new TextButton("Test Freetype fonts", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    WindowDebugFreeTypeTests.Show(appGlobalI, stage, screenInterface);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        if (true) {
            TextButton button_default = new TextButton("Test ScrollPane", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    WindowDebugScrollPane.Show(appGlobalI, stage, screenInterface);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        // menu select country
        if (true) {
            TextButton button_default = new TextButton("Test Select Country", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The country window is created directly rather than through a static Show,
                    // and its listener only logs the selected code.
                    new WindowSelectCountry(appGlobalI, new WindowSelectCountry.ChangedListener() {
                        @Override
                        public void Changed(String code) {
                            Log.d("@@@MAIN","SELECTED : " + code);
                        }
                    }).show(stage);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        // menu parseInt
        if (true) {
            TextButton button_default = new TextButton("Test parseInt", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Both DEBUGTests results are written to the log and not shown in the dialog.
                    Log.d("@@@MAIN","Test1. " + DEBUGTests.Test_parseInt());
                    Log.d("@@@MAIN","Test2. " + DEBUGTests.Test_parseInt_Speed());

                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        // menu Show Interstitial
        if (true) {
            TextButton button_default = new TextButton("Test Show Interstitial AD", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The platform parameters may be null, so the call is skipped when they are
                    // absent; option 1 is sent with an empty string.
                    if (appGlobalI.GetPlatformParameters() != null) appGlobalI.GetPlatformParameters().ExecuteOption(1, "");

                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        if (true) {
            TextButton button_default = new TextButton("Test Show ADS Inspector *TEST*", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Uses the same option number as the interstitial button and differs only in
                    // its "ADS_INSPECTOR" string argument.
                    if (appGlobalI.GetPlatformParameters() != null) appGlobalI.GetPlatformParameters().ExecuteOption(1, "ADS_INSPECTOR");
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        if (true) {
            TextButton button_default = new TextButton("Test WindowDebugZoomPanImage", getSkin(), "button_normal");
            button_default.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    WindowDebugZoomPanImage.Show(appGlobalI, stage, screenInterface);
                }
            });

            tableResults.add(button_default).size(buttonWidth, button_default.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
            tableResults.row();
        }
        // The results table sits inside a scroll pane, so the list of buttons can scroll when it
        // is taller than the window.
        ScrollPane scrollPane = new ScrollPane(tableResults, getSkin());
        // With scrollbars on top, the bars are drawn over the content and take no layout space of
        // their own.
        scrollPane.setScrollbarsOnTop(true);
        table.add(scrollPane);


        // close button
        TextButton button_close = new TextButton("Close", getSkin(), "button_big");
        button_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes only this dialog; windows opened from it are shown on the stage on their
                // own.
                hide();
            }
        });
        // The Close button uses the same width and height rule as the test buttons but the larger
        // "button_big" style.
        tableOptions.add(button_close).size(buttonWidth, button_close.getHeight() * 1.1f).padTop(group_pad4).expand().padLeft(group_pad2).padRight(group_pad2);
        tableOptions.row();
    }

    public static void Show(final AppGlobalInterface appGlobalI, final Stage stage, ScreenInterface si) {
        // The name and version come from LANG_GET, and each metric after them goes on its own line
        // through the "\n" suffixes.
        String sText = appGlobalI.LANG_GET("NAME") + " v." + appGlobalI.LANG_GET("VERSION") + "\n";
        sText+="Stage size = " + stage.getWidth() + "x" + stage.getHeight() + "\n";
        sText+="Gdx.graphics size = " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() + "\n";
        // The back-buffer size and scale are listed next to the logical graphics size, so any
        // difference between the two can be compared.
        sText+="Gdx.graphics BackBuf= " + Gdx.graphics.getBackBufferWidth() + "x" + Gdx.graphics.getBackBufferHeight() + "\n  scale="+ Gdx.graphics.getBackBufferScale() + "\n";
        // The safe insets are the screen margins on each edge, shown in left, right, top, bottom
        // order.
        sText+="Insets L=" + Gdx.graphics.getSafeInsetLeft() + "  R=" + Gdx.graphics.getSafeInsetRight() + "  T=" + Gdx.graphics.getSafeInsetTop() + "  B=" + Gdx.graphics.getSafeInsetBottom() + "\n";

        // The finished text goes to the constructor, which stores it for the label that
        // InitializeControls builds.
        new WindowDebug(appGlobalI, "Debug Window", sText, si).show(stage);
    }
}
