/*
 * Builds and runs the word search game's main menu. The constructor routes input to the stage,
 * sometimes reports the current settings, creates the daily challenge tracker and loads the
 * particle atlas. Each resize calls RebuildStage, which makes a new stage holding a stack of an
 * empty background table and a UI table. The UI table's actors are placed at absolute positions
 * taken from screen-fraction rectangles chosen by orientation. RebuildStage sets a flag that
 * render checks after drawing, so PostInitializeControls runs once per rebuild. It finds the
 * buttons by their names "but1" to "but4", overlays icons on them and starts a half-second loop
 * that keeps the daily challenge button current.
 */
package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.Apps;
import com.LibJava.Utils.InHouseAds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorvera.libs.framework.LegalUtils;
import com.lorvera.libs.utils.CalcPercentages;
import com.lorvera.libs.utils.ColorUtils;
import com.lorvera.libs.utils.ParticleEffectActorQz;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;

/**
 * Main menu screen; only the post-initialize flag, the daily challenge tracker and the atlas
 * outlive a rebuild, and every actor is recreated with each new stage.
 */
public class MenuScreen extends AbstractScreen{
    //menu
    boolean mustPostInitialize = false;

    //button colors
    Color col1 = new Color(0xDC9D3EE5);
    /**
     * Colors are packed RGBA ints, so the last byte E5 (229 of 255) gives each button fill about
     * 90% opacity.
     */
    Color col2 = new Color(0xCB7922E5);
    Color col3 = new Color(0xA45A13E5);
    Color col4 = new Color(0x774A2DE5);
    Color col5no = new Color(0xA00A0AE5);
    Color col5yes = new Color(0x00BA42E5);
    Color col6 = new Color(0x634331E5);
    /**
     * colb is passed as the third color to each of the four custom button styles.
     */
    Color colb = new Color(0x202020E5);

    /**
     * Daily challenge tracker queried for state, day text and remaining time; it is created once
     * in the constructor, so it survives rebuilds.
     */
    COTD cotd;
    // The smoke's atlas, loaded once per screen; each rebuild's effect takes its regions from it.
    TextureAtlas particlesAtlas;

    /**
     * Points input at the current stage; RebuildStage does this again for each stage it builds.
     */
    public MenuScreen(MainGame mainGame){
        super(mainGame, MainGame.SCREEN_MENU, 0);
        Gdx.input.setInputProcessor(stage);

        // The launch time in milliseconds acts as a cheap random draw: only a time divisible by 20
        // triggers the report below.
        long currentTime = System.currentTimeMillis();

        //roughly once every 20 launches, the current settings are reported as properties
        if(currentTime % 20 == 0) {
            //----------- Property update start -------------------
            GameConfig config = GetAppGlobal().GetGameConfig();
            // Option 6 receives one "code_key|value" string per setting; booleans become 1 or 0,
            // and a volume of 0.75 is sent as 75 after scaling and rounding.
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_sound|" + (config.sounds ? "1" : "0"));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_lang|" + config.GetLang());
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_orientation|" + config.orientation);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_notifications|" + (config.notifications ? "1" : "0"));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_soundvolume|" + Math.round(config.sounds_volume * 100));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_theme|" + config.theme);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_letterfont|" + config.letterFont);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_set_level|" + config.set_level);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_fullscreen|" + config.fullscreen);
            //----------- Property update end -------------------
        }
        cotd = new COTD(mainGame.appGlobal);
        // buildUILayer loads the smoke effect from this atlas on each rebuild, and dispose
        // releases it.
        particlesAtlas = new TextureAtlas(Gdx.files.internal("effects/particles.atlas"));
    }
    /**
     * Every widget uses the skin held by the app global object, so no skin is created or disposed
     * here.
     */
    public Skin GetSkin(){
        return mainGame.appGlobal.GetSkin();
    }

    //region override methods

    Color backColor = Color.LIGHT_GRAY;
    /**
     * Clears to the theme back color, advances and draws the stage, then draws the toast on top of
     * it.
     */
    @Override
    public void render(float delta) {
        ScreenUtils.clear(backColor.r, backColor.g, backColor.b, 1.0f);

        // This frame delta drives the stage actions, including the half-second refresh loop
        // scheduled by updateUI.
        float dt = Gdx.graphics.getDeltaTime();
        stage.act(dt);
        stage.draw();

        if (toast != null) {
            toast.render(Gdx.graphics.getDeltaTime());
        }
        // The flag is cleared before the call, so post-initialization runs once per rebuild, after
        // the new stage has drawn once and its actors have their positions and sizes.
        if (mustPostInitialize) {
            mustPostInitialize = false;
            //tricky, post draw
            PostInitializeControls();
        }
    }
    /**
     * Every size change discards and rebuilds the whole stage, so nothing in the UI layer keeps
     * its state across resizes.
     */
    @Override
    public void resize(int width, int height) {
        RebuildStage();
    }
    @Override
    public void RebuildStage() {
        // The back color is read from the theme on each rebuild, so a theme change shows up at the
        // next rebuild.
        backColor = GetAppGlobal().GetGameConfig().GetTheme().ui.colorBack;
        NewStage();
        // The stack fills the stage and lays the UI table over the background table.
        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.add(buildBackgroundLayer());
        stack.add(buildUILayer());
        stage.addActor(stack);
        // Input is pointed again at the stage built by this rebuild.
        Gdx.input.setInputProcessor(stage);
        helper_AddStageBackListener(stage);
        mustPostInitialize = true; //tricky, post window resize
        ShowLog(true);

        // The privacy dialog appears only when the platform asks for it on first run and
        // LegalUtils reports that it is needed.
        if(mainGame.platformParameters.FIRST_TIME_SHOW_COOKIES_CONSENT) {
            if (LegalUtils.isDialogNeeded(mainGame.appGlobal))
                ShowPrivacy(false);
        }
    }
    /**
     * Releases the base screen's resources, then the particle atlas loaded in the constructor.
     */
    @Override
    public void dispose() {
        super.dispose();
        particlesAtlas.dispose();
    }
    //endregion

    //region utils
    private Rectangle getScreenRect(float x1Perc, float x2Perc, float y1Perc, float y2Perc) {
        // Turns fractions of the stage size into a rectangle from (x1,y1) to (x2,y2) in y-up stage
        // coordinates; on a 1000x2000 stage, (0.05, 0.95, 0.17, 0.25) gives x 50, y 340, width 900
        // and height 160. Fractions above 1 reach past the stage edge.
        float scrdimx = stage.getWidth();
        float scrdimy = stage.getHeight();
        float x1 = x1Perc * scrdimx;
        float y1 = y1Perc * scrdimy;
        float width = x2Perc * scrdimx - x1;
        float height = y2Perc * scrdimy - y1;
        return new Rectangle(x1, y1, width, height);
    }
    //endregion

    //region layers
    private Table buildBackgroundLayer() {
        // The background layer is an empty table that fills the lower slot of the stack.
        Table backgroundTable = new Table();
        return backgroundTable;
    }
    /**
     * Places every actor with absolute positions instead of table cells, so the returned table
     * acts only as a container.
     */
    private Table buildUILayer() {
        Skin skin = GetSkin();
        AppGlobal appGlobal = GetAppGlobal();
        MyAssets assets = appGlobal.GetAssets();

        float scrWidth = stage.getWidth();
        float scrHeight = stage.getHeight();

        Table tableBack = new Table();
        final float pad = appGlobal.pad;

        Rectangle rBizcochoImg, rPlayBtn, rCampBtn, rCotdBtn, rStatsBtn, rLinksTab;

        GameConfig config = appGlobal.GetGameConfig();
        String langSufix = config.GetLangSufix();
        // Portrait when width is less than height; a square screen takes the landscape branch.
        if(scrWidth<scrHeight)
        {
            //vertical
            CalcPercentages calcPercs = new CalcPercentages("16,2,16,2,16,2,21", 0.28f, 0.71f);

            //screen based
            rBizcochoImg = getScreenRect(0.00f, 1.00f, 0.70f, 1.02f);
            // The four buttons share one horizontal span and take the even indices of calcPercs,
            // play at 6 down to stats at 0.
            rPlayBtn = getScreenRect(0.05f, 0.95f, calcPercs.p1(6), calcPercs.p2(6)); //play
            rCampBtn = getScreenRect(0.05f, 0.95f, calcPercs.p1(4), calcPercs.p2(4)); //levels
            rCotdBtn = getScreenRect(0.05f, 0.95f, calcPercs.p1(2), calcPercs.p2(2)); //cotd
            rStatsBtn = getScreenRect(0.05f, 0.95f, calcPercs.p1(0), calcPercs.p2(0)); //stats
            rLinksTab = getScreenRect(0.05f, 0.95f, 0.17f, 0.25f);
        }else {
            //horizontal
            CalcPercentages calcPercs;
            // In landscape the logo takes the left 45% of the width and the buttons a column from
            // 46% to 99%.
            calcPercs = new CalcPercentages("16,2,16,2,16,2,21", 0.27f, 0.97f);
            rBizcochoImg = getScreenRect(0.00f, 0.45f, 0.35f, 1.00f);
            rPlayBtn = getScreenRect(0.46f,0.99f, calcPercs.p1(6), calcPercs.p2(6));
            rCampBtn = getScreenRect(0.46f,0.99f, calcPercs.p1(4), calcPercs.p2(4));
            rCotdBtn = getScreenRect(0.46f,0.99f, calcPercs.p1(2), calcPercs.p2(2));
            rStatsBtn = getScreenRect(0.46f,0.99f, calcPercs.p1(0), calcPercs.p2(0));
            rLinksTab = getScreenRect(0.02f, 0.45f, 0.20f, 0.35f);
        }

        Image imgLogo = new Image(assets.GetUIMenuTextureRegion("wordsearch0"));
        float imageAngleOffset = 0;
        if(scrWidth<scrHeight) {
            // In portrait the logo rectangle moves down by 15% of its height, and each orientation
            // passes its own angle offset below.
            rBizcochoImg.y -= rBizcochoImg.height * 0.15f;
            imageAngleOffset = -0.1f;
        }else {
            imageAngleOffset = 0.2f;
        }
        UIUtils.ActorPosition(imgLogo, rBizcochoImg, imageAngleOffset);
        imgLogo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });

        tableBack.addActor(imgLogo);


        TextButton button1;
        // PostInitializeControls finds this button by the name "but1", as it does the others by
        // theirs, so renaming one loses its overlay.
        button1 = new TextButton(appGlobal.LANG_GET("menu_but1"), skin,"button_big");
        UIStyles.ApplyStyle(button1, 1.25f);
        button1.setName("but1");
       button1.setPosition(rPlayBtn.x, rPlayBtn.y);
        button1.setSize(rPlayBtn.width, rPlayBtn.height);
        // The style is applied twice, first with a scale factor and then with the custom atlas
        // style, whose second color comes from ColorDarken on col1.
        UIStyles.ApplyStyle(button1, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col1, ColorUtils.ColorDarken(col1, 0.6f), colb);
        button1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The play button stores the custom game code under "lastcode" and flushes the
                // preferences before changing screen.
                mainGame.appGlobal.GetPreferences().putString("lastcode", GameState.GAMEMODE_CUSTOM_CODE).flush();
                ChangeScreenGameWithAd();
            }
        });
        tableBack.addActor(button1);

        TextButton button2 = new TextButton(appGlobal.LANG_GET("menu_but2"), skin,"button_big");
        UIStyles.ApplyStyle(button2, 0.75f);
        button2.setName("but2");
        button2.setPosition(rCampBtn.x, rCampBtn.y);
        button2.setSize(rCampBtn.width, rCampBtn.height);
        UIStyles.ApplyStyle(button2, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col2, ColorUtils.ColorDarken(col2, 0.7f), colb);
        button2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mainGame.ChangeScreen(MainGame.SCREEN_WORLDMAP, whatScreen);
            }
        });
        tableBack.addActor(button2);

        TextButton button3 = new TextButton(appGlobal.LANG_GET("menu_challenge_cotd"), skin,"button_big");
        UIStyles.ApplyStyle(button3, 0.75f);
        button3.setName("but3");
        button3.setPosition(rCotdBtn.x, rCotdBtn.y);
        button3.setSize(rCotdBtn.width, rCotdBtn.height);
        UIStyles.ApplyStyle(button3, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col3, ColorUtils.ColorDarken(col3, 0.8f), colb);
        button3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The calendar is set to today before the calendar screen opens.
                GetAppGlobal().GetGameConfig().CalendarSetToday();
                mainGame.ChangeScreen(MainGame.SCREEN_CALENDAR, whatScreen);
            }
        });
        tableBack.addActor(button3);

        TextButton button4 = new TextButton(appGlobal.LANG_GET("menu_but4"), skin,"button_big");
        UIStyles.ApplyStyle(button4, 0.75f);
        button4.setName("but4");
        button4.setPosition(rStatsBtn.x, rStatsBtn.y);
        button4.setSize(rStatsBtn.width, rCotdBtn.height);
        UIStyles.ApplyStyle(button4, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col4, ColorUtils.ColorDarken(col4, 0.8f), colb);
        button4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowStats();
            }
        });
        tableBack.addActor(button4);

        Color colorFore = appGlobal.GetGameConfig().GetTheme().ui.colorFore;
        // The text uses color markup: colorFore.toString supplies the hex inside the tag, and the
        // trailing [] ends the color.
        Label labCredits = new Label("[#" + colorFore.toString() + "]Lorvera Apps  " + "\u00A9" + " 2024" + "[]", skin, "label_tiny");
        labCredits.setAlignment(Align.left);
        // The credits sit at the vertical middle of the links row, starting at its left edge.
        labCredits.setPosition(rLinksTab.x, rLinksTab.y + rLinksTab.height / 2);
        tableBack.addActor(labCredits);

        // Icons are four character widths square, the first is right-aligned in the links row, and
        // the row's middle less half a character height gives their shared y.
        float refImageHeight = appGlobal.charsizex * 4;
        float containerSettingsY = rLinksTab.y + rLinksTab.height / 2 - appGlobal.charsizey / 2;

        float containerSettingsX = rLinksTab.x + rLinksTab.getWidth() - refImageHeight;


        Image imaSettings = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butsettings2"));
        imaSettings.setSize(refImageHeight, refImageHeight);
        imaSettings.setPosition(containerSettingsX, containerSettingsY);
        imaSettings.setColor(colorFore);
        imaSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowSettings();
            }});
        tableBack.addActor(imaSettings);

        //HELP
        containerSettingsX -= appGlobal.pad/6 + refImageHeight;

        // Each next icon moves left by its width plus a sixth of the padding, so from right to
        // left the row reads settings, help, theme.
        Image imaHelp = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("buthelp2"));
        imaHelp.setSize(refImageHeight, refImageHeight);
        imaHelp.setPosition(containerSettingsX, containerSettingsY);
        imaHelp.setColor(colorFore);
        imaHelp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowHelp();
            }});
        tableBack.addActor(imaHelp);

        //THEME
        containerSettingsX -= appGlobal.pad/6 + refImageHeight;

        Image imaTheme = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("buttheme"));
        imaTheme.setSize(refImageHeight, refImageHeight);
        imaTheme.setPosition(containerSettingsX, containerSettingsY);
        imaTheme.setColor(colorFore);
        imaTheme.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ThemeChange();
            }});
        tableBack.addActor(imaTheme);

        //QUIT (top corner, half the size of the other icons)
        refImageHeight = refImageHeight / 2;
        // The quit icon is half the size of the others and sits half a pad below the top edge.
        containerSettingsY = scrHeight - refImageHeight - pad / 2;
        // No quit icon is built on iOS.
        if (!appGlobal.isIOS) {
            if(scrWidth>scrHeight) {
                // In landscape the icon lines up with the right edge of the logo area, and in
                // portrait with the right edge of the screen.
                containerSettingsX = rBizcochoImg.x + rBizcochoImg.width - refImageHeight;
            }
            else {
                containerSettingsX = scrWidth - refImageHeight - pad / 2;
            }
            Image imaQuit = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butquit"));
            imaQuit.setSize(refImageHeight, refImageHeight);
            imaQuit.setPosition(containerSettingsX, containerSettingsY);
            imaQuit.setColor(colorFore);
            tableBack.addActor(imaQuit);

            imaQuit.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ScreenPrevious();
                }
            });
        }


        //----------------------
        //  TEXT ADS... MAYBE
        //----------------------
        InHouseAds.AppData appData = InHouseAds.GetAppData(Apps.APP.wordsearch2, appGlobal.GetLangCurrentSufix(), appGlobal.isIOS);
        // When GetAppData returns null, no ad widget, background or badge is built.
        if(appData!=null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixmap.dispose();
            // A 1x1 translucent dark pixmap becomes the ad background texture; the texture holds
            // its own copy of the pixels, so the pixmap can be disposed right after.
            Pixmap pixmap2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap2.setColor(new Color(0x20202090));
            pixmap2.fill();
            SpriteDrawable sprDrawBack = new SpriteDrawable(new Sprite(StageTexture(new Texture(pixmap2))));
            pixmap2.dispose();

            // Leaves 4% of the smaller screen side at each edge; a 1000x2000 screen gives 1000 -
            // 80 = 920.
            float buttonWidth = scrWidth - Math.min(scrWidth, scrHeight) * 0.04f * 2;

            // The launcher icon stands in when the ad's icon region is not in the atlas.
            TextureAtlas.AtlasRegion region = appGlobal.GetAssets().quarzoappsAtlas.findRegion(appData.strIcon);
            if(region==null)
                region = appGlobal.GetAssets().uiControlsAtlas.findRegion("ic_launcher");
            String strTitle = appData.strTitle;
            String strText = appData.strText;
            float imageWidth = appGlobal.charsizex * 5;
            ButtonImageTextTextWidget2 butTextWidg2 = new ButtonImageTextTextWidget2(skin);
            // The returned content height is the larger of the text height and the image width.
            float buttonHeight = butTextWidg2.Create(buttonWidth, 0, region, strTitle, strText, sprDrawBack, imageWidth);

            butTextWidg2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click first reports the ad icon through option 6, then passes the package
                    // or app id to option 10.
                    appGlobal.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_InHouseAd|" + appData.strIcon);
                    appGlobal.ExecuteOption(10, appData.strPackageOrAppleId);
                    return;
                }});
            float widgetHeight = buttonHeight + pad * 2;
            // The widget adds a pad above and below its content and normally sits one pad above
            // the bottom; with pad 10, height 200 and the links row at 200, the top would be 230,
            // so y becomes 10 - 20 = -10, putting the top at 210, partly below the screen.
            float widgetTop = pad + widgetHeight;
            //move the ad down when it would overlap the credits row
            if(widgetTop > rLinksTab.y)
                butTextWidg2.setPosition((scrWidth - buttonWidth) / 2, pad - (widgetTop - rLinksTab.y - pad));
            else
                butTextWidg2.setPosition((scrWidth - buttonWidth) / 2, pad);
            butTextWidg2.setSize(buttonWidth, widgetHeight);
            tableBack.addActor(butTextWidg2);

            // LegalUtils adds the ad badge for this widget.
            LegalUtils.AddAdBadge(appGlobal, stage, tableBack, butTextWidg2);
        }

        // The smoke sits 62% across and 55% up the logo, in a square one third of the logo's
        // width.
        float fireoffsetx = 0.62f;

        ParticleEffect particles = new ParticleEffect();
        // A new effect is loaded on every rebuild, which includes every resize, from the screen's
        // one atlas.
        particles.load(
                Gdx.files.internal("effects/smoke5.pe"),
                particlesAtlas);
        ParticleEffectActorQz particlesActor = new ParticleEffectActorQz(particles);
        particlesActor.setPosition(imgLogo.getX() + imgLogo.getWidth()*fireoffsetx, imgLogo.getY() + imgLogo.getHeight()*0.55f);
        particlesActor.setSize(imgLogo.getWidth()*0.33f, imgLogo.getWidth()*0.33f);
        // scaleEffect doubles the effect's own sizes apart from the actor size set above.
        particles.scaleEffect(2.0f);
        tableBack.addActor(particlesActor);

        // A duration of 50,000,000 ms (about 14 hours) is set before start, so the smoke runs for
        // the life of the stage.
        particles.setDuration(50000000);
        particles.start();

        return tableBack;
    }
    //endregion

    private void PostInitializeControls()
    {
        // Runs once per rebuild after the first draw; each overlay is skipped when findActor
        // returns null.
        AppGlobal appGlobal = GetAppGlobal();
        TextureRegion texreg;
        TextButton button;

        //Overlay images in the screen that were drawn
        texreg = appGlobal.GetAssets().GetUIControlsTextureRegion("menu_play");
        button = stage.getRoot().findActor("but1");
        if(button!=null) {
            UIOverlays.OverlayImage(button, texreg,0.55f, 0.08f, 0.5f);
        }

        texreg = appGlobal.GetAssets().GetUIControlsTextureRegion("menu_player1");
        button = stage.getRoot().findActor("but2");
        if(button!=null) {
            UIOverlays.OverlayImage(button, texreg,0.55f, 0.08f,0.5f);
        }

        texreg = appGlobal.GetAssets().GetUIControlsTextureRegion("buttrophy2");
        button = stage.getRoot().findActor("but4");
        if(button!=null) {
            UIOverlays.OverlayImage(button, texreg,0.55f, 0.08f, 0.5f);
        }

        // The daily challenge overlays are built in their own method so the refresh loop can
        // remove and rebuild them.
        UpdateButCOTD();

        texreg = appGlobal.GetAssets().uiControlsAtlas.findRegion("trophy3");
        button = stage.getRoot().findActor("but6");
        if(button!=null) {
            UIOverlays.OverlayImage(button, texreg,0.5775f, 0.14f, 0.5f);
        }
        // Starts the refresh loop, whose first pass updates the daily challenge button at once.
        updateUI();
    }

    /**
     * Alternates the frame with whole seconds of wall-clock time: even seconds give cotd1 and odd
     * seconds cotd2.
     */
    private String GetCOTDFrame() { return System.currentTimeMillis()/1000%2 ==0 ? "cotd1" : "cotd2"; }
    /**
     * The state last read by UpdateButCOTD, compared on each tick to decide whether to rebuild the
     * overlays.
     */
    private int currentCOTD = -1;
    private void UpdateButCOTD()
    {
        AppGlobal appGlobal = GetAppGlobal();
        String text2 = "";
        String frame = "";
        String today = "";

        // Ready and saved states both animate the frame and show green text; the finished state
        // shows the remaining time with a fixed frame.
        currentCOTD = cotd.GetState();
        if(currentCOTD==COTD.STATE_READY) //Can be done
        {
            frame = GetCOTDFrame();
            text2 = "[#66FF66]" + appGlobal.LANG_GET("menu_challenge_cotd_1") + "[]";
        }
        else if(currentCOTD==COTD.STATE_SAVED) //Can be done
        {
            frame = GetCOTDFrame();
            text2 = "[#66FF66]" + appGlobal.LANG_GET("menu_challenge_cotd_2") + "[]";
        }
        else if(currentCOTD==COTD.STATE_FINISHED)
        {
            String remain = cotd.GetRemaining();
            text2 = appGlobal.LANG_GET("menu_challenge_cotd_3") + " " + remain;
            frame = "cotd3";
        }
        today = cotd.GetToday();
        TextureRegion texreg = appGlobal.GetAssets().GetUIMenuTextureRegion(frame);
        TextButton button = stage.getRoot().findActor("but3");
        if(button!=null) {
            // The three overlay references are kept so COTDButtonUpdate can later change or remove
            // them.
            but3Image = UIOverlays.OverlayImage(button, texreg,0.53f, 0.08f, 0.6f);
            but3SubText = UIOverlays.OverlayText(button, text2, appGlobal.GetSkin(), "label_tiny", 0.5f, 0.20f, Align.center);
            but3DayText = UIOverlays.OverlayText(button, today, appGlobal.GetSkin(), "label_tiny", 0.08f, 0.22f, Align.center);
        }
    }
    private Image but3Image;
    private Label but3SubText;
    private Label but3DayText;
    /**
     * On each tick it resets the button text, then rebuilds all overlays if the state changed, or
     * else swaps the animation frame or refreshes the remaining time.
     */
    private void COTDButtonUpdate()
    {
        AppGlobal appGlobal = GetAppGlobal();
        TextButton button3 = stage.getRoot().findActor("but3");
        String text = appGlobal.LANG_GET("menu_challenge_cotd");
        button3.setText(text);

        int newstate = cotd.GetState();
        if(currentCOTD != newstate) {  //if changes the image
            but3Image.remove();
            but3SubText.remove();
            but3DayText.remove();
            UpdateButCOTD();
        }
        else {
            if(but3Image!=null && currentCOTD != COTD.STATE_FINISHED) {
                TextureRegion texreg = appGlobal.GetAssets().GetUIMenuTextureRegion(GetCOTDFrame());
                but3Image.setDrawable(new TextureRegionDrawable(texreg));
            }
            if(but3SubText!=null && currentCOTD == COTD.STATE_FINISHED) {
                String remain = cotd.GetRemaining();
                String text2 = appGlobal.LANG_GET("menu_challenge_cotd_3") + " " + remain;
                but3SubText.setText(text2);
            }
        }
    }
    /**
     * Reschedules itself through a 0.5 second delayed stage action, so the button refreshes twice
     * a second; the loop lives in the stage's actions, and PostInitializeControls starts one for
     * each new stage.
     */
    private void updateUI() {
        COTDButtonUpdate();
        if(stage!=null) {
            this.stage.addAction(Actions.sequence(Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    })));
        }
    }

    /**
     * Table with an icon on the left and a title over wrapped text on the right, used for the
     * in-house ad.
     */
    private class ButtonImageTextTextWidget2 extends Table {
        Skin skin;
        public ButtonImageTextTextWidget2(Skin skin) {
            super(skin);

            this.skin = skin;
        }

        public float Create(float maxWidth, float maxHeight, TextureRegion imageTexReg, String strHeader, String strText, Drawable drawableBack, float widthImg) {
            // Adds nothing and returns 0 when the region, title or text is null.
            if(imageTexReg==null || strHeader==null || strText==null) return 0;
            if(drawableBack!=null) {
                setBackground(drawableBack);
            }
            float pad = GetAppGlobal().pad;

            this.setTouchable(Touchable.enabled);
            Image imageScreen = new Image(new TextureRegionDrawable(imageTexReg));
            imageScreen.setSize(widthImg, widthImg);
            imageScreen.setScaling(Scaling.fillX);
            imageScreen.setName("image2");

            Table miniTable = new Table();
            Label topilabel = new Label(strHeader, skin, "label_small");
            topilabel.setColor(Color.WHITE);
            topilabel.setName("label1");
            topilabel.setAlignment(Align.left);
            miniTable.add(topilabel).align(Align.left);
            float topiHeight = UIUtils.GetTextHeight(topilabel, 0);

            miniTable.row();
            Label contenilabel = new Label(strText, skin,"label_tiny");
            contenilabel.setColor(Color.WHITE);
            contenilabel.setName("label2");
            contenilabel.setWrap(true);
            contenilabel.setAlignment(Align.left);
            // Text wraps within the width left after the image and two pads; 920 wide with a 100
            // image and pad 10 gives 800.
            float contenFinalWidth = maxWidth - widthImg - pad*2;
            miniTable.add(contenilabel).align(Align.left).width(contenFinalWidth);
            float contenFinalHeight = UIUtils.GetTextHeight(contenilabel, contenFinalWidth);

            // The image is top-aligned with a double left pad, and the text column gets the rest
            // of maxWidth.
            add(imageScreen).width(widthImg).height(widthImg).align(Align.top).padLeft(pad*2);
            add(miniTable).width(maxWidth - widthImg);
            pad(pad/2);

            // Reports the larger of title plus text height and the square image side, which the
            // caller uses to size the widget.
            return Math.max(topiHeight + contenFinalHeight, widthImg);
        }
    }
}
