package com.lorvera.libs.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Finds each region of an atlas by name once. With no atlas, or no region of that name, the
 * region is null.
 */
public class TextureRegionCache {
    private final TextureAtlas atlas;
    private final ObjectMap<String, TextureRegion> regions = new ObjectMap<>();

    public TextureRegionCache(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public TextureRegion GetRegion(String name) {
        if (atlas == null || name == null) return null;
        if (!regions.containsKey(name)) regions.put(name, atlas.findRegion(name));
        return regions.get(name);
    }
}
