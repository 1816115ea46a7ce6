/*
 * Builds and runs the game-selection menu: a full-screen background image behind a scrollable grid
 * of solitaire tiles, each showing its art, name and win or play counts, plus settings, sort and
 * (off iOS) close buttons drawn over the layout. RebuildStage assembles the whole stage from
 * buildBackgroundLayer and buildUILayer and is called again on resize, language change, sort
 * change and some settings changes, so every widget is recreated rather than updated in place.
 * Tile order comes from per-game Stats wrapped in SolitaireOrder and sorted by one of two
 * comparators chosen by the config's menu_sort value. UpdateBackground and UpdateLabelsColors find
 * actors by the names given during building, so those names must stay in step.
 */
package com.lorvera.projects.solitarios;

import com.LibJava.Utils.Apps;
import com.LibJava.Utils.InHouseAds;
import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorvera.libs.Log;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.FirstRun;
import com.lorvera.libs.framework.LegalUtils;
import com.lorvera.libs.framework.windows.WindowColorPicker;
import com.lorvera.libs.utils.SettingsChangedListener;
import com.lorvera.libs.utils.UIScreenUtils;
import com.lorvera.libs.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MenuScreen extends AbstractScreen {

    /**
     * Clear colour used by render each frame; it is read from the config's colorBackCustom once,
     * in the constructor.
     */
    public Color colorBack;

    public MenuScreen(final MainGame mainGame) {
        super(mainGame, MainGame.SCREEN_MENU, 0);
        this.colorBack = mainGame.appGlobal.GetGameConfig().colorBackCustom;

        // Points input at the stage before the first RebuildStage call; RebuildStage sets it again
        // for the stage it fills.
        Gdx.input.setInputProcessor(stage);

        // Runs only when the millisecond clock is a multiple of 20, so on about one construction
        // in twenty; it sends the current deck, background, card reverse, sound, points,
        // orientation and font-size settings to ExecuteOption with code 6, each as an
        // "appcode_key|value" string with booleans written as "1" or "0".
        if (System.currentTimeMillis()%20 == 0) {
            GameConfig gameConfig = GetAppGlobal().GetGameConfig();
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_deck|" + gameConfig.deckType.toDeckName());
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_back|" + gameConfig.backgroundName);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_reverse|" + gameConfig.reverseCardName);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_sound|" + (gameConfig.sounds ? "1" : "0"));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_showpoints|" + (gameConfig.show_points ? "1" : "0"));
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_orientation|" + gameConfig.orientation);
            mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_fontsize|" + gameConfig.fontSize);
        }

    }

    public Skin GetSkin(){
        return super.mainGame.appGlobal.GetSkin();
    }

    @Override
    public void render(float delta) {
        // When the background image is hidden for a custom background, this clear colour is what
        // shows behind the UI.
        Color color=colorBack;
        ScreenUtils.clear(color.r, color.g, color.b, 1f);
        float deltaTime=Gdx.graphics.getDeltaTime();
        stage.act(deltaTime);
        stage.draw();
        if (toast != null)
            toast.render(Gdx.graphics.getDeltaTime());
    } // render()

    @Override
    public void resize(int width, int height) {
        // Any size change rebuilds the whole stage, so all tiles are recreated and their entry
        // animations run again.
        RebuildStage();
    } // resize()

    @Override
    public void RebuildStage() {

        // The background layer is added to the Stack first so it draws under the UI layer.
        NewStage();

        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.add(buildBackgroundLayer());
        stack.add(buildUILayer());
        stage.addActor(stack);

        // Set after building so touches reach the stage that now holds the new actors.
        Gdx.input.setInputProcessor(stage);

        helper_AddStageBackListener(stage);

        UpdateLabelsColors();

        ShowLog(true);

        //Mostrar mensaje de cookies/ads si hace falta
        if (mainGame.platformParameters.FIRST_TIME_SHOW_COOKIES_CONSENT && LegalUtils.isDialogNeeded(mainGame.appGlobal)){
            // Passes false here, while the settings window's privacy entry passes true; it is
            // shown only when the platform flag asks for it at first run and LegalUtils reports
            // the dialog is still needed.
            ShowPrivacy(false);
        }

    } // rebuildStage()


    /**
     * Holds a single image sized to fill the stage; it is hidden whenever the config reports a
     * custom background.
     */
    private Table buildBackgroundLayer () {
        Table table = new Table();


        table.setFillParent(true);

        Image image = new Image();

        Drawable d = new TextureRegionDrawable(GetAppGlobal().GetAssets().backgroundRegion);

        image.setDrawable(d);

        image.setName("IMA_background");

        // In landscape the portrait artwork is rotated 90 degrees about its bottom-left origin
        // with width and height swapped; the rotation moves it to x in [-stageWidth, 0], so
        // positioning it at x = stageWidth brings it back to cover [0, stageWidth] by [0,
        // stageHeight].
        if (stage.getWidth() > stage.getHeight()){
            image.setRotation(90f);
            image.setSize(stage.getHeight(), stage.getWidth());
            image.setPosition(stage.getWidth(), 0f);
        } else {
            image.setSize(stage.getWidth(), stage.getHeight());
            image.setPosition(0f, 0f);
        }
        table.addActor(image);
        boolean isBackCustom = mainGame.appGlobal.GetGameConfig().IsBackCustom();
        image.setVisible(!isBackCustom);

        return table;

    } // BuildBackgroundLayer()


    private Table buildUILayer () {
        TextureAtlas.AtlasRegion region;
        Label label;
        Skin skin = GetSkin();
        AppGlobal appGlobal = GetAppGlobal();
        MyAssets assets = appGlobal.GetAssets();

        float topNotchSize    = UIScreenUtils.GetTopNotchSize();
        float  leftRightNotch = UIScreenUtils.GetLeftRightNotchSize() * 0.8f;

        float screenWidth = stage.getWidth();
        float screenHeight = stage.getHeight();

        // Three tiles per row in landscape, two in portrait; the same cols value also controls row
        // breaks and animation delays below.
        int cols;
        if (screenWidth > screenHeight)
            cols = 3;
        else
            cols = 2;


        float colsF = cols * 1f;
        float porc = 0.92f;
        // Tile width is 92% of the screen less the side notch, split over the columns, and tile
        // height is 0.69 of that; for a 1000-wide portrait screen with no notch, width = round(920
        // / 2) = 460 and height = round(317.4) = 317.
        float width = Math.round((screenWidth * porc - leftRightNotch) / colsF);
        float height = Math.round(width * (0.69f));

        //margenes
        float lr_ancho =  screenWidth * 0.97f - leftRightNotch;
        // Half of the space left in a 97%-wide strip after the tiles, spread over cols + 1 gaps;
        // with the numbers above, round(0.5 * (970 - 920) / 3) = 8. It is reused as tile padding,
        // row spacing and the close button's inset.
        float margLea = Math.round(0.5f*(lr_ancho - (colsF * width)) / (colsF + 1f));

        Table table = new Table();
        Table tableTitle = new Table(skin);
        // The title table takes all spare space and also receives the scroll pane further down;
        // tableControls is added as a second row but gets no children here.
        table.add(tableTitle).expand().fill();
        table.row();

        Table tableControls = new Table(skin);
        table.add(tableControls);
        Table tableGames = new Table(skin);

        float label_outline_h = appGlobal.charsizey;




        //Notch del movil
        if (topNotchSize > 0){
            Table tableNotch = new Table();
            tableNotch.setSize(screenWidth, topNotchSize);
            tableTitle.add(tableNotch).height(topNotchSize);
            tableTitle.row();
        }
        //titulo juego
        label = new Label(appGlobal.LANG_GET("NAME" + appGlobal.GetAPPSufix()), skin, "label_outline");
        label.setWrap(true);
        label.setAlignment(Align.center);
        // The game name comes from the "NAME" key plus the app suffix, wraps within 95% of the
        // screen width and fades in over half a second.
        tableTitle.add(label).align(Align.top | Align.center).width(screenWidth * 0.95f).pad(appGlobal.pad * 0.75f);
        label.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(0.5f, Interpolation.sine)));
        tableTitle.row();

        //Copyright
        label = new Label("© Sample Studio", skin, "label_small");
        label.setAlignment(Align.center);
        label.setName("LABEL_COPYRIGHT");
        tableTitle.add(label).align(Align.top | Align.center).width(screenWidth * 0.95f).padBottom(margLea);

        label.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(1f, Interpolation.sine)));
        tableTitle.row();

        // The close button exists only off iOS; UpdateLabelsColors tolerates its absence because
        // it null-checks each lookup.
        if (!appGlobal.isIOS) {
            //boton salir
            float size = mainGame.appGlobal.charsizex * 5f / 2f;
            Drawable drawable = new TextureRegionDrawable(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butquit"));
            Image image = new Image(drawable);
            image.setName("IMAGE_CLOSE");
            image.setSize(size, size);
            // Sized at 2.5 character widths and placed in the top-right corner, inset by margLea
            // on both axes.
            image.setPosition(screenWidth - size - margLea, screenHeight - size - margLea);
            table.addActor(image);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ScreenPrevious();
                }
            });
        }

        //Lista de juegos
        int[] SOLITAIRES_LIST;
        // APP_WHAT value 2 selects the alternate game list; any other value uses the default one.
        if (appGlobal.GetAPP_WHAT() == 2)
            SOLITAIRES_LIST = Solitaires.SOLITAIRES_LIST_solpack;
        else
            SOLITAIRES_LIST = Solitaires.SOLITAIRES_LIST;




        // Each entry records its index in the source list, which the comparators use as the final
        // tie-breaker so equal stats keep list order.
        ArrayList<SolitaireOrder> list_ordered = new ArrayList<SolitaireOrder>();
        for (int i=0; i< SOLITAIRES_LIST.length; i++)
        {
            int whatsol = SOLITAIRES_LIST[i];
            list_ordered.add (new SolitaireOrder(i, whatsol, appGlobal));
        }

        // menu_sort 2 orders by games started and 3 by games won; any other value keeps the source
        // list order.
        if (appGlobal.GetGameConfig().menu_sort == 2){
            Collections.sort(list_ordered, Order2);
        }
        else if (appGlobal.GetGameConfig().menu_sort == 3){
            Collections.sort(list_ordered, Order3);
        }


        int num_to_report = -1;
        // libGDX MathUtils.random(10) returns 0 to 10 inclusive, so this picks a game to report on
        // about one build in eleven.
        if (MathUtils.random(10) == 1){
            long milis = System.currentTimeMillis();
            // Picks an index from the clock, so which game is reported varies from build to build.
            num_to_report = (int)(milis % list_ordered.size());

        }

        int whatsol;
        int won, played;
        String solName;
        HorizontalGroup hor = null;
        for (int i=0; i< list_ordered.size(); i++)
        {
            whatsol = list_ordered.get(i).whatsol;

            solName = appGlobal.LANG_GET("game_" + Solitaires.GetSolitaireCode(whatsol));
            region = assets.gamesAtlas.findRegion("game_" + Solitaires.GetSolitaireCode(whatsol));
            if (region == null)
                Log.d("@@@MAIN", "NULL " + whatsol+ "  "+ Solitaires.GetSolitaireCode(whatsol));

            boolean bNUEVO = Solitaires.GetSolitaireIsNew(appGlobal, whatsol) && Solitaires.GetIsNew(appGlobal, whatsol);

            won = list_ordered.get(i).stats.totalWon;
            played = list_ordered.get(i).stats.totalStarted;

            // Reports only for the picked game and only once it has been started at least 10
            // times, sending the win count zero-padded to six digits and a win percentage with two
            // decimals through ExecuteOption code 6.
            if (i == num_to_report && list_ordered.get(i).stats.totalStarted >= 10){
                mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_StatsWin|" + Solitaires.GetSolitaireCode(whatsol) + "|" + TextUtils.StringFormat("%06d", list_ordered.get(i).stats.totalWon));
                mainGame.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_StatsPer|" + Solitaires.GetSolitaireCode(whatsol) + "|" + TextUtils.percFormat(list_ordered.get(i).stats.totalStarted, list_ordered.get(i).stats.totalWon, 2, true));
            }

            // Starts a new grid row with its own HorizontalGroup every cols tiles; because i = 0
            // always takes this branch, hor is set before the first addActor below.
            if ((i % cols) == 0) {
                tableGames.row();
                hor = new HorizontalGroup();
                tableGames.add(hor).padBottom(margLea);
            }
            ButtonSolitaireWidget buttonImageText = new ButtonSolitaireWidget(skin);
            // Art gets round(0.7 * height) of the tile's height and the name the rest; for height
            // 317 that is 222 for the art and 95 for the name.
            buttonImageText.Create(width, height, region, solName, Math.round(height * 0.7f), "label_small", margLea, bNUEVO, won, played);


            SolitaireOrder solitaire = list_ordered.get(i);
            buttonImageText.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Clearing the new flag on click means the "new" badge is gone the next time
                    // the menu is built.
                    Solitaires.PutIsNew(appGlobal, solitaire.whatsol, false);

                    appGlobal.CURRENT_GAME = solitaire.whatsol;
                    mainGame.ChangeScreen(MainGame.SCREEN_GAME);
                }
            });
            // Each tile starts hidden, waits i * (cols + 1) / 60 seconds (i = 3 with two columns
            // waits 0.15 s), jumps a screen width to the right, fades in, then slides back over a
            // sixth of a second, giving a staggered fly-in from the right.
            buttonImageText.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.delay(((cols * i + i) * 0.5f / 30f)), Actions.moveBy(screenWidth, 0f, 0.05f), Actions.fadeIn(0.1f), Actions.moveBy(-screenWidth, 0f, (1f / 6f), Interpolation.exp10)));

            hor.addActor(buttonImageText);

        }

        // The in-app inventory query and the in-house ad card are both skipped when the no-ads
        // flag is set.
        if (!appGlobal.GetIsNoAds()) {
            appGlobal.InAppQueryInventory();
        }

        // The ad card also needs at least 10 recorded app runs and ad data for this app, language
        // and platform; a null result adds nothing.
        if (!appGlobal.GetIsNoAds() && FirstRun.GetRunsCount(appGlobal.GetPreferences()) >= 10) { /*si no es premium y lleva al menos 10 arranques*/
            InHouseAds.AppData appData;
            appData = InHouseAds.GetAppData(appGlobal.GetAPP_WHAT()==1 ? Apps.APP.solitarios : Apps.APP.solitairepack, appGlobal.GetLangCurrentSufix(), appGlobal.isIOS);
            if (appData != null) {

                // A 1x1 white pixmap later stretched into a thin separator line above the ad card.
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();

                Pixmap pixmapBase = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmapBase.setColor(new Color(0x20202060));
                pixmapBase.fill();

                // Each pixmap is disposed right after its Texture is created from it; only the
                // Texture is used from then on.
                SpriteDrawable sd = new SpriteDrawable(new Sprite(StageTexture(new Texture(pixmapBase))));
                pixmapBase.dispose();

                float altomax = appGlobal.charsizey * 2f;

                // Falls back to this app's launcher icon when the ad's icon name is not in the
                // atlas; if that is missing too, the card's Create returns early and leaves the
                // card empty.
                TextureAtlas.AtlasRegion regionIcon = appGlobal.GetAssets().quarzoappsAtlas.findRegion(appData.strIcon);
                if (regionIcon == null)
                    regionIcon = assets.uiControlsAtlas.findRegion("ic_launcher" + appGlobal.GetAPPSufix());

                String strTitulo = appData.strTitle;
                String strTexto = appData.strText;
                // Overwrites the tile width, which is no longer needed, with the ad card width.
                width = screenWidth * 0.92f;

                float t_ima = appGlobal.charsizex * 5f;

                ButtonImageTextTextWidget2 buttonImageTextText = new ButtonImageTextTextWidget2(skin);
                buttonImageTextText.Create(width, altomax, regionIcon, strTitulo, strTexto, sd, t_ima);
                buttonImageTextText.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // A click first reports the ad's icon name with code 6, then passes the
                        // package or store id to ExecuteOption with code 10.
                        appGlobal.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_InHouseAd|" + appData.strIcon);
                        appGlobal.ExecuteOption(10, appData.strPackageOrAppleId);
                    }
                });

                tableGames.row();
                // The separator is at least 1 pixel high and otherwise one hundredth of the card
                // height.
                tableGames.add(new Image(StageTexture(new Texture(pixmap)))).size(width, Math.max(1f, altomax / 100f)).pad(appGlobal.pad / 2f);
                pixmap.dispose();
                tableGames.row();
                tableGames.add(buttonImageTextText).width(width).pad(appGlobal.pad / 2);

                AddAdBadge(appGlobal, stage, tableGames, buttonImageTextText, width);
            }
        }

        ScrollPane scrollPane = new ScrollPane(tableGames, skin, "scrollpane_transparent");
        tableTitle.add(scrollPane).align(Align.top).expandY();

        //Imagen configuracion
        float sizegear = mainGame.appGlobal.charsizex * 4f;
        Image image_gear = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butsettings2"));
        image_gear.setName("IMAGE_SETTINGS");
        // With 4 character widths as size, the gear sits 1.5 sizes in from the right and 1.7 sizes
        // down from the top; for a charsizex of 20 that is (width - 120, height - 136). The sort
        // button shares this y and sits half a size in from the left.
        float posy_gear = screenHeight - sizegear * 1.7f;
        image_gear.setPosition(screenWidth - sizegear * 1.5f, posy_gear);
        image_gear.setSize(sizegear, sizegear);
        image_gear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowSettings();
            }
        });
        image_gear.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(1.5f, Interpolation.sine)));
        table.addActor(image_gear);

        //Imagen cambiar orden
        float sizeSort = mainGame.appGlobal.charsizex * 4f;
        Image image_sort = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butsort"));
        image_sort.setName("IMAGE_SORT");
        image_sort.setPosition(0.5f * sizeSort, posy_gear);
        image_sort.setSize(sizeSort, sizeSort);
        image_sort.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SortChange();
            }
        });
        image_sort.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(1.5f, Interpolation.sine)));
        table.addActor(image_sort);

        return table;
    }


    /**
     * Adds a small yellow "ANUNCIO" (Spanish) or "Ad" label to the given table, at the card's
     * top-right in landscape and near the bottom-left in portrait.
     */
    private static void AddAdBadge(AppGlobalInterface appGlobal, Stage stage, Table table, Table buttonImageText, float width) {
        String strDesc;
        boolean bSpanish = appGlobal.GetGameConfigLangCode().equals("es");
        if (bSpanish)
            strDesc = "ANUNCIO";
        else
            strDesc = "Ad";
        Label label = new Label(strDesc, appGlobal.GetSkin(), "label_tiny");
        // Computed before the font scale is applied, so it comes from the label's unscaled height,
        // with a floor of 2.
        float pad = Math.max(2f, label.getHeight()/3);
        label.setFontScale(bSpanish ? 0.65f : 0.85f);
        label.pack();

        label.setColor(Color.YELLOW);

        // Landscape packs the card first so its height is known before the badge is anchored by
        // its top-right corner to the card's x plus width and its top.
        if (stage.getWidth() > stage.getHeight()) {
            buttonImageText.pack();
            label.setPosition(buttonImageText.getX() + width, buttonImageText.getY() + buttonImageText.getHeight(), Align.topRight);
        }
        else {
            label.setPosition(buttonImageText.getX() + pad * 3f, pad * 2f, Align.bottomLeft);
        }

        table.addActor(label);
    }


    /**
     * Tints the actor with the given name if it exists on the stage and does nothing otherwise; it
     * works on images as well as labels.
     */
    private void labelUpdateColor(String label_name, Color color) {
        Actor actor;
        actor = stage.getRoot().findActor(label_name);
        if (actor != null){
            actor.setColor(color);
        }
    }



    private void UpdateLabelsColors() {
        Color color;
        if (mainGame.appGlobal.GetGameConfig().IsBackLightColor())
            color = Color.DARK_GRAY;
        else
            color = new Color(0xfde440ff);

        labelUpdateColor("LABEL_COPYRIGHT", color);
        labelUpdateColor("IMAGE_CLOSE", color);

        labelUpdateColor("IMAGE_SETTINGS", color);
        labelUpdateColor("IMAGE_SORT", color);

    }

    // ---------------------------------

    public void UpdateBackground() {

        Actor actor;

        // Reapplies the background region and its visibility after a background change without
        // rebuilding the stage, then refreshes the text and icon colours to match.
        actor = stage.getRoot().findActor("IMA_background");
        if (actor != null) {
            Image image;
            image = (Image) actor;

            Drawable d = new TextureRegionDrawable(GetAppGlobal().GetAssets().backgroundRegion);
            image.setDrawable(d);

            boolean isBackCustom = mainGame.appGlobal.GetGameConfig().IsBackCustom();
            image.setVisible(!isBackCustom);
        }

        UpdateLabelsColors();

    }

    // ---------------------------------
    public void ShowSettings() {

        // The listener reacts to field names sent by the settings window; names it does not know
        // are ignored.
        final AppGlobal appGlobal = GetAppGlobal();
        WindowSettings windowSettings = new WindowSettings(mainGame, new SettingsChangedListener() {
                    @Override
                    public void HasChanged(String field) {
                        if (field.equals("backgroundName")) {
                            UpdateBackground();

                            // For a custom background the stage is rebuilt and a colour picker
                            // opens on the current custom colour; each Changing callback stores
                            // the colour in the config and refreshes the background.
                            if (appGlobal.GetGameConfig().IsBackCustom()) {
                                RebuildStage();

                                WindowColorPicker.Show(appGlobal, stage, MenuScreen.this, appGlobal.GetGameConfig().colorBackCustom, new WindowColorPicker.WindowColorPickerListener() {
                                    @Override
                                    public void Changing(Color color) {
                                        appGlobal.GetGameConfig().SetColorBackCustom(color);
                                        UpdateBackground();
                                    }

                                    @Override
                                    public void Closed() {
                                    }
                                });

                            }

                        } else if (field.equals("reverseCardName")) {
                            appGlobal.RefreshReverse();
                        } else if (field.equals("language")) {
                            RebuildStage();
                        } else if (field.equals("SHOW_HELP")) {
                            ShowHelp();
                        } else if (field.equals("SHARE_APP")) {
                            ShareApp();
                        } else if (field.equals("RATE_APP")) {
                            RateApp();
                        } else if (field.equals("SHOW_PRIVACY")) {
                            ShowPrivacy(true);
                        } else if (field.equals("SHOW_PREMIUM")) {
                            ShowPremium();
                        } else if (field.equals("SHOW_LOG")) {
                            ShowLog(false);
                        }

                    }


                }
        );
        windowSettings.show(stage);

    }

    // ---------------------------------

    private class SolitaireOrder {
        /**
         * Position in the source list, used as the last tie-breaker in both comparators.
         */
        int pos;
        int whatsol;
        Stats stats;

        /**
         * Loads two Stats records for the game, one built with false and one with true, and adds
         * the second into the first, so sorting and tile counts use the combined totals.
         */
        SolitaireOrder(int pos, int whatsol, AppGlobal appGlobal) {

            this.pos = pos;
            this.whatsol = whatsol;

            stats = new Stats(appGlobal, whatsol, false);
            stats.Load(false);

            Stats stats2 = new Stats(appGlobal, whatsol, true);
            stats2.Load(false);

            stats.Add(stats2);

        }
    }



    /**
     * Toggles the sort mode in the config, shows a toast from the "sort_label" key plus the new
     * mode number, and rebuilds so the grid appears in the new order.
     */
    public void SortChange(){
        AppGlobal appGlobal = GetAppGlobal();
        appGlobal.GetGameConfig().ToggleMenuSort();
        ShowToast(appGlobal.LANG_GET("sort_label" + appGlobal.GetGameConfig().menu_sort));
        RebuildStage();

    }

    /**
     * Most games started first, then most games won, then original list position.
     */
    private Comparator<SolitaireOrder> Order2 =new Comparator<SolitaireOrder>() {
        @Override
        public int compare(SolitaireOrder o1, SolitaireOrder o2) {
            if (o1.stats.totalStarted > o2.stats.totalStarted) return -1;
            else if (o2.stats.totalStarted > o1.stats.totalStarted) return 1;

            if (o1.stats.totalWon > o2.stats.totalWon) return -1;
            else if (o2.stats.totalWon > o1.stats.totalWon) return 1;
            return Integer.compare(o1.pos, o2.pos);
        }
    };
    /**
     * Most games won first, then most games started, then original list position.
     */
    private Comparator<SolitaireOrder> Order3 = new Comparator<SolitaireOrder>() {
        @Override
        public int compare(SolitaireOrder o1, SolitaireOrder o2) {
            if (o1.stats.totalWon > o2.stats.totalWon) return -1;
            else if (o2.stats.totalWon > o1.stats.totalWon) return 1;

            if (o1.stats.totalStarted > o2.stats.totalStarted) return -1;
            else if (o2.stats.totalStarted > o1.stats.totalStarted) return 1;
            return Integer.compare(o1.pos, o2.pos);
        }
    };


    /**
     * One game tile: a background box with a coloured title strip, the game name, the game art
     * and, depending on stats, a "new" badge, trophies with a win count or a grey play count.
     */
    private class ButtonSolitaireWidget extends Table {

        Skin skin;
        public ButtonSolitaireWidget(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * texture_round may be null when the atlas has no region for the game; fontHeight is the
         * height given to the art, and padding is the grid margin from buildUILayer.
         */
        public void Create (float width, float height, TextureRegion texture_round, String label, float fontHeight, String labelStyle, float padding, boolean bNUEVO, int won, int played)
        {
            Skin skin = GetSkin();

            AppGlobal appGlobal = GetAppGlobal();
            MyAssets assets = appGlobal.GetAssets();
            Table table = this;

            Table tableOval = new Table();
            table.add(tableOval).pad(padding);



            // At least 1.5 character heights plus padding, or a fifth of the tile height if that
            // is larger; with charsizey 30, padding 8 and height 317 that gives max(53, 63.4) =
            // 63.4.
            float heightTitle = Math.max(appGlobal.charsizey * 1.5f + padding, height * 0.2f);

            // The strip colour switches on whether the game has been won at least once.
            Pixmap pixmapTitle = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            //gris si has jugado y perdido solo, verde si has ganado
            Color color = won > 0 ? new Color(0x20802060) : new Color(0x20202090);


            pixmapTitle.setColor(color);
            pixmapTitle.fill();

            SpriteDrawable sdTitle = new SpriteDrawable(new Sprite(StageTexture(new Texture(pixmapTitle))));
            pixmapTitle.dispose();
            Image imageTitle = new Image(sdTitle);
            imageTitle.setSize(width + padding, heightTitle);
            // The strip is added with addActor outside the table layout, placed near the top of
            // the tile and raised by four times the padding.
            imageTitle.setPosition(0, height - imageTitle.getHeight() + (padding * 4f));
            tableOval.addActor(imageTitle);


            Pixmap pixmapBase = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            color = new Color(0x20202060);
            pixmapBase.setColor(color);
            pixmapBase.fill();

            SpriteDrawable sdBase;
            sdBase = new SpriteDrawable(new Sprite(StageTexture(new Texture(pixmapBase))));
            pixmapBase.dispose();

            // The base box drawn behind the name and art as the tile's background.
            tableOval.setBackground(sdBase);



            Label label1 = new Label(label, skin, labelStyle);
            label1.setColor(Color.WHITE);
            label1.setName("label1");
            label1.setAlignment(Align.top | Align.center);

            // The name cell takes the height left after the art, and the label is then scaled down
            // to fit the width less half the padding.
            tableOval.add(label1).size(width, height - fontHeight).pad(padding / 2f);
            UIUtils.LabelScaleToFitW(label1,width-padding/2f);
            tableOval.row();


            Image image = new Image(new TextureRegionDrawable(texture_round));
            image.setScaling(Scaling.fit);
            image.setName("image2");
            tableOval.add(image).size(width, fontHeight).pad(padding / 2f).padBottom(padding * 2f);
            // The badge is 40% of the tile width, sits at the bottom-right, and its art is chosen
            // by comparing the language string with "ES".
            if (bNUEVO){
                float sizeNew = 0.4f * width;
                boolean bSpanish = appGlobal.LANG_GET("LANGUAGE").equals("ES");
                Image imgNew = new Image(assets.uiControlsAtlas.findRegion(bSpanish ? "solnew_es" : "solnew_en"));
                imgNew.setScaling(Scaling.fit);
                imgNew.setSize(sizeNew, sizeNew);
                imgNew.setPosition(width - sizeNew + padding, 0);
                tableOval.addActor(imgNew);

            }
            // Won games show trophies and a win count; games only played show a grey play count;
            // games never started show neither.
            if (won > 0){
                float trophySize = width / 9f;

                String color_g;
                // Win-count colour steps at 5, 25 and 125 wins, wrapped in libGDX colour-markup
                // tags with the singular key used for exactly one win.
                if (won >= 125) color_g = "#7FFF7F";
                else if (won >= 25) color_g = "#FFF07F";
                else if (won >= 5) color_g = "#E2E2E2";
                else color_g = "#D48941";
                String str_points = "[" + color_g + "]" + TextUtils.intFormat(won) + " " + appGlobal.LANG_GET(won == 1 ? "menu_label_win" : "menu_label_wins") + "[]";

                Label labelWon = new Label(str_points, skin, "label_tiny");

                labelWon.setColor(Color.WHITE);
                labelWon.setAlignment(Align.left);


                // centerx holds the tile's horizontal centre and posy the row's y. The wins
                // label starts half a trophy right of centre.
                float x;
                float centerx = width / 2f;
                float posy = height - heightTitle * 1.15f;
                labelWon.setPosition(centerx + (trophySize/2f), posy);
                // Limits the label to the right half of the tile, less two paddings.
                UIUtils.LabelScaleToFitW(labelWon, centerx-padding*2f);

                tableOval.addActor(labelWon);


                // Trofeos: el tipo depende de la potencia de 5 de las victorias
                int pow = (int)Math.floor(com.LibJava.Utils.MathUtils.logOfBase(5, won));
                // The trophy kind is one more than the power of 5, and the count is how many times
                // that power fits, between 1 and 4; for example, 37 wins gives floor(log5 37) = 2,
                // so one "trophy3", and 4 wins gives four "trophy1".
                int pos = pow + 1;
                int num = (int)Math.floor(won / Math.pow(5, pow));
                // From 5^6 = 15625 wins the kind is held at 6 with four trophies.
                if (pos > 6){
                    pos = 6;
                    num = 4;
                }
                // Reduces to centerx - (num + 4) * trophySize / 2, so with four trophies the row
                // ends exactly at centre and with one it ends 1.5 trophies left of centre, leaving
                // space before the win label.
                x = centerx - ((num-1) + 4) * trophySize/2f - trophySize/2f;
                for (int i =0;i<num;i++) {
                    Image trophy = new Image(assets.uiControlsAtlas.findRegion("trophy" + pos));
                    trophy.setSize(trophySize, trophySize);
                    trophy.setPosition(x + (i * trophySize) ,posy);
                    tableOval.addActor(trophy);
                }
            }
            else if (played > 0){
                // Shown in grey brackets and centred three-quarters of a title height below the
                // tile top, with the singular key used for exactly one play.
                String str_intentos = "[#808080](" + TextUtils.intFormat(played) + " " + appGlobal.LANG_GET(played == 1 ? "menu_label_played" : "menu_label_playeds") + ")[]";
                Label labelPlayed = new Label(str_intentos, skin, "label_tiny");
                labelPlayed.setColor(Color.WHITE);
                labelPlayed.setAlignment(Align.center);
                labelPlayed.setPosition(width / 2f, height - heightTitle * 0.75f, Align.center);
                tableOval.addActor(labelPlayed);
            }

        }


        /**
         * Finds the "label1" and "image2" children named in Create; before Create has run neither
         * exists and nothing changes.
         */
        public void SetLabelImage (String text, TextureRegion texture_round)
        {
            //Cambia texto e imagen buscando los actores por nombre
            Label label = findActor("label1");
            if (label != null) {
                label.setText(text);
            }
            Image image = findActor("image2");
            if (image != null) {
                Drawable drawable = new TextureRegionDrawable(texture_round);
                image.setDrawable(drawable);
            }

        }

    }





    /**
     * A row with an icon on the left and a title over wrapped text on the right, used for the
     * in-house ad card.
     */
    private class ButtonImageTextTextWidget2 extends Table {

        Skin skin;
        public ButtonImageTextTextWidget2(Skin skin) {
            super(skin);
            this.skin = skin;

        }

        public void Create (float width, float height, TextureRegion texture_round, String title_text, String label_text, Drawable drawable_bg, float width_im)
        {
            // Returns with nothing built if the icon, title or text is null.
            if (texture_round == null) return;
            if (title_text == null) return;
            if (label_text == null) return;

            if (drawable_bg != null)
                setBackground(drawable_bg);
            float pad = GetAppGlobal().pad;
            setTouchable(Touchable.enabled);
            Image image = new Image(new TextureRegionDrawable(texture_round));
            image.setSize(width_im, width_im);
            image.setScaling(Scaling.fillX);
            image.setName("image2");

            Label label;
            Table tableTexts = new Table();

            label = new Label(title_text, skin, "label_small");
            label.setColor(Color.WHITE);
            label.setName("label1");
            label.setAlignment(Align.left);
            tableTexts.add(label).align(Align.left);
            tableTexts.row();

            label = new Label(label_text, skin, "label_tiny");
            label.setColor(Color.WHITE);
            label.setName("label2");
            label.setWrap(true);
            label.setAlignment(Align.left);
            // The text wraps in the width left after the icon, less two paddings, matching the
            // icon's left padding.
            tableTexts.add(label).align(Align.left).width((width - width_im) - pad * 2);

            add(image).width(width_im).height(width_im).align(Align.top).padLeft(pad*2);
            add(tableTexts).width(width-width_im);

            pad(pad / 2);

        }

    }

}
