/*
 * Each render call counts the remaining time down by delta, then draws a dark translucent box with
 * the wrapped label over it, both at one fading alpha. Once the time runs out, render returns at
 * once, so the caller may keep calling it every frame.
 */
package com.lorvera.libs.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * A short message over the screen's lower part, shown for a few seconds and fading out at the end.
 * The screen draws it after its stage with render().
 */
public class Toast {
    private static final float DURATION = 3f;
    /**
     * Only the last half second fades: with 0.25 s left, alpha is 0.25 / 0.5 = 0.5, and before
     * that it stays 1.
     */
    private static final float FADE = 0.5f;

    private final Label label;
    private final Drawable background;
    private final Batch batch;
    private float timeLeft = DURATION;

    public Toast(String text, Skin skin, Batch batch) {
        this.batch = batch;
        label = new Label(text, skin, "label_small");
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setWidth(Gdx.graphics.getWidth() * 0.8f);
        label.setHeight(label.getPrefHeight());
        label.setPosition(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.15f);
        background = skin.newDrawable("white", new Color(0, 0, 0, 0.75f));
    }

    public void render(float delta) {
        if (timeLeft <= 0) return;
        timeLeft -= delta;
        float alpha = Math.min(1f, Math.max(0f, timeLeft) / FADE);
        float pad = label.getHeight() / 3;
        // Screen-pixel projection, because the label was placed in screen pixels whatever
        // projection the batch last held.
        batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.begin();
        batch.setColor(1, 1, 1, alpha);
        background.draw(batch, label.getX() - pad, label.getY() - pad, label.getWidth() + pad * 2, label.getHeight() + pad * 2);
        batch.setColor(Color.WHITE);
        label.draw(batch, alpha);
        batch.end();
    }
}
