package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvera.libs.utils.MyFonts;

import java.util.ArrayList;
import java.util.List;

/**
 * The atlases and fonts the word games share: controls, menu and in-house ads. load() runs
 * before any getter.
 */
public class MyAssetsBase implements MyAssetsInterface {
    private final AppGlobalInterface appGlobal;

    public TextureAtlas uiControlsAtlas;
    public TextureAtlas uiMenuAtlas;
    public TextureAtlas quarzoappsAtlas;
    public MyFonts myFonts;

    public MyAssetsBase(AppGlobalInterface appGlobal) {
        this.appGlobal = appGlobal;
    }

    public void load() {
        uiControlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
        uiMenuAtlas = new TextureAtlas(Gdx.files.internal("images/uimenu.atlas"));
        quarzoappsAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));
        myFonts = new MyFonts();
        myFonts.Load(appGlobal);
    }

    /**
     * The lines of a plain data file (UTF-8), trimmed, without the blank ones and the comments,
     * which start with '#'.
     */
    public static List<String> ReadDataLines(String path) {
        List<String> lines = new ArrayList<>();
        for (String line : Gdx.files.internal(path).readString("UTF-8").split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) lines.add(line);
        }
        return lines;
    }

    public TextureRegion GetUIControlsTextureRegion(String name) {
        return uiControlsAtlas.findRegion(name);
    }

    public TextureRegion GetUIMenuTextureRegion(String name) {
        return uiMenuAtlas.findRegion(name);
    }

    // These apps have no flags, avatars or reactions.
    @Override public TextureAtlas GetFlagsTextureAtlas() { return null; }
    @Override public TextureAtlas GetAvatarsTextureAtlas() { return null; }
    @Override public TextureAtlas GetReactionsTextureAtlas() { return null; }
    @Override public TextureAtlas GetUITextureAtlas() { return uiControlsAtlas; }
    @Override public MyFonts GetMyFonts() { return myFonts; }
}
