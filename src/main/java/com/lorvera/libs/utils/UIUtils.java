package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class UIUtils {

    /**
     * Sizes the image to fit inside rect with its own proportions, centred across, and placed up
     * or down by offset times the height left over: with offset 0 it is centred, with 0.2 it sits
     * 20% of the spare height above the centre.
     */
    public static void ActorPosition(Image actor, Rectangle rect, float offset) {
        float prefW = Math.max(1f, actor.getPrefWidth());
        float prefH = Math.max(1f, actor.getPrefHeight());
        float scale = Math.min(rect.width / prefW, rect.height / prefH);
        float w = prefW * scale;
        float h = prefH * scale;
        float spareH = rect.height - h;
        actor.setSize(w, h);
        actor.setPosition(rect.x + (rect.width - w) / 2, rect.y + spareH / 2 + spareH * offset);
    }

    /**
     * Height of one line of text in the skin's label style.
     */
    public static float GetTextHeight(Skin skin, String labelStyle) {
        return skin.get(labelStyle, Label.LabelStyle.class).font.getLineHeight();
    }

    /**
     * Height of the label's text, wrapped at wrapWidth when wrapWidth is over 0.
     */
    public static float GetTextHeight(Label label, float wrapWidth) {
        BitmapFont font = label.getStyle().font;
        float oldX = font.getScaleX(), oldY = font.getScaleY();
        font.getData().setScale(oldX * label.getFontScaleX(), oldY * label.getFontScaleY());
        GlyphLayout layout = new GlyphLayout(font, label.getText(), Color.WHITE, Math.max(0, wrapWidth), Align.left, wrapWidth > 0);
        font.getData().setScale(oldX, oldY);
        return layout.height;
    }

    /**
     * Shrinks the label's font until its text fits maxWidth; it never grows it, so reset the
     * scale first where a shorter text should grow back.
     */
    public static void LabelScaleToFitW(Label label, float maxWidth) {
        float width = label.getPrefWidth();
        if (width > maxWidth) label.setFontScale(label.getFontScaleX() * maxWidth / width);
    }

    /**
     * Width and height of the text in the label style's font, at (0, 0).
     */
    public static Rectangle GetTextSize(Skin skin, String labelStyle, String text) {
        GlyphLayout layout = new GlyphLayout(skin.get(labelStyle, Label.LabelStyle.class).font, text);
        return new Rectangle(0, 0, layout.width, layout.height);
    }
}
