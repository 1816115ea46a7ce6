package com.lorvera.libs.framework;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvera.libs.PlatformParameters;

/**
 * What the shared windows and helpers need from an app's global state.
 */
public interface AppGlobalInterface {
    Skin GetSkin();
    MyAssetsInterface GetMyAssets();
    Preferences GetPreferences();
    // May be null where the app runs without a platform layer.
    PlatformParameters GetPlatformParameters();
    String LANG_GET(String key);
    // "es" or "en".
    String GetGameConfigLangCode();
}
