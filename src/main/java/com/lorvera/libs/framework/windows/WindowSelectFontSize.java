/*
 * Presents a modal with five image buttons, one per font size code from 1 to 5, and passes the
 * tapped code to a ChangedListener before closing. InitializeControls builds the options inside a
 * scroll pane above a Close button. Each option's image is taken from the UI atlas by appending
 * the code to a fixed prefix. InitializeControlsX is a second builder that lays options out in a
 * column grid. In that grid every button reports code 1 and has no image.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.WindowModal;

public class WindowSelectFontSize extends WindowModal {
    ChangedListener changedListener;
    AppGlobalInterface appGlobalI;
    /**
     * Prefix for the atlas regions; the option with code n uses the region named with this prefix
     * followed by n.
     */
    private static final String UI_TEXTURE_NAME = "fontsize";
    /**
     * Codes run from 1 to this value inclusive, and the button size also scales with it.
     */
    private static final int NUM_OPTIONS = 5;

    public interface ChangedListener {
        /**
         * Receives a code in the range 1..NUM_OPTIONS.
         */
        void Changed(int codesize);
    }

    public WindowSelectFontSize(AppGlobalInterface appGlobalI, ChangedListener changedListener) {
        super(Messages.GET(appGlobalI, Messages.FontSize_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.changedListener = changedListener;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        pad(pad);
        padTop(pad * 3f);

        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        Table table_buttons = new Table(skin);
        add(table_buttons);

        Table tableoptions = new Table(skin);

        // Square button side, rounded to whole pixels: with pad 8 the side is round(8 * 5) = 40.
        float bheight = Math.round(pad * NUM_OPTIONS);
        for(int codesize=1; codesize <= NUM_OPTIONS; codesize++) {
            // row() is called on every pass, so each option sits on its own line and the options
            // form a single vertical column.
            tableoptions.row().colspan(3);
            // Copied into a final local so each anonymous listener keeps its own code instead of
            // the changing loop variable.
            final int butid = codesize;
            String texRegionName = UI_TEXTURE_NAME + codesize;
            TextureAtlas.AtlasRegion texture = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion(texRegionName);
            ImageButton button1 = new ImageButton(new TextureRegionDrawable(texture));
            button1.pad(pad/2);

            // Reports this button's code, if a listener is set, and then closes the dialog.
            button1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (changedListener != null) {
                        changedListener.Changed(butid);
                    }
                    hide();
                }
            });
            tableoptions.add(button1).size(bheight, bheight);
        }

        ScrollPane levelsScrollPane = new ScrollPane(tableoptions, skin);
        levelsScrollPane.setScrollbarsOnTop(true);
        table.add(levelsScrollPane);

        TextButton closeButton = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        table_buttons.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(pad);

    }

    /**
     * Grid layout variant: three columns when the stage is wider than tall, otherwise two, with
     * cells about 8.5 pads wide and 1.3 times as tall.
     */
    public void InitializeControlsX(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        pad((int) (pad));
        padTop((int) (pad * 3f));

        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        Table table_buttons = new Table(skin);
        add(table_buttons);

        Table tableoptions = new Table(skin);

             // With pad 10: colwidth = 85 and colheight = round(110.5) = 111.
             float colwidth = Math.round(pad * 8.5f);
             float colheight = Math.round(colwidth * 1.3f);

            int columns = stage.getWidth() >  stage.getHeight() ? 3 : 2;

            for(int i=0; i < NUM_OPTIONS; i++) {
                // Starts a new row every `columns` options; with 5 options in 3 columns this gives
                // rows of 3 and 2.
                if ((i % columns) == 0)
                    tableoptions.row().colspan(columns);

                ImageButton ib = new ImageButton(new TextureRegionDrawable((TextureRegion) null));
                ib.pad(pad / 2);
                ib.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (changedListener != null) {
                            changedListener.Changed(1);
                        }

                        hide();
                    }
                });
                tableoptions.add(ib).size(colwidth, colheight);
                // Lets the button's image cell grow to fill the fixed grid cell size.
                ib.getImageCell().expand().fill();
            }

        ScrollPane levelsScrollPane = new ScrollPane(tableoptions, skin);
        levelsScrollPane.setScrollbarsOnTop(true);
        table.add(levelsScrollPane);

        TextButton closeButton = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        table_buttons.add(closeButton).size(closeButton.getWidth() * 1.5f, closeButton.getHeight() * 1.3f).padTop(pad);

    }

}
