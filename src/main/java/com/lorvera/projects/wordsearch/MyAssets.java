package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorvera.libs.framework.MyAssetsInterface;
import com.lorvera.libs.utils.MyFonts;
import com.lorvera.libs.utils.UIActorCreator;

/**
 * The atlases and fonts of the app; load() runs before any getter.
 */
public class MyAssets implements MyAssetsInterface {
    private final AppGlobal appGlobal;

    public TextureAtlas uiControlsAtlas;
    public TextureAtlas uiMenuAtlas;
    public TextureAtlas quarzoappsAtlas;
    public MyFonts myFonts;
    private final Panels panels = new Panels();

    public MyAssets(AppGlobal appGlobal) {
        this.appGlobal = appGlobal;
    }

    public void load() {
        uiControlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
        uiMenuAtlas = new TextureAtlas(Gdx.files.internal("images/uimenu.atlas"));
        quarzoappsAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));
        myFonts = new MyFonts();
        myFonts.Load(appGlobal);
    }

    public TextureRegion GetUIControlsTextureRegion(String name) {
        return uiControlsAtlas.findRegion(name);
    }

    public TextureRegion GetUIMenuTextureRegion(String name) {
        return uiMenuAtlas.findRegion(name);
    }

    public Panels GetPanels() {
        return panels;
    }

    /**
     * Plain one-colour panels: a panel fills pos, and a title bar covers the top titleHeight of
     * pos.
     */
    public static class Panels {
        public Image PanelCreate(Rectangle pos, Color color) {
            return UIActorCreator.Rectangle(color, pos.x, pos.y, pos.width, pos.height);
        }

        public Image TitleCreate(Rectangle pos, float titleHeight, Color color) {
            return UIActorCreator.Rectangle(color, pos.x, pos.y + pos.height - titleHeight, pos.width, titleHeight);
        }
    }

    // This app has no flags, avatars or reactions.
    @Override public TextureAtlas GetFlagsTextureAtlas() { return null; }
    @Override public TextureAtlas GetAvatarsTextureAtlas() { return null; }
    @Override public TextureAtlas GetReactionsTextureAtlas() { return null; }
    @Override public TextureAtlas GetUITextureAtlas() { return uiControlsAtlas; }
    @Override public MyFonts GetMyFonts() { return myFonts; }
}
