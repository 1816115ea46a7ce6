package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Plain actors drawn with a one-colour texture.
 */
public class UIActorCreator {

    /**
     * A filled rectangle of the colour, w wide and h high, with its lower left corner at (x, y).
     */
    public static Image Rectangle(Color color, float x, float y, float w, float h) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Image image = Line(pixmap, x, y, w, true, h);
        pixmap.dispose();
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
}
