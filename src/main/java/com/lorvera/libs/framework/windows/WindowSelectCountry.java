/*
 * Shows a modal list of countries, each drawn as a flag plus a wrapped name, and reports the
 * chosen country code to a ChangedListener before closing. The country list either comes from the
 * caller or is loaded by the constructor. InitializeControls then builds one separator row and one
 * clickable row per entry inside a scroll pane, with a Close button underneath. The nested
 * ButtonImageTextWidget lays out each row as an icon column beside a text column and reads the
 * outer window's font padding.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowModal;

public class WindowSelectCountry extends WindowModal {
    /**
     * Source of the rows, in list order; each entry supplies a display name and the code used for
     * the flag lookup and the callback.
     */
    Countries countries;
    ChangedListener changedListener;
    AppGlobalInterface appGlobalI;

    public interface ChangedListener {
        void Changed(String country);
    }

    /**
     * Builds its own Countries and loads it at once, so the list is ready before
     * InitializeControls runs.
     */
    public WindowSelectCountry(AppGlobalInterface appGlobalI, ChangedListener changedListener) {
        super(Messages.GET(appGlobalI, Messages.Country_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.changedListener = changedListener;
        countries = new Countries();
        countries.Load(appGlobalI, true);
    }
    /**
     * Reuses a caller-supplied Countries without loading it, so the caller must pass one that is
     * already filled.
     */
    public WindowSelectCountry(AppGlobalInterface appGlobalI, Countries countries, ChangedListener changedListener) {
        super(Messages.GET(appGlobalI, Messages.Country_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.changedListener = changedListener;
        this.countries = countries;
    }
    /**
     * Keeps the dialog at least 160x160 and at most 99% of the stage in each direction.
     */
    @Override
    public WindowMinMaxSize GetMinMaxSize(Stage stage) {
        return new WindowMinMaxSize(160 * 1.f, 160 * 1.f, stage.getWidth()*0.99f, stage.getHeight()*0.99f);
    }

    @Override
    public void InitializeControls(Stage stage) {
        // A 1x1 grey texture stretched by each Image into the separator lines; libGDX uploads the
        // pixels when the Texture is built, so disposing the pixmap right after is fine.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.GRAY);
        pixmap.fill();
        Texture lineTexture = WindowTexture(new Texture(pixmap));
        pixmap.dispose();

        // May be null, in which case every row is built without a flag.
        TextureAtlas atlas = appGlobalI.GetMyAssets().GetFlagsTextureAtlas();

        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        float padmid = pad / 2;
        float padsmall = pad / 4;

        pad(pad);
        padTop(pad * 3f);

        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        Table table_buttons = new Table(skin);
        add(table_buttons);

        Table table_levels = new Table(skin);

        // Row width: 80% of the stage in landscape and 99% in portrait, minus four pads. For
        // example, a 1000-wide landscape stage with pad 10 gives 800 - 40 = 760.
        boolean mustUseHorizontalBoxes = stage.getWidth() > stage.getHeight();
        float w = stage.getWidth() * (mustUseHorizontalBoxes ? 0.8f : 0.99f) - pad * 4f;

        float h = UIUtils.GetTextHeight(skin, "default") * 2.f;
        float padbox = pad;

        for (int i = 0; i < countries.countries.size(); i++) {

            String name = countries.countries.get(i).name;
            // Final so the click listener can capture it; the listener reports this code, not the
            // display name.
            final String code = countries.countries.get(i).code;

            TextureAtlas.AtlasRegion textureregion = null;
            if (atlas != null) {
                // findRegion returns null when no region has this code, and the widget then leaves
                // the icon cell empty.
                textureregion = atlas.findRegion(code);
            }

            ButtonImageTextWidget b = new ButtonImageTextWidget(skin);


            b.pad(padbox);
            b.Create(w, h, textureregion, name, null);

            // Notifies the listener, if any, with the row's code and then closes the dialog, so
            // one tap both selects and dismisses.
            b.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (changedListener != null) {
                        changedListener.Changed(code);
                    }
                    hide();
                }
            });

            // thin separator line above each country
            table_levels.row();
            // The line height is clamped to at least 1 pixel: with h = 40, h/100 is 0.4, so 1 is
            // used.
            table_levels.add(new Image(lineTexture)).size(w-padmid, Math.max(1f, h/100)).pad(padsmall);

            table_levels.row();
            table_levels.add(b).height(h).padLeft(padsmall).padRight(padsmall);
        }

        ScrollPane levelsScrollPane = new ScrollPane(table_levels, skin);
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
     * Inner, non-static class, so Create can read appGlobalI from the enclosing window.
     */
    public class ButtonImageTextWidget extends Table {
        Skin skin;

        public ButtonImageTextWidget(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Splits w into a 14% icon column and an 82% text column; backBox is optional and only
         * applied when non-null.
         */
        public void Create(float w, float h, TextureRegion texIcon, String text, Drawable backBox) {

            if (backBox != null)
                this.setBackground(backBox);

            float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

            float pad_small = pad / 4;

            float text_w = w * 0.82f;
            // The icon is sized to one text line plus a third, so flags match the label height.
            float height_row = UIUtils.GetTextHeight(skin, "default") * 1.33f;

            Table table_icono = new Table();
            Table table_text = new Table();

            this.add(table_icono).width(w * 0.14f);
            this.add(table_text).width(text_w);

            if (texIcon != null) {
                Image icon = new Image(new TextureRegionDrawable(texIcon));
                icon.setSize(height_row, height_row);
                icon.setScaling(Scaling.fill);
                table_icono.add(icon).height(height_row);
            }

            Label textLabel = new Label(text, skin, "default");
            textLabel.setWidth(text_w);
            textLabel.setWrap(true);
            // Scales the wrapped label down to fit 90% of its column, which leaves some margin
            // inside the 95%-wide cell.
            UIUtils.LabelScaleToFitW(textLabel, text_w * 0.90f);
            table_text.add(textLabel).width(text_w * 0.95f).pad(pad);

            // Rows are Tables, so they must be made touchable explicitly for the ClickListener to
            // receive taps.
            this.setTouchable(Touchable.enabled);
            this.pad(pad_small);
        }

    }

}
