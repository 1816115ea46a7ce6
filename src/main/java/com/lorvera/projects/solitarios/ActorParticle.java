package com.lorvera.projects.solitarios;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One particle of the bursts and the confetti: a circle (shape 0) or a star (any other shape),
 * tinted with its colour, at (x, y) with the given size; scale, rotation and alpha apply.
 */
public class ActorParticle extends Image {
    public ActorParticle(AppGlobal appGlobal, int shapeType, Color color, float size, float x, float y) {
        super(appGlobal.GetAssets().GetParticleTextureRegion(shapeType));
        setColor(color);
        setBounds(x, y, size, size);
    }
}
