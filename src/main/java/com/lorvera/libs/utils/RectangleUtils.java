package com.lorvera.libs.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class RectangleUtils {
    /**
     * Stretches the rectangles' vertical band from [fromY1, fromY2] to [toY1, toY2], as fractions
     * of the stage height: with (0.2, 1, 0, 1) on a 1000-high stage, y 200 becomes 0 and y 600
     * becomes 500, and heights grow by the same 1.25.
     */
    public static void RectangleExpand(Stage stage, float fromY1, float fromY2, float toY1, float toY2, Rectangle... rects) {
        float h = stage.getHeight();
        float scale = (toY2 - toY1) / (fromY2 - fromY1);
        for (Rectangle r : rects) {
            r.y = toY1 * h + (r.y - fromY1 * h) * scale;
            r.height *= scale;
        }
    }
}
