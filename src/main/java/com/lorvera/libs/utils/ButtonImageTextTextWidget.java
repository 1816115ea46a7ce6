package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * An option row: an image on the left (a check box or a radio button), and a title over a wrapped
 * text. A click anywhere on the row reaches its listeners.
 */
public class ButtonImageTextTextWidget extends Table {
    private Image image;

    public ButtonImageTextTextWidget(Skin skin) {
        super(skin);
    }

    /**
     * The image is imageSize square, with half that space after it; the texts take the rest of w,
     * e.g. w 600 and imageSize 40 leave 540. background may be null.
     */
    public void Create(float w, float h, TextureRegion region, String title, String text, Drawable background, float imageSize) {
        if (background != null) setBackground(background);
        image = new Image(new TextureRegionDrawable(region), Scaling.fit);
        float textWidth = w - imageSize * 1.5f;
        Table texts = new Table();
        texts.add(new Label(title, getSkin(), "label_small")).width(textWidth).row();
        Label label = new Label(text, getSkin(), "label_tiny");
        label.setWrap(true);
        texts.add(label).width(textWidth);
        add(image).size(imageSize).padRight(imageSize / 2);
        add(texts).width(textWidth).maxHeight(h).align(Align.left);
        setTouchable(Touchable.enabled);
    }

    public void SetImage(TextureRegion region) {
        image.setDrawable(new TextureRegionDrawable(region));
    }
}
