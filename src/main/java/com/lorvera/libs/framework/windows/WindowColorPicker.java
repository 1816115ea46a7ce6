package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.WindowModal;

/**
 * A colour palette to touch or drag on, over a sample of the colour picked. Each colour reached
 * goes to the listener at once, and closing the window tells it so; the listener may be null.
 */
public class WindowColorPicker extends WindowModal {
    public interface WindowColorPickerListener {
        void Changing(Color color);
        void Closed();
    }

    // The palette texture is drawn once, PALETTE_W hues by PALETTE_H shades.
    private static final int PALETTE_W = 36, PALETTE_H = 16;
    private static Texture palette;

    private final AppGlobalInterface appGlobalI;
    private final Color color;
    private final WindowColorPickerListener listener;
    private Image sample;

    private WindowColorPicker(AppGlobalInterface appGlobalI, Color initial, WindowColorPickerListener listener) {
        super(Messages.GET(appGlobalI, Messages.Color_selector), appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.color = new Color(initial);
        this.listener = listener;
    }

    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface, Color initial, WindowColorPickerListener listener) {
        new WindowColorPicker(appGlobalI, initial, listener).show(stage);
    }

    /**
     * Across the palette the hue goes round from red (0) to red (1). Down it, the top half goes
     * from white to the full colour and the bottom half from the full colour to black: (1/3, 0.5)
     * is pure green.
     */
    public static Color ColorAt(float x, float y) {
        float saturation = Math.min(1f, y * 2), value = Math.min(1f, 2 - y * 2);
        return new Color(Color.WHITE).fromHsv(x * 360f % 360f, saturation, value);
    }

    private static Texture Palette() {
        if (palette == null) {
            Pixmap pixmap = new Pixmap(PALETTE_W, PALETTE_H, Pixmap.Format.RGBA8888);
            for (int i = 0; i < PALETTE_W; i++)
                for (int j = 0; j < PALETTE_H; j++)
                    pixmap.drawPixel(i, j, Color.rgba8888(ColorAt((i + 0.5f) / PALETTE_W, (j + 0.5f) / PALETTE_H)));
            palette = new Texture(pixmap);
            palette.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap.dispose();
        }
        return palette;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        pad(pad);
        padTop(pad * 3);

        // The palette is 80% of the stage's shorter side wide and half as tall.
        float width = Math.min(stage.getWidth(), stage.getHeight()) * 0.8f;
        Image paletteImage = new Image(Palette());
        paletteImage.setName("palette");
        paletteImage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Pick(x / event.getListenerActor().getWidth(), 1 - y / event.getListenerActor().getHeight());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Pick(x / event.getListenerActor().getWidth(), 1 - y / event.getListenerActor().getHeight());
            }
        });
        add(paletteImage).size(width, width / 2).pad(pad);
        row();
        sample = UIActorCreator.Rectangle(color);
        add(sample).size(width, appGlobalI.GetMyAssets().GetMyFonts().charsizey * 2).pad(pad);
        row();

        TextButton close = Button(Messages.GET(appGlobalI, Messages.Close), this::hide);
        add(close).size(close.getWidth() * 1.5f, close.getHeight() * 1.3f).padTop(pad);
    }

    // A drag that leaves the palette keeps to its edge.
    private void Pick(float x, float y) {
        color.set(ColorAt(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y))));
        sample.setColor(color);
        if (listener != null) listener.Changing(new Color(color));
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) listener.Closed();
    }
}
