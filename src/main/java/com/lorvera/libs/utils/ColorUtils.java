package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;

public class ColorUtils {
    /**
     * A new colour with r, g and b multiplied by factor and the same alpha; the given one is kept.
     */
    public static Color ColorDarken(Color color, float factor) {
        return new Color(color.r * factor, color.g * factor, color.b * factor, color.a);
    }
}
