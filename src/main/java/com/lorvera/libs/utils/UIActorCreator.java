package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * Solid colour actors and drawables, all drawn from one white pixel that they stretch and tint.
 */
public class UIActorCreator {
    private static Texture white;

    private static Texture White() {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(pixmap);
            pixmap.dispose();
        }
        return white;
    }

    /**
     * A one pixel image in the colour; its cell stretches it, e.g. into a separator line.
     */
    public static Image Rectangle(Color color) {
        Image image = new Image(White());
        image.setColor(color);
        return image;
    }

    /**
     * A filled rectangle of the colour, w wide and h high, with its lower left corner at (x, y).
     */
    public static Image Rectangle(Color color, float x, float y, float w, float h) {
        Image image = Rectangle(color);
        image.setBounds(x, y, w, h);
        return image;
    }

    /**
     * A line of the pixmap stretched from (x, y): rightwards len long and thick high when
     * horizontal, otherwise upwards len long and thick wide.
     */
    public static Image Line(Pixmap pixmap, float x, float y, float len, boolean horizontal, float thick) {
        Image image = new Image(new Texture(pixmap));
        image.setBounds(x, y, horizontal ? len : thick, horizontal ? thick : len);
        return image;
    }

    /**
     * A background in the colour packed as RGBA, alpha in the lowest byte: 0x20202040 is a dark
     * grey at a quarter opacity.
     */
    public static SpriteDrawable Background(int rgba8888) {
        Sprite sprite = new Sprite(White());
        sprite.setColor(new Color(rgba8888));
        return new SpriteDrawable(sprite);
    }
}
