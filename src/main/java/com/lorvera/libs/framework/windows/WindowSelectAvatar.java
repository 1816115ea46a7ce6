/*
 * Shows a modal grid of every avatar in Avatars.AVATARS. Tapping one passes its name to
 * ChangedListener and closes the window, while Close closes it without reporting. The grid has 6
 * columns on a landscape stage and 4 otherwise, and sits in a scroll pane above the Close button.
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
import com.lorvera.libs.Avatars;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.WindowModal;

public class WindowSelectAvatar extends WindowModal {

    AppGlobalInterface appGlobalI;
    /**
     * Called with the chosen avatar name; Close never calls it.
     */
    ChangedListener changedListener;


    public WindowSelectAvatar(AppGlobalInterface appGlobalI, ChangedListener changedListener) {
        super(Messages.GET(appGlobalI, Messages.Avatar_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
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

        int num_columns;
        // A stage exactly as tall as it is wide counts as portrait and gets 4 columns.
        if (stage.getWidth() > stage.getHeight()) num_columns = 6;
        else num_columns = 4;

        // Cells are square, five padding units per side: a pad of 10 gives 50x50.
        final float imgSizeX = Math.round(5F * spaceBig);
        final float imgSizeY = Math.round(imgSizeX);
        for (int i = 0; i < Avatars.AVATARS.length; i++) {
            // A new row starts every num_columns avatars, so 10 avatars in portrait lay out as 4,
            // 4 and 2.
            if (i % num_columns == 0) {
                optionsTable.row().colspan(num_columns);
            }
            String nameava = Avatars.AVATARS[i];

            // Each name in Avatars.AVATARS is looked up as a region of the avatars atlas.
            TextureAtlas.AtlasRegion atlasBut = appGlobalI.GetMyAssets().GetAvatarsTextureAtlas().findRegion(nameava);

            ImageButton butPack = new ImageButton(new TextureRegionDrawable(atlasBut));
            butPack.pad((int) (spaceBig/2));
            butPack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Each listener captures its own name from this loop pass. The name is
                    // reported before the window hides.
                    changedListener.Changed(nameava);
                    hide();
                }
            });
            optionsTable.add(butPack).size(imgSizeX, imgSizeY);
            // The image fills the button inside its half-unit padding.
            butPack.getImageCell().expand().fill();

        }
        ScrollPane scrollPane = new ScrollPane(optionsTable, skin);
        scrollPane.setScrollbarsOnTop(true);
        mainTable.add(scrollPane);

        TextButton butCancel;
        butCancel = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_normal");
        butCancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }

        });
        // The Close button is 1.5 times its default width and 1.3 times its height.
        buttonsTable.add(butCancel).size(butCancel.getWidth() * 1.5F, butCancel.getHeight() * 1.3F).padTop(spaceBig);

    }


    @FunctionalInterface
    public interface ChangedListener {
        void Changed(String str);
    }


}
