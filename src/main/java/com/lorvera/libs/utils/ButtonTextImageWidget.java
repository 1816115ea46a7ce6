package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * An option row: a wrapped text, and an image on the right (a check box) in a margin of
 * marginSize. A click anywhere on the row reaches its listeners.
 */
public class ButtonTextImageWidget extends Table {
    private Label label;
    private Image image;

    public ButtonTextImageWidget(Skin skin) {
        super(skin);
    }

    public void Create(float w, float h, String text, TextureRegion region, Drawable background, float marginSize) {
        if (background != null) setBackground(background);
        label = new Label(text, getSkin(), "default");
        label.setWrap(true);
        image = new Image(new TextureRegionDrawable(region), Scaling.fit);
        add(label).width(w - marginSize).maxHeight(h);
        add(image).size(marginSize / 2).padLeft(marginSize / 4).padRight(marginSize / 4);
        setTouchable(Touchable.enabled);
    }

    /**
     * A null text keeps the current one.
     */
    public void SetLabelImage(String text, TextureRegion region) {
        if (text != null) label.setText(text);
        image.setDrawable(new TextureRegionDrawable(region));
    }
}
