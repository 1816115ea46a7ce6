/*
 * Builds, when the window is laid out, one wrapping label per entry of SIZES, each in a BitmapFont
 * that one FreeTypeFontGenerator makes from the bundled TTF file. The labels are stacked in a
 * transparent scroll pane above a Close button. The fonts are kept in the fonts array because the
 * labels go on drawing with them after the generator is disposed. remove() frees them when the
 * window leaves the stage. Show is the entry point: it titles the window and puts it on the stage.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.utils.WindowModal;

/**
 * Debug window: one line of text in fonts that FreeType draws from a TTF file at several sizes, in
 * the colours of the default font.
 */
public class WindowDebugFreeTypeTests extends WindowModal {
    private static final String FONT_FILE = "fonts/DejaVuSans.ttf";
    private static final String SAMPLE = "The quick brown fox: ñ á é í ó ú ü ¿¡ 0123456789";
    // Sizes as multiples of the default font's character height.
    private static final float[] SIZES = {0.5f, 0.75f, 1f, 1.5f, 2f};

    private final AppGlobalInterface appGlobalI;
    /**
     * Owns every font made in InitializeControls; the labels only use them, so they must last as
     * long as the labels and are freed in remove().
     */
    private final Array<BitmapFont> fonts = new Array<>();

    public WindowDebugFreeTypeTests(AppGlobalInterface appGlobalI, String title) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        float charHeight = appGlobalI.GetMyAssets().GetMyFonts().charsizey;
        // The width is 65% of the stage width in landscape and 85% in portrait: a 960 by 540 stage
        // gives round(624.0) = 624.
        float width = Math.round(stage.getWidth() * (stage.getWidth() > stage.getHeight() ? 0.65f : 0.85f));
        pad(pad);
        padTop(pad * 3);

        Table lines = new Table(getSkin());
        // One generator makes every size and is disposed once the loop ends; the fonts it has made
        // stay usable after that.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_FILE));
        // The parameter object is reused, so each pass changes only its size before generating.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        for (float size : SIZES) {
            // The pixel size is the default character height times the factor, never below 6. A 20
            // px height gives 10, 15, 20, 30 and 40. An 8 px height gives round(4) = 4 for 0.5,
            // which is raised to 6.
            parameter.size = Math.max(6, Math.round(charHeight * size));
            BitmapFont font = generator.generateFont(parameter);
            fonts.add(font);
            // Each line begins with the pixel size it was generated at, so the sizes can be told
            // apart.
            Label label = new Label(parameter.size + " px: " + SAMPLE, new Label.LabelStyle(font, Color.WHITE));
            label.setWrap(true);
            lines.add(label).width(width).padBottom(pad / 2);
            lines.row();
        }
        generator.dispose();
        add(new ScrollPane(lines, getSkin(), "scrollpane_transparent")).expand().fill();
        row();
        TextButton close = Button("Close", this::hide);
        add(close).size(width, close.getHeight() * 1.1f).padTop(pad / 4);
    }

    // The fonts go with the window, once it has faded out.
    @Override
    public boolean remove() {
        // The array is cleared after disposing, so a later call to remove() finds nothing left to
        // free.
        for (BitmapFont font : fonts) font.dispose();
        fonts.clear();
        return super.remove();
    }

    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface) {
        new WindowDebugFreeTypeTests(appGlobalI, "FreeType fonts").show(stage);
    }
}
