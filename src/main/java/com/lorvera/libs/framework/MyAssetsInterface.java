package com.lorvera.libs.framework;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorvera.libs.utils.MyFonts;

public interface MyAssetsInterface {
    // The flags, avatars and reactions atlases are null in apps that have none.
    TextureAtlas GetFlagsTextureAtlas();
    TextureAtlas GetAvatarsTextureAtlas();
    TextureAtlas GetReactionsTextureAtlas();
    TextureAtlas GetUITextureAtlas();
    MyFonts GetMyFonts();
}
