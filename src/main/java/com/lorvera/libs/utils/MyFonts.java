package com.lorvera.libs.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvera.libs.framework.AppGlobalInterface;

/**
 * The app's fonts, all from libGDX's bundled bitmap font with colour markup on, sized from the
 * screen; also the character size and padding the layouts are measured in.
 */
public class MyFonts {
    private static final String FONT_FILE = "com/badlogic/gdx/utils/lsans-15.fnt";
    private static final float FACTOR_SMALL = 0.8f;
    private static final float FACTOR_TINY = 0.65f;

    public float pad;
    public float charsizex;
    public float charsizey;
    public BitmapFont fontDefault, fontSmall, fontTiny, fontBig, fontTitle;

    public static float GetFactorSmall() { return FACTOR_SMALL; }
    public static float GetFactorTiny() { return FACTOR_TINY; }

    /**
     * A default text line is a thirtieth of the shorter screen side: 18 pixels on a 540x960
     * window. The padding is half a line.
     */
    public void Load(AppGlobalInterface appGlobal) {
        charsizey = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / 30f;
        pad = charsizey / 2;
        BitmapFont base = new BitmapFont(Gdx.files.classpath(FONT_FILE));
        base.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        float scale = charsizey / base.getLineHeight();
        fontDefault = CreateFont(base, scale);
        fontSmall = CreateFont(base, scale * FACTOR_SMALL);
        fontTiny = CreateFont(base, scale * FACTOR_TINY);
        fontBig = CreateFont(base, scale * 1.5f);
        fontTitle = CreateFont(base, scale * 2f);
        charsizex = new GlyphLayout(fontDefault, "A").width;
    }

    private BitmapFont CreateFont(BitmapFont base, float scale) {
        BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.classpath(FONT_FILE), false), base.getRegions(), false);
        font.getData().setScale(scale);
        font.getData().markupEnabled = true;
        return font;
    }

    /**
     * Loads a JSON skin whose styles name these fonts ("font", "font_small", "font_tiny",
     * "font_big", "fontoutline") and the 1x1 "white" region that tinted drawables use.
     */
    public Skin CreateSkin(FileHandle skinFile) {
        Skin skin = new Skin();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("white", new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
        skin.add("font", fontDefault);
        skin.add("font_small", fontSmall);
        skin.add("font_tiny", fontTiny);
        skin.add("font_big", fontBig);
        skin.add("fontoutline", fontTitle);
        skin.load(skinFile);
        return skin;
    }
}
