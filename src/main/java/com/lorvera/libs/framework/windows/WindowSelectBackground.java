/*
 * Shows a modal grid of background images named by the caller's OPTIONS, drawn from the caller's
 * atlas. Tapping one reports its name to ChangedListener, if one was given, and closes the window;
 * Close just closes. The grid has 3 columns on a landscape stage and 2 otherwise, and the cells
 * are taller than they are wide.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public class WindowSelectBackground extends WindowModal {

    AppGlobalInterface appGlobalI;
    /**
     * Every entry of OPTIONS is looked up as a region name in this atlas.
     */
    TextureAtlas backsAtlas;
    String[] OPTIONS;
    /**
     * May be null; a tap then only closes the window.
     */
    ChangedListener changedListener;


    public WindowSelectBackground(AppGlobalInterface appGlobalI, TextureAtlas backsAtlas, String[] OPTIONS, ChangedListener changedListener) {
        super(Messages.GET(appGlobalI, Messages.Background_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.backsAtlas = backsAtlas;
        this.OPTIONS  =OPTIONS;
        this.changedListener = changedListener;
    }

    @Override
    public void InitializeControls(Stage stage) {
        final float spaceBig = appGlobalI.GetMyAssets().GetMyFonts().pad;

        pad((int) spaceBig);
        padTop((int) (spaceBig * 3F));

        Skin skin = getSkin();
        Table mainTable = new Table(skin);
        add(mainTable).expand().fill();
        row();

        Table buttonsTable = new Table(skin);
        add(buttonsTable);


        Table optionsTable = new Table(skin);

        // Cells are 8.5 padding units wide and 1.3 times as tall: a pad of 20 gives 170x221.
        final float imgSizeX = Math.round(8.5F * spaceBig);
        final float imgSizeY = Math.round(imgSizeX * 1.3F);

        int num_columns;
        // A square stage counts as portrait and gets 2 columns.
        if (stage.getWidth() > stage.getHeight()) num_columns = 3;
        else num_columns = 2;

        for (int i = 0; i < OPTIONS.length; i++) {
            // A new row starts every num_columns images, so 5 options in landscape lay out as 3
            // and 2.
            if (i % num_columns == 0) {
                optionsTable.row().colspan(num_columns);
            }
            String name = OPTIONS[i];

            TextureAtlas.AtlasRegion atlasBut = backsAtlas.findRegion(name);

            ImageButton butPack = new ImageButton(new TextureRegionDrawable(atlasBut));
            butPack.pad(spaceBig/2);
            butPack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each listener reports the name captured on its own loop pass, then hides the
                    // window.
                    if (changedListener!=null) changedListener.Changed(name);
                    hide();
                }
            });
            optionsTable.add(butPack).size(imgSizeX, imgSizeY);
            butPack.getImageCell().expand().fill();

        }
        ScrollPane scrollPane = new ScrollPane(optionsTable, skin);
        scrollPane.setScrollbarsOnTop(true);
        mainTable.add(scrollPane);

        TextButton butCancel;
        butCancel = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        butCancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }

        });
        // The Close button is 1.5 times its default width and 1.3 times its height, spaced one
        // padding unit below the grid.
        buttonsTable.add(butCancel).size(butCancel.getWidth() * 1.5F, butCancel.getHeight() * 1.3F).padTop(spaceBig);


    }


    /**
     * Receives the chosen option name from OPTIONS.
     */
    @FunctionalInterface
    public interface ChangedListener {
        void Changed(String str);
    }


}
