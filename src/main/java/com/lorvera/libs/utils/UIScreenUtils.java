package com.lorvera.libs.utils;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class UIScreenUtils {
    // A desktop window has no notch, so nothing of the screen is reserved at the top or sides.
    public static float GetTopNotchSize() {
        return 0;
    }

    public static float GetLeftRightNotchSize() {
        return 0;
    }

    /**
     * Percentages are fractions of the stage size, with y measured from the bottom. For a
     * 1080x1920 stage, (0.05, 0.95, 0.17, 0.25) gives x=54, y=326.4, w=972, h=153.6.
     */
    public static Rectangle GetScreenRect(Stage stage, float x1Perc, float x2Perc, float y1Perc, float y2Perc) {
        float x1 = x1Perc * stage.getWidth();
        float y1 = y1Perc * stage.getHeight();
        return new Rectangle(x1, y1, x2Perc * stage.getWidth() - x1, y2Perc * stage.getHeight() - y1);
    }
}
