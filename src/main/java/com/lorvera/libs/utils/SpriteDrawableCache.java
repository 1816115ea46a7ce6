package com.lorvera.libs.utils;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.IntMap;

/**
 * One solid colour drawable per colour, the colour packed as RGBA with alpha in the lowest byte.
 */
public class SpriteDrawableCache {
    private final IntMap<SpriteDrawable> drawables = new IntMap<>();

    public SpriteDrawable GetSpriteDrawable(int rgba8888) {
        if (!drawables.containsKey(rgba8888)) drawables.put(rgba8888, UIActorCreator.Background(rgba8888));
        return drawables.get(rgba8888);
    }
}
