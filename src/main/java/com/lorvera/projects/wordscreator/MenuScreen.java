/*
 * Builds and runs the main menu screen: a full-screen stack of a themed background and a UI layer
 * with five large buttons, footer icons, an optional quit icon and an optional promotion widget.
 * Each resize rebuilds the stage and sets a flag that makes the next render call
 * PostInitializeControls once, which overlays icons on the buttons by looking them up by name.
 * PostInitializeControls then starts updateUI, which refreshes the wheel and COTD buttons every
 * half second by rescheduling itself on the stage. The wheel and COTD buttons keep their overlay
 * actors and last seen state in fields so a change of state can replace the overlays.
 */
package com.lorvera.projects.wordscreator;

import com.LibJava.Utils.Apps;
import com.LibJava.Utils.InHouseAds;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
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
import com.lorvera.libs.PromotePremium;
import com.lorvera.libs.framework.FirstRun;
import com.lorvera.libs.framework.LegalUtils;
import com.lorvera.libs.utils.CalcPercentages;
import com.lorvera.libs.utils.ColorUtils;
import com.lorvera.libs.utils.RectangleUtils;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIScreenUtils;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.projects.wordsearch.COTD;

public class MenuScreen extends AbstractScreen {

    /**
     * Set by RebuildStage and cleared by render, so PostInitializeControls runs exactly once per
     * rebuilt stage, after that frame's act and draw.
     */
    boolean mustPostInitialize = false;
    /**
     * Clear colour for render; replaced by the theme background colour on each RebuildStage.
     */
    Color backColor = Color.LIGHT_GRAY;
    private Label but5SubText;
    private Image but3Image;
    private Label but3SubText;
    private Label but3DayText;
    private Image but5Image;
    /**
     * Wheel availability at the time the wheel overlays were last built; WheelButtonUpdate
     * compares it to the live value to decide whether to rebuild them.
     */
    private boolean currentWheelAvailable = false;

    /**
     * Button colours given as packed RGBA8888 ints: col1, col2, col3 and col6 fill the main
     * buttons, col5yes and col5no fill the wheel button when available or not, and colb is the
     * border of the other buttons.
     */
    Color col1 = new Color(-593674523), col2 = new Color(-881253659), col3 = new Color(-1537600539), col4 = new Color(2001350117),
            col5no = new Color(-1600085787), col5yes = new Color(12206821), col6 = new Color(1665348069), colb = new Color(538976485);


    /**
     * Routes input to the stage and creates the COTD helper that drives the daily challenge
     * button.
     */
    public MenuScreen(MainGame mainGame) {
        super(mainGame, MainGame.SCREEN_MENU, 0);

        Gdx.input.setInputProcessor(this.stage);
        // Runs only when the millisecond clock is a multiple of 20, so roughly one construction in
        // twenty passes the sound, language, orientation and theme settings to ExecuteOption(6,
        // ...) as strings of the form appcode_key|value, for example appcode_sound|1 when sounds
        // are on.
        if ((System.currentTimeMillis() % 20) == 0) {
            GameConfig gameConfig = GetAppGlobal().GetGameConfig();
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_sound|" + (gameConfig.sounds ? "1" : "0"));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_lang|" + gameConfig.GetLang());
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_orientation|" + gameConfig.orientation);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_theme|" + gameConfig.theme);
        }
        cotd = new COTD(mainGame.appGlobal);
    }

    public Skin GetSkin() {
        return mainGame.appGlobal.GetSkin();
    }


    /**
     * Clears to backColor, advances and draws the stage with the frame time from Gdx.graphics,
     * then draws any toast on top of the stage.
     */
    @Override
    public void render(float delta) {
        ScreenUtils.clear(backColor.r, backColor.g, backColor.b, 1);


        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        if (toast != null)
            toast.render(Gdx.graphics.getDeltaTime());
        if (mustPostInitialize) {
            mustPostInitialize = false;
            PostInitializeControls();
        }
    }


    /**
     * Any size change rebuilds the whole stage; the layout reads the new size from the stage, not
     * from the arguments.
     */
    @Override
    public void resize(int width, int height) {

        RebuildStage();
    }

    /**
     * backColor is set first so the next clear uses the theme colour. The background layer is
     * added to the stack before the UI layer, so it is drawn beneath it. Input is pointed at the
     * new stage, and the icon overlays are deferred to the next render through mustPostInitialize.
     */
    @Override
    public void RebuildStage() {
        backColor = GetAppGlobal().GetGameConfig().GetColorThemeBack();
        NewStage();

        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.add(buildBackgroundLayer());
        stack.add(buildUILayer());

        stage.addActor(stack);

        Gdx.input.setInputProcessor(stage);

        helper_AddStageBackListener(stage);
        mustPostInitialize = true;
        ShowLog(true);

        if(mainGame.platformParameters.FIRST_TIME_SHOW_COOKIES_CONSENT && LegalUtils.isDialogNeeded(mainGame.appGlobal))
            ShowPrivacy(false);
    }

    /**
     * Converts fractions of the stage width and height (x from xf1 to xf2, y from yf1 to yf2) into
     * a stage rectangle.
     */
    private Rectangle getScreenRect(float xf1, float xf2, float yf1, float yf2) {
        return UIScreenUtils.GetScreenRect(stage, xf1, xf2, yf1, yf2);
    }

    private Table buildBackgroundLayer() {
        Table layer = new Table();

        GetAppGlobal().GetGameConfig().SetImageBackground(stage, layer, Align.right);

        return layer;
    }



    /**
     * Computes every control rectangle as a fraction of the stage, choosing a portrait or
     * landscape layout, then creates the title, the five named buttons, the footer label and
     * icons, the quit icon and, when allowed, the promotion widget. The names but1 to but6 set
     * here are how PostInitializeControls and the update methods find the buttons later.
     */
    private Table buildUILayer() {
        final Table layer;
        Rectangle title_rect;
        Rectangle but1_rect, but2_rect, but3_rect, but5_rect, but6_rect, rect_footer;


        final Skin skin = this.GetSkin();
        final AppGlobal appGlobal = this.GetAppGlobal();
        final MyAssets ma = appGlobal.GetAssets();
        float w = this.stage.getWidth();
        float h = this.stage.getHeight();
        float pad = appGlobal.pad;


        layer = new Table();

        String suf_lang = appGlobal.GetGameConfig().GetLangSufix();

        // The inventory query and the promotion both run only for users who have not bought
        // no-ads.
        if(!appGlobal.GetIsNoAds())
            appGlobal.InAppQueryInventory();
        boolean promoteDotCorrect = false;
        // The promotion block is tried only after at least 10 runs; for example a run count of 9
        // keeps it off and the layout rectangles are expanded instead.
        if(!appGlobal.GetIsNoAds() && FirstRun.GetRunsCount(appGlobal.GetPreferences()) >= 10)
           promoteDotCorrect = true;

        // Portrait layout: title band across the top, buttons full width between x 0.05 and 0.95.
        if (w < h) {
            // Button bands come from slices of the 0.27 to 0.70 height range: slice 6 goes to
            // but1, 4 to but2, 2 to but3, and slice 0 is shared by but5 and but6 split at 0.49 and
            // 0.51; the odd slices hold no button.
            CalcPercentages ch2 = new CalcPercentages("14,1,14,1,14,1,18", 0.27f, 0.70f);
            title_rect = getScreenRect(0f, 1f, 0.75f, 1.02f);


            but1_rect = getScreenRect(0.05f, 0.95f, ch2.p1(6), ch2.p2(6));
            but2_rect = getScreenRect(0.05f, 0.95f, ch2.p1(4), ch2.p2(4));
            but3_rect = getScreenRect(0.05f, 0.95f, ch2.p1(2), ch2.p2(2));
            but5_rect = getScreenRect(0.05f, 0.49f, ch2.p1(0), ch2.p2(0));
            but6_rect = getScreenRect(0.51f, 0.95f, ch2.p1(0), ch2.p2(0));
            rect_footer = getScreenRect(0.05f, 0.95f, 0.17f, 0.25f);
            // The layout rectangles are passed to RectangleExpand only when the promotion block is
            // not tried.
            if(!promoteDotCorrect){
                RectangleUtils.RectangleExpand(stage,0.15f, 1f, 0.01f, 1f, title_rect, but1_rect, but2_rect, but3_rect, but5_rect, but6_rect, rect_footer);
            }
        } else {
            // Landscape layout: title on the left 45 percent, buttons in the right column from x
            // 0.46 to 0.99 using the same slice indices over 0.26 to 0.99.
            CalcPercentages ch2 = new CalcPercentages("14,1,14,1,14,1,18", 0.26f, 0.99f);

            title_rect = getScreenRect(0.0F, 0.45F, 0.35f, 1f);
            but1_rect = getScreenRect(0.46f, 0.99f, ch2.p1(6), ch2.p2(6));
            but2_rect = getScreenRect(0.46f, 0.99f, ch2.p1(4), ch2.p2(4));
            but3_rect = getScreenRect(0.46f, 0.99f, ch2.p1(2), ch2.p2(2));
            but5_rect = getScreenRect(0.46f, 0.72f, ch2.p1(0), ch2.p2(0));
            but6_rect = getScreenRect(0.73f, 0.99f, ch2.p1(0), ch2.p2(0));
            rect_footer = getScreenRect(0.02f, 0.45f, 0.2f, 0.35f);
            if(!promoteDotCorrect){
                RectangleUtils.RectangleExpand(stage,0.20f, 1f, 0.00f, 1f, title_rect, but1_rect, but2_rect, but3_rect, but5_rect, but6_rect, rect_footer);
            }
        }

        // The title image is picked by language suffix, so each language needs its own title
        // region.
        Image im_title = new Image(ma.GetUIMenuTextureRegion("title" + suf_lang));
        float posControl = 0;
        if (w < h) {
            // In portrait the title rectangle is moved down by 15 percent of its height, for
            // example 40 px for a 266 px tall band, before ActorPosition places the image.
            title_rect.y = title_rect.y - title_rect.height * 0.15f;
            posControl = -0.10f;
        } else {
            posControl = 0.20f;
        }
        UIUtils.ActorPosition(im_title, title_rect, posControl);
        im_title.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            }
        });





        layer.addActor(im_title);


        TextButton button;
        //Juego


        button = new TextButton(appGlobal.LANG_GET("menu_but1"), this.GetSkin(), "button_big");
        UIStyles.ApplyStyle(button, 1.25f);
        button.setName("but1");
        button.setPosition(but1_rect.x, but1_rect.y);
        button.setSize(but1_rect.width, but1_rect.height);
        // The second ApplyStyle call sets the custom colours: col1 fill, a darkened col1 and colb.
        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col1, ColorUtils.ColorDarken(col1, 0.6f), colb);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Order matters here: the current level is loaded, then CheckCurrentGameNoCOTD
                // runs on appGlobal, and only then the game screen opens with the menu as the
                // screen to return to.
                appGlobal.GetLevelCurrent().Load();
                GameScreen.CheckCurrentGameNoCOTD(appGlobal);
                mainGame.ChangeScreen(MainGame.SCREEN_GAME, MainGame.SCREEN_MENU);
            }
        });
        layer.addActor(button);


        button = new TextButton(appGlobal.LANG_GET("menu_but2"), this.GetSkin(), "button_big");
        button.setName("but2");
        button.setPosition(but2_rect.x, but2_rect.y);
        button.setSize(but2_rect.width, but2_rect.height);

        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col2, ColorUtils.ColorDarken(col2, 0.7f), colb);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mainGame.ChangeScreen(MainGame.SCREEN_LEVELS1, MainGame.SCREEN_MENU);
            }
        });
        layer.addActor(button);


        button = new TextButton(appGlobal.LANG_GET("menu_challenge_cotd"), this.GetSkin(), "button_big");
        UIStyles.ApplyStyle(button, 0.75f);
        button.setName("but3");
        button.setPosition(but3_rect.x, but3_rect.y);
        button.setSize(but3_rect.width, but3_rect.height);
        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col3, ColorUtils.ColorDarken(col3, 0.8f), colb);
        button.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The calendar is reset to today before the calendar screen opens, so it always
                // opens on the current day.
                GetAppGlobal().GetGameConfig().CalendarSetToday();
                mainGame.ChangeScreen(MainGame.SCREEN_CALENDAR, whatScreen);
            }
        });
        layer.addActor(button);

        // Availability decides the initial fill and border colour and the disabled state;
        // UpdateButWheel reapplies the same choice whenever availability changes.
        boolean wheel_available = appGlobal.GetWheel().IsAvailable();
        Color col5 = wheel_available ? col5yes : col5no;
        Color colborder = wheel_available ? ColorUtils.ColorDarken(col5yes, 0.8f) : col5no;
        button = new TextButton("   " + appGlobal.LANG_GET("menu_but5"), this.GetSkin(), "button_big");
        UIStyles.ApplyStyle(button, 0.75f);
        button.setName("but5");
        button.setPosition(but5_rect.x, but5_rect.y);
        button.setSize(but5_rect.width, but5_rect.height);
        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col5, colborder, colborder);
        button.setDisabled(!wheel_available);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Availability is checked again on click because setDisabled does not stop an
                // added ClickListener from firing, and availability can change while the menu is
                // open.
                if (GetAppGlobal().GetWheel().IsAvailable()) {
                    mainGame.ChangeScreen(MainGame.SCREEN_WHEEL, whatScreen);
                }
            }
        });
        layer.addActor(button);

        button = new TextButton("   " + appGlobal.LANG_GET("menu_but6"), this.GetSkin(), "button_big");
        UIStyles.ApplyStyle(button, 0.75f);
        button.setName("but6");
        button.setPosition(but6_rect.x, but6_rect.y);
        button.setSize(but6_rect.width, but6_rect.height);
        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col6, ColorUtils.ColorDarken(col6, 0.8f), colb);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowStats();
            }
        });
        layer.addActor(button);


        Color col_control = GameConfig.COLOR_IMA7_FORE;
        // Footer text is coloured with a markup colour tag built from COLOR_IMA7_FORE and is
        // anchored at the vertical middle of the footer rectangle.
        Label gameLbl = new Label("[#" + col_control.toString() + "]" + "Example Studio  © 2024" + "[]", skin, "label_tiny");
        gameLbl.setAlignment(Align.left);
        gameLbl.setPosition(rect_footer.x, rect_footer.y + rect_footer.height / 2);
        layer.addActor(gameLbl);



        //But: Settings
        float isizew = appGlobal.charsizex * 4f;
        float isizeh = isizew;

        float pos_x_icon, pos_y_icon;

        // Footer icons are squares four character widths wide, right-aligned in the footer, with
        // the top edge at the footer middle minus half a character height.
        pos_x_icon = rect_footer.x + rect_footer.getWidth() - isizew;
        pos_y_icon = rect_footer.y + rect_footer.height / 2 - appGlobal.charsizey / 2;


        Image im_but;


        im_but = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butsettings2"));
        im_but.setSize(isizew, isizeh);
        im_but.setPosition(pos_x_icon, pos_y_icon);
        im_but.setColor(col_control);
        im_but.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowSettings();
            }
        });
        layer.addActor(im_but);


        // Each further icon steps left by pad / 6 plus its width; with charsizex 20 and pad 30 the
        // settings, help and coins icons start 80, 165 and 250 px left of the footer's right edge.
        pos_x_icon = pos_x_icon - (appGlobal.pad / 6 + isizew);
        im_but = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("buthelp2"));
        im_but.setSize(isizew, isizeh);
        im_but.setPosition(pos_x_icon, pos_y_icon);
        im_but.setColor(col_control);
        im_but.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowHelp();
            }
        });
        layer.addActor(im_but);


        //But: Coins
        pos_x_icon = pos_x_icon - (appGlobal.pad / 6 + isizew);
        im_but = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butplus"));
        im_but.setSize(isizew, isizeh);
        im_but.setPosition(pos_x_icon, pos_y_icon);
        im_but.setColor(col_control);
        im_but.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ButtonCoins(layer.getStage());
            }
        });
        layer.addActor(im_but);


        // Not added on iOS. The quit icon is half the footer icon size, inset pad / 2 from the
        // top-right corner, or in landscape right-aligned to the title rectangle.
        if (!appGlobal.isIOS) {
            isizew = isizew / 2;
            isizeh = isizew;
            float quit_pad = pad / 2;
            pos_x_icon = w - isizew - quit_pad;
            pos_y_icon = h - isizeh - quit_pad;
            if (w > h)  //landscape
            {

                pos_x_icon = title_rect.x + title_rect.width - isizew;
            }
            Image im_quit = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butquit"));
            im_quit.setSize(isizew, isizeh);
            im_quit.setPosition(pos_x_icon, pos_y_icon);
            im_quit.setColor(col_control);
            layer.addActor(im_quit);
            im_quit.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ScreenPrevious();
                }
            });
        }


        //Premium promotion
        if(promoteDotCorrect) {
            // The promotion data is looked up for the current language and platform;
            // PromotePremium.Check decides whether the premium offer replaces the advertised app.
            InHouseAds.AppData adData = InHouseAds.GetAppData(Apps.APP.crosswords, appGlobal.GetLangCurrentSufix(), appGlobal.isIOS);
            boolean promotePremium = PromotePremium.Check(adData, appGlobal.GetPreferences(), appGlobal.GetLangCurrentSufix(), appGlobal.GetIsNoAds());

            if(adData != null) {

                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                pixmap.dispose();

                // One-pixel texture in a fixed colour, stretched as the widget's background.
                Pixmap pixmapBack = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmapBack.setColor(new Color(538976400));
                pixmapBack.fill();


                Drawable caBack = null;
                caBack = new SpriteDrawable(new Sprite(StageTexture(new Texture(pixmapBack))));
                pixmapBack.dispose();


                // The widget spans the stage width minus 4 percent of the shorter side on each
                // side; for 1080 by 1920 that is 1080 - 86.4 = 993.6 px, centred at x 43.2.
                float adWidth = w - Math.min(w, h) * 0.04f * 2;

                TextureRegion textureRegionImage1 = appGlobal.GetAssets().quarzoappsAtlas.findRegion(adData.strIcon);
                // The premium icon is used when promoting premium; otherwise the app icon from its
                // atlas, with the launcher icon as fallback if the chosen region is not found.
                TextureRegion textureRegionImage = (promotePremium) ? appGlobal.GetAssets().uiControlsAtlas.findRegion("icon_premium") : textureRegionImage1;

                if(textureRegionImage == null) {
                    textureRegionImage = appGlobal.GetAssets().uiControlsAtlas.findRegion("ic_launcher");
                }

                String strWidgetTitle = adData.strTitle;
                String strWidgetText = adData.strText;



                isizew = appGlobal.charsizex * 5f;
                isizeh = isizew;



                ButtonImageTextTextWidget2 w1 = new ButtonImageTextTextWidget2(skin);

                // Create returns the content height, which the widget's final size is based on
                // below.
                float heightAd = w1.Create(adWidth, 0, textureRegionImage, strWidgetTitle, strWidgetText, caBack, isizew);


                w1.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        // Every click is first reported through ExecuteOption(6, ...) with the
                        // icon name; then it either opens the coins dialog for the premium offer
                        // or passes the package or store id to ExecuteOption(10, ...).
                        appGlobal.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_InHouseAd|" + adData.strIcon);
                        if(promotePremium)  {
                            ButtonCoins(layer.getStage());
                        } else {
                            appGlobal.ExecuteOption(10, adData.strPackageOrAppleId);
                        }

                    }
                });


                // The widget is two pads taller than its content and starts one pad above the
                // bottom. Example: pad 10 and content 60 give height 80 and a top at 90; with the
                // footer at y 70 the widget moves down to y 0, so its top lands at footer y plus
                // pad.
                float but_w_h = heightAd;
                but_w_h += pad * 2;
                float pos_y = pad;
                float bottom_new = pos_y + but_w_h;
                // Move the ad down so it does not overlap the footer
                if(bottom_new > rect_footer.y) {
                    pos_y = pos_y - (bottom_new - rect_footer.y - pad);
                }

                w1.setPosition((w - adWidth) / 2, pos_y);
                w1.setSize(adWidth, but_w_h);
                layer.addActor(w1);

                // The ad badge is added through LegalUtils for this widget on the same layer.
                LegalUtils.AddAdBadge(appGlobal, stage, layer, w1);
            }
        }
        return layer;

    }

    /**
     * Table holding an image beside a nested table of a one-line title over a wrapped text; Create
     * fills it.
     */
    private class ButtonImageTextTextWidget2 extends Table {
        Skin skin;
        public ButtonImageTextTextWidget2(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Returns the larger of the two label heights added together and the image size, or 0
         * without adding anything when the image, title or text is null; in that case the caller
         * still gives the widget a height of two pads.
         */
        public float Create(float width, float height, TextureRegion imageTextureRegion, String title, String text, Drawable backTexture, float imageSize) {
            float labelHeight1 = 0, labelHeight2 = 0;

            if(imageTextureRegion != null && title != null && text != null) {



                if( backTexture != null) {
                    this.setBackground( backTexture);
                }

                final float pad = GetAppGlobal().pad;
                this.setTouchable(Touchable.enabled);

                float labelWidth;
                Image image = new Image(new TextureRegionDrawable(imageTextureRegion));
                image.setSize(imageSize, imageSize);
                image.setScaling(Scaling.fillX);
                image.setName("image2");


                Label labelTitle, labelText;
                Table tableLabels = new Table();


                labelTitle = new Label(title, skin, "label_small");
                labelTitle.setColor(Color.WHITE);
                labelTitle.setName("label1");
                labelTitle.setAlignment(Align.left);
                labelHeight1 = UIUtils.GetTextHeight(labelTitle, 0f);

                tableLabels.add(labelTitle).align(Align.left);

                tableLabels.row();
                labelText = new Label(text, skin, "label_tiny");
                labelText.setColor(Color.WHITE);
                labelText.setName("label2");
                labelText.setWrap(true);
                labelText.setAlignment(Align.left);
                // The text wraps within the width left after the image and the image's left
                // padding of pad * 2.
                labelWidth = width - imageSize - pad*2;
                tableLabels.add(labelText).align(Align.left).width(labelWidth);
                labelHeight2 = UIUtils.GetTextHeight(labelText, labelWidth);

                // Image is top-aligned in its cell; the labels table takes the rest of the width.
                this.add(image).width(imageSize).height(imageSize).align(Align.top).padLeft(pad * 2);
                this.add(tableLabels).width(width - imageSize);
                this.pad(pad/2);

                return Math.max(labelHeight1 + labelHeight2, imageSize);
            }
            return 0;
        }

    }


    /**
     * Runs once after a rebuild. The named buttons get their icon overlays, and the COTD and wheel
     * overlays are built before updateUI starts, because the refresh methods remove or update the
     * actors these calls store in fields.
     */
    private void PostInitializeControls() {
        AppGlobal appGlobal = GetAppGlobal();
        TextureRegion textRegIcon = appGlobal.GetAssets().GetUIControlsTextureRegion("menu_play");
        // findActor returns null when no actor has that name, so each overlay is skipped rather
        // than failing.
        TextButton butn = stage.getRoot().findActor("but1");
        if (butn != null) {
            UIOverlays.OverlayImage(butn, textRegIcon, 0.55f, 0.08f, 0.5f);
        }


        textRegIcon = appGlobal.GetAssets().GetUIControlsTextureRegion("butbook");
        butn = stage.getRoot().findActor("but2");
        if (butn != null) {
            UIOverlays.OverlayImage(butn, textRegIcon, 0.55f, 0.08f, 0.5f);
        }

        //But: COTD
        UpdateButCOTD();


        // Builds the wheel overlays and records currentWheelAvailable for later comparison.
        UpdateButWheel();

        //But: Stats
        TextureAtlas.AtlasRegion trophy = appGlobal.GetAssets().uiControlsAtlas.findRegion("trophy3");
        butn = stage.getRoot().findActor("but6");
        if (butn != null) {
            UIOverlays.OverlayImage(butn, trophy, 0.5775f, 0.14f, 0.5f);
        }


        // Starts the half-second refresh loop.
        updateUI();
    }


    /**
     * Records availability, then overlays a colour or grey wheel image and an empty subtext on
     * but5, restyles the button and sets its disabled state to match.
     */
    private void UpdateButWheel() {

        AppGlobal appGlobal = GetAppGlobal();
        currentWheelAvailable = GetAppGlobal().GetWheel().IsAvailable();
        TextureRegion tr = appGlobal.GetAssets().GetUIControlsTextureRegion(currentWheelAvailable ? "coinswheel" : "coinswheelbw");

        TextButton butn = stage.getRoot().findActor("but5");

        if (butn != null) {
            // Image scale is 1.50 * 0.55 = 0.825 when available and 0.84 * 0.55 = 0.462 when not,
            // with vertical offsets 0.16 and 0.14.
            this.but5Image = UIOverlays.OverlayImage(butn, tr, (currentWheelAvailable ? 1.50f : 0.84f) * 0.55f, currentWheelAvailable ? 0.16f : 0.14f, 0.5f);

            but5SubText = UIOverlays.OverlayText(butn, "", appGlobal.GetSkin(), "label_tiny", 0.55f, 0.2f, Align.center);

            Color col5 = currentWheelAvailable ? col5yes : col5no;
            Color colborder = currentWheelAvailable ? ColorUtils.ColorDarken(col5yes, 0.8f) : col5no;
            UIStyles.ApplyStyle(butn, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col5, colborder, colborder);
            butn.setDisabled(!currentWheelAvailable);
            if (currentWheelAvailable) {
                this.but5Image.setOrigin(this.but5Image.getWidth() / 2, this.but5Image.getHeight() / 2);
                // Spins the available wheel around its centre: each sequence turns it -2700
                // degrees, 7.5 turns, over 27 seconds, slowing to 10, 9 and 8 seconds per 2.5
                // turns, repeated up to 9999 times.
                this.but5Image.addAction(Actions.repeat(9999, Actions.sequence(Actions.rotateBy(-900.0f, 10.0f, Interpolation.sine),
                        Actions.rotateBy(-900.0f, 9.0f, Interpolation.sine),
                        Actions.rotateBy(-900.0f, 8.0f, Interpolation.sine))));
            }
        }
    }

    /**
     * Called every refresh tick. On a change of availability the old overlay image and subtext are
     * removed and rebuilt; otherwise only the subtext is updated.
     */
    private void WheelButtonUpdate() {
        boolean is_available = GetAppGlobal().GetWheel().IsAvailable();
        if (currentWheelAvailable != is_available) {
            but5Image.remove();
            but5SubText.remove();
            UpdateButWheel();
        } else {
            if (but5SubText != null) {
                if (is_available) {
                    // Seconds parity makes the play text alternate between two greens once per
                    // second; the unavailable text shows the time until the wheel is available.
                    long secs = (System.currentTimeMillis() / 1000) % 2;
                    String strFrameColor = (secs == 0 ? "66FF66" : "CCFFCC");
                    but5SubText.setText("[#" + strFrameColor + "]" + GetAppGlobal().LANG_GET("wheel_play") + "[]");

                } else {
                    but5SubText.setText("[#" + "EEEEEE" + "]" + GetAppGlobal().LANG_GET("wheel_unavailable") + " " + GetAppGlobal().GetWheel().GetTimeForAvailable() + "[]");
                }
            }

        }
    }

    /**
     * Alternates between two frame names once per second, animating the COTD icon under the
     * half-second refresh.
     */
    private String GetCOTDFrame() {
        return (System.currentTimeMillis() / 1000) % 2 == 0 ? "cotd1" : "cotd2";
    }

    COTD cotd;
    /**
     * COTD state when the overlays were last built; -1 until the first build, so the first
     * comparison always differs from a real state.
     */
    private int currentCOTD = -1;

    /**
     * Overlays the state's frame image, the state text and the current day number on but3 and
     * keeps them in fields for COTDButtonUpdate.
     */
    private void UpdateButCOTD() {
        AppGlobal appGlobal = GetAppGlobal();
        TextureRegion tr;
        String strIndicativeText = "";
        String strFrame = "";
        // Only states 1, 2 and 3 set a frame and text. Any other state leaves strFrame and the
        // subtext empty.
        currentCOTD = cotd.GetState();

        if (currentCOTD == 1) {
            strFrame = GetCOTDFrame();
            strIndicativeText = "[#" + "66FF66" + "]" + appGlobal.LANG_GET("menu_challenge_cotd_1") + "[]";
        } else if (currentCOTD == 2) {
            strFrame = GetCOTDFrame();
            strIndicativeText = "[#" + "66FF66" + "]" + appGlobal.LANG_GET("menu_challenge_cotd_2") + "[]";
        } else if (currentCOTD == 3) {
            strFrame = "cotd3";
            strIndicativeText = appGlobal.LANG_GET("menu_challenge_cotd_3") + " " + cotd.GetRemaining();
        }
        // The day number is drawn as its own overlay near the button's left edge.
        String strDay = "" + cotd.GetToday();
        tr = appGlobal.GetAssets().GetUIMenuTextureRegion(strFrame);

        TextButton butn = stage.getRoot().findActor("but3");

        if (butn != null) {
            this.but3Image = UIOverlays.OverlayImage(butn, tr, 0.53f, 0.08f, 0.6f);
            but3SubText = UIOverlays.OverlayText(butn, strIndicativeText, appGlobal.GetSkin(), "label_tiny", 0.5f, 0.2f, Align.center);
            but3DayText = UIOverlays.OverlayText(butn, strDay, appGlobal.GetSkin(), "label_tiny", 0.08f, 0.22f, Align.center);

        }
    }

    private void COTDButtonUpdate() {
        AppGlobal appGlobal = GetAppGlobal();
        TextButton butn = null;
        butn = stage.getRoot().findActor("but3");
        // The button label is reset on every tick.
        butn.setText(appGlobal.LANG_GET("menu_challenge_cotd"));
        int cotd_state = cotd.GetState();
        // On a state change all three overlays are removed and rebuilt, so the frame and text
        // match the new state.
        if (currentCOTD != cotd_state) {
            but3Image.remove();
            but3SubText.remove();
            but3DayText.remove();
            UpdateButCOTD();
        } else {
            TextureRegion tr;
            if(but3Image != null) {
                // In the same state only states other than 3 swap the blinking frame; state 3
                // keeps its fixed frame and refreshes its remaining-time text instead.
                if(currentCOTD != 3) {
                    tr = appGlobal.GetAssets().GetUIMenuTextureRegion(GetCOTDFrame());
                    but3Image.setDrawable(new TextureRegionDrawable(tr));
                }
            }
            if (but3SubText != null) {
                if(currentCOTD == 3) {
                    String time_remaining = appGlobal.LANG_GET("menu_challenge_cotd_3") + " " + cotd.GetRemaining();
                    but3SubText.setText(time_remaining);
                }
            }
        }
    }


    /**
     * Refreshes both live buttons, then queues itself again after a 0.5 second delay as a stage
     * action, so the loop runs only while this stage is acting.
     */
    private void updateUI() {
        WheelButtonUpdate();
        COTDButtonUpdate();

        if (stage == null)
            return;

        stage.addAction(
                Actions.sequence(Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        })));
    }


    /**
     * Returns one of the 19 fixed phrases, chosen uniformly with the app's shared random
     * generator.
     */
    private String GetQuizSubText()
    {
        String subText = "";
        final String[] arSubText = {"¡Nuevo juego!",
                "Aprende nuevo vocabulario",
                "Aprende sinónimos",
                "Aprende definiciones nuevas",
                "Entrena tu mente",
                "Definiciones y sinónimos",
                "Practica y mejora tu vocabulario",
                "Miles de preguntas",
                "¿Serás capaz de batir tu mejor marca?",
                "Practica para ser un maestro de crucigramas",
                "Aprende nuevas palabras",
                "Miles de definiciones y sinónimos",
                "Aprende ortografía y gramática",
                "Juega y practica vocabulario",
                "Juega ya y bate tu puntuación",
                "Entrena para mejorar tu vocabulario",
                "Aprende nuevas definiciones",
                "Aprende sinónimos de palabras",
                "Juego para mejorar tus conocimientos"
        };

        // nextInt(length) yields 0 to 18, so every phrase can be picked and the index never goes
        // out of range.
        int riq = GetAppGlobal().GetRandom().nextInt(arSubText.length);
        subText = arSubText[riq];
        return subText;
    }
    private void QuizPlayGame()  {
    }





}
