package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.ObjectMap;

public class UIStyles {
    public enum Styles {
        STYLE_CUSTOM,
        STYLE_TRANSPARENT,
        STYLE_GREEN
    }

    public static void ApplyStyle(TextButton button, float fontScale) {
        button.getLabel().setFontScale(fontScale);
    }

    /**
     * The button's text in one of the skin's fonts, e.g. "fontoutline".
     */
    public static void ApplyStyle(TextButton button, String fontName) {
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(button.getStyle());
        buttonStyle.font = button.getSkin().getFont(fontName);
        button.setStyle(buttonStyle);
    }

    /**
     * STYLE_GREEN: a green button; STYLE_TRANSPARENT: a see-through box with a grey border, as the
     * tap-to-edit fields of the account windows.
     */
    public static void ApplyStyle(TextButton button, Styles style, TextureAtlas uiAtlas) {
        if (style == Styles.STYLE_GREEN)
            ApplyStyle(button, style, uiAtlas, new Color(0x2e7d32ff), new Color(0x1b5e20ff), Color.WHITE);
        else
            ApplyStyle(button, style, uiAtlas, Color.CLEAR, new Color(1, 1, 1, 0.2f), Color.GRAY);
    }

    /**
     * STYLE_CUSTOM: the button is filled with color1, with color2 while pressed, inside a border
     * of color3.
     */
    public static void ApplyStyle(TextButton button, Styles style, TextureAtlas uiAtlas, Color color1, Color color2, Color color3) {
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(button.getStyle());
        buttonStyle.up = BoxDrawable(color1, color3);
        buttonStyle.down = BoxDrawable(color2, color3);
        button.setStyle(buttonStyle);
    }

    // The boxes made so far, by their colours: a rebuilt stage takes the same ones again.
    private static final ObjectMap<String, NinePatchDrawable> boxes = new ObjectMap<>();

    /**
     * A stretchable box: a 6x6 texture with a 2-pixel border around its fill.
     */
    private static NinePatchDrawable BoxDrawable(Color fill, Color border) {
        String key = fill + "/" + border;
        if (boxes.containsKey(key)) return boxes.get(key);
        Pixmap pixmap = new Pixmap(6, 6, Pixmap.Format.RGBA8888);
        // The fill replaces the border's pixels, so a see-through fill stays see-through.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(border);
        pixmap.fill();
        pixmap.setColor(fill);
        pixmap.fillRectangle(2, 2, 2, 2);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        boxes.put(key, new NinePatchDrawable(new NinePatch(texture, 2, 2, 2, 2)));
        return boxes.get(key);
    }
}
