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
     * A background in the colour packed as RGBA, alpha in the lowest byte: 0x20202040 is a dark
     * grey at a quarter opacity.
     */
    public static SpriteDrawable Background(int rgba8888) {
        Sprite sprite = new Sprite(White());
        sprite.setColor(new Color(rgba8888));
        return new SpriteDrawable(sprite);
    }
}
