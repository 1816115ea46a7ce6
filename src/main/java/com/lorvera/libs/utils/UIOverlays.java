package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

/**
 * Draws images and texts over an actor that is already laid out. Overlays let touches through to
 * the actor below.
 */
public class UIOverlays {

    /**
     * A square image of sizeFrac times the target's height, centred at (xFrac, yFrac) of the
     * target: (0.5, 0.1, 0.5) on a 400x100 button gives a 50x50 image centred at (40, 50).
     */
    public static Image OverlayImage(Actor target, TextureRegion region, float sizeFrac, float xFrac, float yFrac) {
        Image image = new Image(region);
        float size = target.getHeight() * sizeFrac;
        image.setSize(size, size);
        image.setTouchable(Touchable.disabled);
        Attach(target, image, target.getWidth() * xFrac, target.getHeight() * yFrac, Align.center);
        return image;
    }

    /**
     * The label's vertical centre is at yFrac of the target's height. With Align.center, x is a
     * fraction of the width where the label is centred; otherwise x is a pixel inset from the
     * side given by align.
     */
    public static Label OverlayText(Actor target, String text, Skin skin, String labelStyle, float x, float yFrac, int align) {
        Label label = new Label(text, skin, labelStyle);
        label.setTouchable(Touchable.disabled);
        label.pack();
        float posX;
        int anchor;
        if (align == Align.center) {
            posX = target.getWidth() * x;
            anchor = Align.center;
        } else if ((align & Align.right) != 0) {
            posX = target.getWidth() - x;
            anchor = Align.right;
        } else {
            posX = x;
            anchor = Align.left;
        }
        label.setAlignment(anchor);
        Attach(target, label, posX, target.getHeight() * yFrac, anchor);
        return label;
    }

    // Groups take the overlay as a child; other actors get it beside them in their parent.
    private static void Attach(Actor target, Actor overlay, float x, float y, int anchor) {
        if (target instanceof Group) {
            overlay.setPosition(x, y, anchor);
            ((Group) target).addActor(overlay);
        } else {
            overlay.setPosition(target.getX() + x, target.getY() + y, anchor);
            target.getParent().addActor(overlay);
        }
    }
}
