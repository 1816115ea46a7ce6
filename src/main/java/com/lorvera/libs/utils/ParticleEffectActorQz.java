package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Runs a particle effect as an actor, emitting from the actor's position.
 */
public class ParticleEffectActorQz extends Actor {
    private final ParticleEffect effect;

    public ParticleEffectActorQz(ParticleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // getX already holds the parents' offset while a non-transform group draws.
        effect.setPosition(getX(), getY());
        effect.draw(batch);
    }
}
