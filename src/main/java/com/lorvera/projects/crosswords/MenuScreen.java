/*
 * Builds and drives the crossword game's main menu on a scene2d stage: a title image with a smoke
 * particle effect, six colored main buttons, footer icon buttons, an optional exit button and,
 * when ads are on, an in-house promotion widget. The whole stage is rebuilt on each resize, and
 * every widget is placed at an absolute position computed as a fraction of the stage size, with
 * separate portrait and landscape layouts. A rebuild sets a flag so that the first render
 * afterwards adds icon and text overlays to the buttons, found again by name, and starts a
 * half-second timer chain on the stage. Each tick compares the wheel and challenge states with
 * cached values, recreating those overlays when a state changed and otherwise only refreshing
 * their blinking frames, colors and countdown texts. Button handlers switch screens through the
 * game object or, for adventure play, first generate and save a new crossword.
 */
package com.lorvera.projects.crosswords;

import com.LibJava.Utils.Apps;
import com.LibJava.Utils.InHouseAds;
import com.LibJava.Utils.RomanNumber;
import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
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
import com.lorvera.libs.framework.LegalUtils;
import com.lorvera.libs.utils.CalcPercentages;
import com.lorvera.libs.utils.ColorUtils;
import com.lorvera.libs.utils.ColorsRandom;
import com.lorvera.libs.utils.ParticleEffectActorQz;
import com.lorvera.libs.utils.RectangleUtils;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.projects.wordsearch.COTD;

public class MenuScreen extends AbstractScreen {
	/**
	 * Set by RebuildStage and consumed by the next render, so the overlay pass runs once per
	 * rebuild, after the new stage has been acted and drawn once.
	 */
	boolean mustPostInitialize = false;
	/**
	 * Placeholder clear color only until the first RebuildStage, which replaces it with the
	 * theme's background color.
	 */
	Color backColor = Color.LIGHT_GRAY;
	Color col1 = new Color(0xDC9D3EE5);
	Color col2 = new Color(0xCB7922E5);
	Color col3 = new Color(0xA45A13E5);
	Color col4 = new Color(0x774A2DE5);
	/**
	 * The two wheel colors are chosen by the wheel's availability, both when the button is built
	 * and when UpdateButWheel restyles it.
	 */
	Color col5no = new Color(0xA0A0A0E5);
    Color col5yes = new Color(0x00BA42E5); // Verde
    Color col6 = new Color(0x634331E5);
    Color colb = new Color(0x202020E5);

	/**
	 * Last wheel availability seen; WheelButtonUpdate compares the live value with it to decide
	 * whether the wheel overlays must be recreated.
	 */
	private boolean currentWheelAvailable = false;
	/**
	 * Last challenge state seen; COTDButtonUpdate compares the live COTD state with it, and a
	 * difference triggers a rebuild of the challenge overlays.
	 */
	private int currentCOTD = -1;
	/**
	 * Overlay actors are kept so the timer ticks can change their drawable or text in place, or
	 * remove them before new ones are added.
	 */
	private Image but3Image;

	private Label but3SubText, but3DayText;
	private Image but5Image;
	private Label but5SubText;
	COTD cotd;
	// The smoke's atlas, loaded once per screen; each rebuild's effect takes its regions from it.
	private TextureAtlas particlesAtlas;
	
	/**
	 * Input goes to the stage of the base class here and again on each rebuild, since RebuildStage
	 * creates a new stage that must take over input.
	 */
	public MenuScreen(MainGame game) {
		super(game, MainGame.SCREEN_MENU, 0);
		Gdx.input.setInputProcessor(stage);

		//de vez en cuando guardo algunas opciones
		if (System.currentTimeMillis() % 20 == 0) {
			GameConfig gameConfig = GetAppGlobal().GetGameConfig();
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_sound|"+ (gameConfig.sounds ? "1" : "0"));
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_lang|"+gameConfig.GetLang());
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_orientation|"+gameConfig.orientation);
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_notifications|"+ (gameConfig.notifications ? "1" : "0"));
			// Volume is sent as a rounded percentage, e.g. 0.756 becomes 76.
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_soundvolume|"+Math.round(gameConfig.sounds_volume*100));
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_theme|"+gameConfig.theme);
			game.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_Config20_letterfont|"+gameConfig.letterFont);
		}		

		cotd = new COTD(game.appGlobal);
		// Loaded once here and disposed in dispose; effects built on later rebuilds take their
		// regions from it, so none may outlive the screen.
		particlesAtlas = new TextureAtlas(Gdx.files.internal("effects/particles.atlas"));
	}
	
	public Skin GetSkin() {
		return mainGame.appGlobal.GetSkin();
	}

	@Override
	public void render(float delta) {
		// Clears with the theme color read at the last rebuild, then steps actions (including the
		// half-second update chain) and draws.
		ScreenUtils.clear(backColor.r, backColor.g, backColor.b, 1);
		float dt = Gdx.graphics.getDeltaTime();
		stage.act(dt);
		stage.draw();

		if (this.toast != null)
			this.toast.render(Gdx.graphics.getDeltaTime());

		// The flag is cleared before the call so the overlay pass cannot run twice for one
		// rebuild.
		if (this.mustPostInitialize) {
			this.mustPostInitialize = false;
			PostInitializeControls();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Every size change throws the stage away and rebuilds it, because all positions are
		// computed once from the stage size.
		RebuildStage();
	}

	@Override
	public void dispose() {
		super.dispose();
		particlesAtlas.dispose();
	}

	@Override
	public void RebuildStage() {

		// Read on every rebuild so a theme change shows up once the stage is rebuilt.
		backColor = this.GetAppGlobal().GetGameConfig().GetColorThemeBack();

		this.NewStage();

		// The stack fills the stage and layers the background table under the UI table; the UI
		// table's children use absolute positions rather than table cells.
		Stack mainStack = new Stack();
		mainStack.setFillParent(true);

		Table backTable = buildBackgroundLayer();
		mainStack.add(backTable);

		// Top-level table
		Table table = buildUILayer();
		mainStack.add(table);

		stage.addActor(mainStack);
		Gdx.input.setInputProcessor(stage);

		helper_AddStageBackListener(stage);

		// Overlays are deferred to the next render rather than added here.
		mustPostInitialize = true;

		ShowLog(true);

		// The privacy dialog opens only when the platform asks for it on first run and LegalUtils
		// reports it is still needed.
		if (mainGame.platformParameters.FIRST_TIME_SHOW_COOKIES_CONSENT && LegalUtils.isDialogNeeded(mainGame.appGlobal)) 
			ShowPrivacy(false);
	}

	/**
	 * Takes fractions of the stage size and returns an absolute rectangle; e.g. on a 1000x2000
	 * stage, (0.05, 0.95, 0.17, 0.25) gives x=50, y=340, width 900, height 160.
	 */
	private Rectangle getScreenRect(float percLeft, float percRight, float percBottom, float percTop) {
		float w = stage.getWidth(), h = stage.getHeight();
		float x1 = (w * percLeft), x2 = (w * percRight);
		float y1 = (h * percBottom), y2 = (h * percTop);
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	private Table buildBackgroundLayer() { // para el background
		Table layer = new Table();

		return layer;
	}

	/**
	 * Lays out every menu control for the current stage size; all rectangles are computed first,
	 * then each control is created, styled, positioned and given its click handler.
	 */
	private Table buildUILayer() {

		Skin skin = GetSkin();
		final AppGlobal appGlobal = GetAppGlobal();
		final MyAssets assets = appGlobal.GetAssets();
		float viewW = this.stage.getWidth(), viewH = this.stage.getHeight();
		float pad = appGlobal.pad;

		Table layer = new Table();

		if (!appGlobal.GetIsNoAds()) {
			appGlobal.InAppQueryInventory(); // query inventory
		}
		// Fixed for this build; without ads the rectangles are expanded into the space the ad
		// widget would use, and the widget is not created.
		final boolean showAds = !appGlobal.GetIsNoAds();

		Rectangle rectTitle, rectBut1, rectBut2, rectBut3, rectBut4, rectBut5, rectBut6, rectFooter;

		// Portrait: buttons are stacked full width under the title and the footer sits low;
		// landscape puts the title and footer on the left and the buttons on the right.
		if (viewW < viewH) {
			// Only even indexes of cp are used for buttons, from index 8 for but1 down to index 0,
			// which but5 and but6 share while splitting the width.
			CalcPercentages cp = new CalcPercentages("14,1,14,1,14,1,14,1,18", 0.27f, 0.77f);

			rectTitle = getScreenRect(0.00f, 1.000f, 0.75f, 1.02f);
			rectBut1 = getScreenRect(0.05f, 0.95f, cp.p1(8), cp.p2(8));
			rectBut2 = getScreenRect(0.05f, 0.95f, cp.p1(6), cp.p2(6));
			rectBut3 = getScreenRect(0.05f, 0.95f, cp.p1(4), cp.p2(4));
			rectBut4 = getScreenRect(0.05f, 0.95f, cp.p1(2), cp.p2(2));
			rectBut5 = getScreenRect(0.05f, 0.49f, cp.p1(0), cp.p2(0));
			rectBut6 = getScreenRect(0.51f, 0.95f, cp.p1(0), cp.p2(0));
			rectFooter = getScreenRect(0.05f, 0.95f, 0.17f, 0.25f);
			if (!showAds) { // expand
				RectangleUtils.RectangleExpand(stage, 0.15f, 1.0f, 0.01f, 1.0f, rectTitle, rectBut1, rectBut2,
						rectBut3, rectBut4, rectBut5, rectBut6, rectFooter);
			}
		} else {
			CalcPercentages cp = new CalcPercentages("14,1,14,1,14,1,14,1,18", 0.26f, 0.99f);

			rectTitle = getScreenRect(0.00f, 0.45f, 0.35f, 1.00f);
			rectBut1 = getScreenRect(0.46f, 0.99f, cp.p1(8), cp.p2(8));
			rectBut2 = getScreenRect(0.46f, 0.99f, cp.p1(6), cp.p2(6));
			rectBut3 = getScreenRect(0.46f, 0.99f, cp.p1(4), cp.p2(4));
			rectBut4 = getScreenRect(0.46f, 0.99f, cp.p1(2), cp.p2(2));
			rectBut5 = getScreenRect(0.46f, 0.71f, cp.p1(0), cp.p2(0));
			rectBut6 = getScreenRect(0.74f, 0.99f, cp.p1(0), cp.p2(0));
			rectFooter = getScreenRect(0.02f, 0.45f, 0.20f, 0.35f);
			if (!showAds) { // expand
				RectangleUtils.RectangleExpand(stage, 0.2f, 1.0f, 0.0f, 1.0f, rectTitle, rectBut1, rectBut2,
						rectBut3, rectBut4, rectBut5, rectBut6, rectFooter);
			}
		}

		// Title
		final Image imgTitle = new Image(assets.GetUIMenuTextureRegion("crosswords0"));
		if (viewW < viewH) {
			// In portrait the title drops by 15% of its own height, e.g. a height of 400 lowers y
			// by 60.
			rectTitle.y = rectTitle.y - (rectTitle.height * 0.15f); // lo bajo un 15%
			UIUtils.ActorPosition(imgTitle, rectTitle, -0.10f);
		} else {
			UIUtils.ActorPosition(imgTitle, rectTitle, 0.20f);
		}

		imgTitle.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

			}
		});

		layer.addActor(imgTitle);

		ActorTile.ActorTileEventTouch handlerTB = new ActorTile.ActorTileEventTouch() {
			@Override
			public boolean LetterTouched(ActorTile titleTile, char letter) {
				titleTile
						.SetBlink(ColorsRandom.GetRandomColorPastel(appGlobal.GetRandom()), 0.05f, 0.01f);
				return true;
			}
		};

		TextButton but1 = new TextButton(appGlobal.LANG_GET("menu_but1"), skin, "button_big");

		UIStyles.ApplyStyle(but1, 1.25f);
		but1.setName("but1");
		but1.setPosition(rectBut1.x, rectBut1.y);
		but1.setSize(rectBut1.width, rectBut1.height);
		// Style is applied after position and size; each main button gets a darker variant of its
		// own color plus the shared dark color.
		UIStyles.ApplyStyle(but1, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col1,
				ColorUtils.ColorDarken(col1, 0.6f), colb);

		but1.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AdventurePlayGame();
			}
		});
		layer.addActor(but1);

		TextButton but2 = new TextButton(appGlobal.LANG_GET("menu_but2"), skin, "button_big");
		but2.setName("but2");
		but2.setPosition(rectBut2.x, rectBut2.y);
		but2.setSize(rectBut2.width, rectBut2.height);
		UIStyles.ApplyStyle(but2, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col2,
				ColorUtils.ColorDarken(col2, 0.7f), colb);

		but2.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Settings-related screens are opened with whatScreen, this screen's id, passed as
				// the second argument.
				mainGame.ChangeScreen(MainGame.SCREEN_SETCUSTOM, whatScreen);
			}
		});
		layer.addActor(but2);

		TextButton but3 = new TextButton(appGlobal.LANG_GET("menu_challenge_cotd"), skin, "button_big");
		UIStyles.ApplyStyle(but3, 0.75f); // menor

		but3.setName("but3");
		but3.setPosition(rectBut3.x, rectBut3.y);
		but3.setSize(rectBut3.width, rectBut3.height);
		UIStyles.ApplyStyle(but3, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col3,
				ColorUtils.ColorDarken(col3, 0.8f), colb);

		but3.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The calendar is reset to today before the challenge calendar screen opens.
				GetAppGlobal().GetGameConfig().CalendarSetToday();
				mainGame.ChangeScreen(MainGame.SCREEN_CALENDAR, whatScreen);
			}
		});

		layer.addActor(but3);

		TextButton but4 = new TextButton(appGlobal.LANG_GET("menu_practice"), skin, "button_big");
		UIStyles.ApplyStyle(but4, 0.75f); // menor
		but4.setName("but4");
		but4.setPosition(rectBut4.x, rectBut4.y);
		but4.setSize(rectBut4.width, rectBut3.height);
		UIStyles.ApplyStyle(but4, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col4,
				ColorUtils.ColorDarken(col4, 0.8f), colb);

		but4.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				QuizPlayGame();
			}
		});
		layer.addActor(but4);

		boolean wheelIsAvailable = appGlobal.GetWheel().IsAvailable();
		Color colA = (wheelIsAvailable ? col5yes : col5no);
		Color colB = (wheelIsAvailable ? ColorUtils.ColorDarken(col5yes, 0.8f) : col5no);
		TextButton but5 = new TextButton("   " + appGlobal.LANG_GET("menu_but5"), skin, "button_big");
		UIStyles.ApplyStyle(but5, 0.75f); // menor
		but5.setName("but5");
		but5.setPosition(rectBut5.x, rectBut5.y);
		but5.setSize(rectBut5.width, rectBut5.height);
		UIStyles.ApplyStyle(but5, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, colA, colB,
				colB);

		// Disabled state and colors are set now from the wheel's availability, and the half-second
		// ticks restyle the button when that changes.
		but5.setDisabled(!wheelIsAvailable);
		but5.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Availability is checked again at click time because the disabled flag is only
				// refreshed on the half-second ticks.
				if (GetAppGlobal().GetWheel().IsAvailable())
					mainGame.ChangeScreen(MainGame.SCREEN_WHEEL, whatScreen);
			}
		});
		layer.addActor(but5);

		TextButton but6 = new TextButton("   " + appGlobal.LANG_GET("menu_but6"), skin, "button_big");
		UIStyles.ApplyStyle(but6, 0.75f); // menor
		but6.setName("but6");
		but6.setPosition(rectBut6.x, rectBut6.y);
		but6.setSize(rectBut6.width, rectBut6.height);
		UIStyles.ApplyStyle(but6, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, col6,
				ColorUtils.ColorDarken(col6, 0.8f), colb);

		but6.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				ShowStats();
			}
		});
		layer.addActor(but6);

		// Footer
		Color colFont = new Color(appGlobal.GetGameConfig().GetColorThemeFore());
		Label labLorveraApps = new Label((char) (91) + "#" + colFont.toString() + "]Example Studio" + "  "
				+ (char) (169) + " 2024" + (char) (91) + "]", skin, "label_tiny");

		labLorveraApps.setAlignment(Align.left);
		labLorveraApps.setPosition(rectFooter.x, rectFooter.y + rectFooter.height / 2.0f);
		layer.addActor(labLorveraApps);

		// Footer icons are square, four character widths wide, and are vertically centered on the
		// footer's middle line.
		float baseButton = mainGame.appGlobal.charsizex * 4.0f;
		float butY = rectFooter.y + rectFooter.height / 2.0f - mainGame.appGlobal.charsizey / 2.0f;
		// Icons are laid out from the footer's right edge leftwards; each one moves x left by its
		// width plus pad/6, e.g. charsizex 10 and pad 12 give a step of 42.
		float x1 = rectFooter.x + rectFooter.getWidth() - baseButton;
		Image butSettings = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butsettings2"));
		butSettings.setSize(baseButton, baseButton);
		butSettings.setPosition(x1, butY);
		butSettings.setColor(colFont);
		butSettings.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				ShowSettings();
			}
		});
		layer.addActor(butSettings);
		x1 = x1 - (appGlobal.pad / 6.0f + baseButton);

		Image butHelp = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("buthelp2"));
		butHelp.setSize(baseButton, baseButton);
		butHelp.setPosition(x1, butY);
		butHelp.setColor(colFont);
		butHelp.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				ShowHelp();
			}
		});
		layer.addActor(butHelp);
		x1 = x1 - (appGlobal.pad / 6.0f + baseButton);

		Image butCoins = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butplus"));
		butCoins.setSize(baseButton, baseButton);
		butCoins.setPosition(x1, butY);
		butCoins.setColor(colFont);
		butCoins.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The stage is read at click time through the layer, which is the stage the layer
				// sits on.
				ButtonCoins(layer.getStage());
			}
		});
		layer.addActor(butCoins);
		x1 = x1 - (appGlobal.pad / 6.0f + baseButton);

		Image butColors = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("buttheme"));
		butColors.setSize(baseButton, baseButton);
		butColors.setPosition(x1, butY);
		butColors.setColor(colFont);
		butColors.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				ThemeChange();
			}
		});
		layer.addActor(butColors);

		// Botón salir
		if (!appGlobal.isIOS) { // visible only if not iOS
			float baseButtonSalir = baseButton / 2.0f, indent = pad / 2.0f;
			float baseButtonSalir_x = viewW - baseButtonSalir - indent, baseButtonSalir_y = viewH - baseButtonSalir
					- indent;
			if (viewW > viewH)
				baseButtonSalir_x = rectTitle.x + rectTitle.width - baseButtonSalir;

			Image butSalir = new Image(GetAppGlobal().GetAssets().uiControlsAtlas.findRegion("butquit"));
			butSalir.setSize(baseButtonSalir, baseButtonSalir);
			butSalir.setPosition(baseButtonSalir_x, baseButtonSalir_y);
			butSalir.setColor(colFont);
			layer.addActor(butSalir);
			butSalir.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					ScreenPrevious();
				}
			});
		}

		if (showAds) {
			InHouseAds.AppData appData = InHouseAds.GetAppData(Apps.APP.crosswords, appGlobal.GetLangCurrentSufix(),
					appGlobal.isIOS);
			// When this is true the widget shows the premium icon and opens the coins dialog
			// instead of the promoted app.
			boolean isPromotePremium = PromotePremium.Check(appData, appGlobal.GetPreferences(), appGlobal.GetLangCurrentSufix(), appGlobal.GetIsNoAds());
			if (appData != null) {
				final String strIcon = appData.strIcon;
				final String strPackage = appData.strPackageOrAppleId;
				final String strTitle = appData.strTitle;
				final String strText = appData.strText;

				Pixmap pix;
				pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pix.setColor( Color.WHITE);
				pix.fill();
				pix.dispose();
				
				// A 1x1 translucent dark pixmap becomes a texture that the sprite drawable
				// stretches as the widget background; the pixmap can be disposed once the texture
				// exists.
				pix = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pix.setColor(new Color(0x20202090));
				pix.fill();
				Drawable dr = new SpriteDrawable(new Sprite(StageTexture(new Texture(pix))));
				pix.dispose();

				// Width leaves a margin of 4% of the shorter side on each side, e.g. 1080x1920
				// gives 1080 - 2*43.2 = 993.6.
				final float widWidget = viewW
						- 2 * Math.min(viewW, viewH) * 0.04f;

				// Icon lookup falls back in order: the app's icon, the premium icon when promoting
				// premium, then the launcher icon if the region is still missing.
				TextureAtlas.AtlasRegion regIWidget = appGlobal.GetAssets().quarzoappsAtlas.findRegion(strIcon);
				if (isPromotePremium) {
					regIWidget = appGlobal.GetAssets().uiControlsAtlas.findRegion("icon_premium");
				}
				if (regIWidget == null) {
					regIWidget = appGlobal.GetAssets().uiControlsAtlas.findRegion("ic_launcher");
				}

				final float imageSize =  appGlobal.charsizex*5;
				ButtonImageTextTextWidget2 btWidget = new ButtonImageTextTextWidget2(skin);
				float heightWidget = btWidget.Create(widWidget, 0, regIWidget, strTitle,
						strText, dr, imageSize);

				btWidget.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {

						// Every click is reported through option 6 with the icon name before the
						// action is taken; option 10 receives the package or store id.
						appGlobal.ExecuteOption(6, GetAppGlobal().GetAppCode() + "_InHouseAd|"+strIcon);

						if (isPromotePremium) {
							ButtonCoins(layer.getStage());
						}
						else {
							appGlobal.ExecuteOption(10, strPackage);
						}
					}
				});

				// The content height from Create gains pad above and below; if the widget would
				// then rise past the footer's y, it is shifted down so its top lands at footer y
				// plus pad, e.g. pad 10, height 120, footer y 100 gives y = 10 - (130 - 100 - 10)
				// = -10.
				heightWidget = heightWidget + pad * 2;
				float posWidgetY = pad + heightWidget ;
				if (posWidgetY > rectFooter.y)
					posWidgetY = pad - (posWidgetY - rectFooter.y - pad);
				else
					posWidgetY = pad;
				btWidget.setPosition((viewW - widWidget) / 2, posWidgetY);
				btWidget.setSize(widWidget, heightWidget);
				layer.addActor(btWidget);
				
				LegalUtils.AddAdBadge(appGlobal, stage, layer, btWidget);
			}
		}

		{
			// Particles
			float xp = imgTitle.getX() + imgTitle.getWidth() * 0.62f;
			float yp = imgTitle.getY() + imgTitle.getHeight() * 0.55f;
			float sizeE = imgTitle.getWidth() * 0.33f;

			ParticleEffect pe = new ParticleEffect();
			pe.load(Gdx.files.internal("effects/smoke5.pe"), particlesAtlas);
			ParticleEffectActorQz peActor = new ParticleEffectActorQz(pe);
			peActor.setPosition(xp, yp);
			peActor.setSize(sizeE, sizeE);
			pe.scaleEffect(2f);

			layer.addActor(peActor);

			// The very long duration keeps the smoke emitting for the life of the screen.
			pe.setDuration(50000000);
			pe.start();
		}		
		return layer;
	}

	/**
	 * Ad row: the icon on the left and a title plus wrapped text column on the right, over an
	 * optional background.
	 */
	private class ButtonImageTextTextWidget2 extends Table {

		Skin skin;

		public ButtonImageTextTextWidget2(Skin skin) {
			super(skin);
			this.skin = skin;
		}

		/**
		 * Returns the height the row needs, or 0 with nothing added when the icon, title or text
		 * is null; the result is the larger of title plus text height and the icon size, e.g. 20 +
		 * 45 against 50 gives 65.
		 */
		public float Create(float widWidget, float heightWidget, TextureRegion imgWidget, String strTitleWidget,
				String strTextWidget, Drawable background, float imageSize) {

			if (imgWidget == null || strTitleWidget == null || strTextWidget == null)
				return 0;
			if (background != null) {
				setBackground(background);
			}
			float pad = GetAppGlobal().pad;
			// Made touchable so click listeners added by the caller receive input on the whole
			// row.
			setTouchable(Touchable.enabled);

			Image imageActor = new Image(new TextureRegionDrawable(imgWidget));
			imageActor.setSize(imageSize, imageSize);
			imageActor.setScaling(Scaling.fillX);
			imageActor.setName("image2");

			Table textTable = new Table();
			Label label1 = new Label(strTitleWidget, skin, "label_small");
			label1.setColor(Color.WHITE);
			label1.setName("label1");

			label1.setAlignment(Align.left);
			textTable.add(label1).align(Align.left);
			float heightTitle = UIUtils.GetTextHeight(label1, 0);

			textTable.row();

			Label label2 = new Label(strTextWidget, skin, "label_tiny");
			label2.setColor(Color.WHITE);
			label2.setName("label2");

			label2.setWrap(true);
			label2.setAlignment(Align.left);

			// The text column width excludes the icon and twice the pad, and the same width is
			// used to measure the wrapped text so the returned height matches the layout.
			textTable.add(label2).align(Align.left).width(widWidget - imageSize - pad * 2);
			float heightText = UIUtils.GetTextHeight(label2, widWidget - imageSize - pad * 2);

			add(imageActor).width(imageSize).height(imageSize).align(Align.top).padLeft(pad*2);

			add(textTable).width(widWidget - imageSize);
			
			pad(pad/2f);

			float totalHeight = heightTitle + heightText;
			return Math.max(totalHeight, imageSize);
		}

	}
	
	/**
	 * Runs once per rebuild from render: finds the buttons by the names set in buildUILayer, adds
	 * their icon and text overlays, then starts the update chain; a missing button is just
	 * skipped.
	 */
	private void PostInitializeControls() {
		final MyAssets assets = GetAppGlobal().GetAssets();
		final AppGlobal appGlobal = GetAppGlobal();
		
		TextureRegion but1OverTR = assets.GetUIControlsTextureRegion("menu_play");
		TextButton but1 = stage.getRoot().findActor("but1");
		if (but1 != null) {
			UIOverlays.OverlayImage(but1, but1OverTR, 1.0f * 0.55f, 1.0f * 0.08f, 0.50f);
			// The world number is written in Roman numerals inside yellow color markup under the
			// play button's icon.
			UIOverlays.OverlayText(but1, "[#FFFF84](" + " " + appGlobal.LANG_GET("menu_label_world") + " " + RomanNumber.toRoman(appGlobal.GetAdventure().GetCurrentWorld())+" )[]", appGlobal.GetSkin(), "label_tiny", 0.50f, 0.20f, Align.center);
		}

		TextureRegion but2OverTR = assets.GetUIControlsTextureRegion("menu_player1");
		TextButton but2 = stage.getRoot().findActor("but2");
		if (but2 != null) {
			UIOverlays.OverlayImage(but2, but2OverTR, 1.0f * 0.55f, 1.0f * 0.08f, 0.50f);
		}

		TextureRegion but4OverTR = assets.GetUIControlsTextureRegion("butbook");
		TextButton but4 = stage.getRoot().findActor("but4");
		if (but4 != null) {
			UIOverlays.OverlayImage(but4, but4OverTR, 1.0f * 0.55f, 1.0f * 0.08f, 0.50f);
			UIOverlays.OverlayText(but4, "[#DDDDDD]" + GetQuizSubText() + "[]", GetSkin(), "label_tiny", 0.50f, 0.20f, Align.center);
		}

		UpdateButCOTD();
		UpdateButWheel();
		
		TextureRegion but6OverTR = assets.uiControlsAtlas.findRegion("trophy3");
		TextButton but6 = stage.getRoot().findActor("but6");
		if (but6 != null) {
			UIOverlays.OverlayImage(but6, but6OverTR, 0.75f*0.77f, 1.0f * 0.14f, 0.50f);
		}

		// Each rebuild starts a fresh chain on its new stage; render only acts the current stage.
		updateUI(); // recursive calls to update every half second
	}
	
	/**
	 * Builds the wheel button's overlays and style for the current availability and caches that
	 * availability for later comparison.
	 */
	private void UpdateButWheel() { 
		final AppGlobal appGlobal = GetAppGlobal();
	
		this.currentWheelAvailable = GetAppGlobal().GetWheel().IsAvailable(); 
		TextureRegion but5OverTR = appGlobal.GetAssets().GetUIControlsTextureRegion(currentWheelAvailable ? "coinswheel" : "coinswheelbw");
		TextButton but5 = stage.getRoot().findActor("but5");
		if (but5 != null) {
			// The icon uses a larger scale and offset when available; the subtext starts empty and
			// is filled by WheelButtonUpdate on each tick.
			this.but5Image = UIOverlays.OverlayImage(but5, but5OverTR, 0.55f* (currentWheelAvailable ? 1.5f : 0.84f), 1.0f * (currentWheelAvailable ? 0.16f : 0.14f), 0.50f);
			this.but5SubText = UIOverlays.OverlayText(but5, "", appGlobal.GetSkin(), "label_tiny", 0.55f, 0.20f, Align.center);
			
			boolean wheelIsAvailable = this.currentWheelAvailable;
			Color colA = (wheelIsAvailable ? col5yes : col5no);
			Color colB = (wheelIsAvailable ? ColorUtils.ColorDarken(col5yes, 0.8f) : col5no);
			UIStyles.ApplyStyle(but5, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetAssets().uiControlsAtlas, colA, colB,
					colB);
			
			but5.setDisabled(!this.currentWheelAvailable);
			if (this.currentWheelAvailable) {
				// Rotation is around the icon's center; each cycle turns it 2.5 full turns three
				// times over 10, 9 and 8 seconds with sine easing, 27 seconds per cycle.
				this.but5Image.setOrigin(but5Image.getWidth()/2, but5Image.getHeight()/2);
				this.but5Image.addAction(Actions.repeat(9999, Actions.sequence(
						Actions.rotateBy(-360f*2.5f, 10.0f, Interpolation.sine),
						Actions.rotateBy(-360f*2.5f, 9.0f, Interpolation.sine),
                        Actions.rotateBy(-360f*2.5f, 8.0f, Interpolation.sine)
                        )));
			}
		}
	}
	
	/**
	 * Called every half second: on an availability change the old overlays are removed and
	 * rebuilt, otherwise only the subtext is rewritten.
	 */
	private void WheelButtonUpdate() { 
		final AppGlobal appGlobal = GetAppGlobal();
		
		boolean isAvailable = GetAppGlobal().GetWheel().IsAvailable(); 
		if (this.currentWheelAvailable != isAvailable) { //hay que recrearlo
			but5Image.remove();
			but5SubText.remove();
			
			UpdateButWheel();
		}
		else {
			if (this.but5SubText != null) {
				if (isAvailable) {
					// Alternates between two greens each whole second so the "play" text blinks
					// while the wheel is available.
					String frmSec = (System.currentTimeMillis() / 1000 % 2 == 0) ? "66FF66" : "CCFFCC";
					but5SubText.setText("[#" + frmSec + "]" + appGlobal.LANG_GET("wheel_play") + "[]");
				}
				else
					but5SubText.setText("[#EEEEEE]" + appGlobal.LANG_GET("wheel_unavailable") + " " + appGlobal.GetWheel().GetTimeForAvailable() + "[]");
			}
		}
	}

	/**
	 * Chooses between two frames by the parity of the current second, giving a one-second blink
	 * when called each tick.
	 */
	private String GetCOTDFrame() {
		return (System.currentTimeMillis() / 1000 % 2 == 0) ? "cotd1" : "cotd2";
	}	
	
	/**
	 * Builds the challenge overlays for the current COTD state and caches that state: states 1 and
	 * 2 get a blinking frame and green text, state 3 a fixed frame with the time remaining.
	 */
	private void UpdateButCOTD() {
		final AppGlobal appGlobal = GetAppGlobal();

		this.currentCOTD = this.cotd.GetState();
		TextureRegion but3OverTR = null;
		String cotdTextState = "";
		
		String cotdFrame = "";
		if (this.currentCOTD == 1)
		{
			cotdFrame = GetCOTDFrame();	
			cotdTextState = "[#66FF66]" + appGlobal.LANG_GET("menu_challenge_cotd_1") + "[]";
		}
		else if (this.currentCOTD == 2) {
			cotdFrame = GetCOTDFrame();	
			cotdTextState = "[#66FF66]" + appGlobal.LANG_GET("menu_challenge_cotd_2") + "[]";
		}
		else if (this.currentCOTD == 3) {
			cotdFrame = "cotd3";
			cotdTextState = appGlobal.LANG_GET("menu_challenge_cotd_3") +" " + this.cotd.GetRemaining();
		}
		// The day number is drawn at the button's left as its own overlay.
		String cotdDayText = cotd.GetToday() + "";
		but3OverTR = appGlobal.GetAssets().GetUIMenuTextureRegion(cotdFrame);
		TextButton but3 = stage.getRoot().findActor("but3");
		if (but3 != null) {
			this.but3Image = UIOverlays.OverlayImage(but3, but3OverTR, 1.0f *0.53f, 1.0f * 0.08f, 0.60f);
			this.but3SubText = UIOverlays.OverlayText(but3, cotdTextState, appGlobal.GetSkin(), "label_tiny", 0.50f, 0.20f, Align.center);
			this.but3DayText = UIOverlays.OverlayText(but3, cotdDayText, appGlobal.GetSkin(), "label_tiny", 0.08f, 0.22f, Align.center);
		}
	}
		
	/**
	 * Called every half second; the button label is reset each time, a state change rebuilds the
	 * overlays, and otherwise the frame blinks for states other than 3 and the countdown text is
	 * refreshed in state 3.
	 */
	private void COTDButtonUpdate() {
		final AppGlobal appGlobal = GetAppGlobal();
		
		TextButton but3 = stage.getRoot().findActor("but3");
		but3.setText(appGlobal.LANG_GET("menu_challenge_cotd"));
		
		int newState = cotd.GetState();
		if (this.currentCOTD != newState) {
			this.but3Image.remove();
			this.but3SubText.remove();
			// The day label is null-checked here, unlike the image and subtext.
			if (this.but3DayText != null)
				this.but3DayText.remove();
			
			UpdateButCOTD();
		}
		else {
			if (this.but3Image != null) {
				if (currentCOTD != 3) {
					TextureRegion but3OverTR = appGlobal.GetAssets().GetUIMenuTextureRegion(GetCOTDFrame());
					this.but3Image.setDrawable(new TextureRegionDrawable(but3OverTR));
				}
			}
			if (this.but3SubText != null) {
				if (this.currentCOTD == 3) { // actualizo la cuenta atras
					String cotdTextState = appGlobal.LANG_GET("menu_challenge_cotd_3") +" " + this.cotd.GetRemaining();
					this.but3SubText.setText(cotdTextState);
				}
			}
		}
	}

	/**
	 * Runs both updates, then schedules itself on the stage after 0.5 s, so the chain continues
	 * for as long as that stage keeps being acted.
	 */
	private void updateUI() {
		
		WheelButtonUpdate(); // update but5 wheel
		COTDButtonUpdate();
		
		if (stage != null)
			stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					updateUI();
				}
			}))); 
	}

	private void AdventurePlayGame() {
		AppGlobal appGlobal = GetAppGlobal();
		
		int langNum = GetAppGlobal().GetGameConfig().GetLang();
		// The saved-game preference key combines the adventure code with the language number, so
		// each language has its own adventure in progress.
		String lastcode = GameState.GAMEMODE_ADVENTURE_CODE + langNum;

		// An existing saved game is resumed and recorded as the last code; otherwise a new
		// crossword is generated first.
		boolean createNew = TextUtils.isEmpty(mainGame.appGlobal.GetPreferences().getString(lastcode));
		if (!createNew) {
			mainGame.appGlobal.GetPreferences().putString("lastcode", lastcode).flush();
			mainGame.ChangeScreen(MainGame.SCREEN_GAME, whatScreen);
		} else {
			CrosswordParameters cp = appGlobal.GetAdventure().GetCrosswordParametersCreation(langNum);

			WindowCreateCrossword windowCreating = new WindowCreateCrossword(mainGame, cp,
					new WindowCreateCrossword.WindowCreateCrosswordListener() {
						@Override
						public void Finished(CrosswordDefinition crosswordDefinition) {
							// A null definition leaves the player on the menu; otherwise the
							// crossword is prepared and saved as a new adventure game before the
							// game screen opens.
							if (crosswordDefinition != null) {
								CrosswordData crosswordData = new CrosswordData();
								crosswordData.Prepare(crosswordDefinition);
								GameState.SaveNewGame(GetAppGlobal(), crosswordData, GameState.GAMEMODE_ADVENTURE);

								mainGame.ChangeScreen(MainGame.SCREEN_GAME, whatScreen);
							}
						}
					});
			
			// The creation window cannot be cancelled, so it stays until Finished is called.
			windowCreating.setNoCancellable();
			windowCreating.show(GetStage());
		}

	}

	private void QuizPlayGame() {
		int langNum = GetAppGlobal().GetGameConfig().GetLang();
		// The quiz screen reads the mode key stored here, "quiz_modedef_" plus the language
		// number.
		mainGame.appGlobal.GetPreferences().putString("quizlastcode", "quiz_modedef_" + langNum).flush();
		mainGame.ChangeScreen(MainGame.SCREEN_QUIZ, whatScreen);
	}


	private String GetQuizSubText() {
		// nextInt(19) yields 0 to 18, one index for each of the 19 entries below.
		int numText = GetAppGlobal().GetRandom().nextInt(19);
		String[] types = { "¡Nuevo juego!", "Aprende nuevo vocabulario", "Aprende sinónimos", "Aprende definiciones nuevas", "Entrena tu mente", 
			"Definiciones y sinónimos", "Practica y mejora tu vocabulario", "Miles de preguntas", "¿Serás capaz de batir tu mejor marca?", "Practica para ser un maestro de crucigramas", "Aprende nuevas palabras", 
			"Miles de definiciones y sinónimos", "Aprende ortografía y gramática", "Juega y practica vocabulario", "Juega ya y bate tu puntuación", 
			"Entrena para mejorar tu vocabulario", "Aprende nuevas definiciones", "Aprende sinónimos de palabras", "Juego para mejorar tus conocimientos"};

		return types[numText];
	}	

}
