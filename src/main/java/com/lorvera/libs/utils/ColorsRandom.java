/*
 * Builds opaque random colours from the caller's Random, so one seeded generator repeats the same
 * colours.
 */
package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;

import java.util.Random;

public class ColorsRandom {
    // Pastel: each channel between 0.6 and 1.
    public static Color GetRandomColorPastel(Random rnd) {
        return new Color(0.6f + rnd.nextFloat() * 0.4f, 0.6f + rnd.nextFloat() * 0.4f, 0.6f + rnd.nextFloat() * 0.4f, 1f);
    }
}
