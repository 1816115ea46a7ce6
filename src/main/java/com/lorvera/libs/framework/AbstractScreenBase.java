package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.lorvera.libs.framework.windows.WindowCookiesAndAdsConsent;
import com.lorvera.libs.utils.Toast;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.WindowAlert;
import com.lorvera.libs.utils.WindowQuestion;
import com.lorvera.libs.utils.WindowSelectOptions;

/**
 * The part of an app's AbstractScreen that every app shares. A screen draws on a stage in screen
 * pixels; RebuildStage replaces the stage with a new one and builds it again, and the first
 * build comes from resize, not from the constructor, so subclass fields are set by then.
 */
public abstract class AbstractScreenBase<M extends MainGameBase<A>, A extends AppGlobalBase> extends ScreenAdapter implements ScreenInterface {
    protected final M mainGame;
    public Stage stage;
    public Toast toast;
    public int whatScreen;
    // The screen that ScreenPrevious goes back to; 0 = none, the program ends.
    public int returnScreen;
    // One batch for the screen's life, shared by every stage it builds and by the toasts.
    protected final SpriteBatch batch;
    // Preferences key of the version whose news were seen last.
    private static final String PREF_LOG_VERSION = "log_version";
    // The coins on sale.
    private static final int[] COINS_OFFERS = {100, 500, 1000};
    // One white box style for the screen's buttons; each button is tinted with its own colour.
    private TextButton.TextButtonStyle buttonStyle;
    // The textures the stage is built with, disposed with it.
    private final Array<Texture> stageTextures = new Array<>();

    public AbstractScreenBase(M mainGame, int whatScreen, int returnScreen) {
        this.mainGame = mainGame;
        this.whatScreen = whatScreen;
        this.returnScreen = returnScreen;
        batch = new SpriteBatch();
        stage = new Stage(new ScreenViewport(), batch);
    }

    public A GetAppGlobal() {
        return mainGame.appGlobal;
    }

    public abstract void RebuildStage();

    public void ScreenPrevious() {
        if (returnScreen == 0)
            Gdx.app.exit();
        else
            mainGame.ChangeScreen(returnScreen, MainGameBase.SCREEN_MENU);
    }

    // An interstitial ad is asked for before the game opens.
    public void ChangeScreenGameWithAd() {
        mainGame.ExecuteOption(1, "");
        mainGame.ChangeScreen(MainGameBase.SCREEN_GAME, whatScreen);
    }

    public Stage GetStage() {
        return stage;
    }

    /**
     * The old stage is disposed, with the actions running on it and the textures it was built with.
     */
    public void NewStage() {
        Stage old = stage;
        stage = new Stage(new ScreenViewport(), batch);
        if (old != null) old.dispose();
        for (Texture texture : stageTextures) texture.dispose();
        stageTextures.clear();
    }

    /**
     * A texture the stage keeps until NewStage replaces it or the screen is disposed.
     */
    public Texture StageTexture(Texture texture) {
        stageTextures.add(texture);
        return texture;
    }

    /**
     * A new empty stage that takes the input, with Escape going back.
     */
    protected void NewStageBack() {
        NewStage();
        Gdx.input.setInputProcessor(stage);
        helper_AddStageBackListener(stage);
    }

    /**
     * A new stage (NewStageBack) filled by a table, with the title on top across colspan columns.
     */
    protected Table NewStageTable(String title, int colspan) {
        NewStageBack();
        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(title, GetAppGlobal().GetSkin(), "label_big")).colspan(colspan).pad(GetAppGlobal().pad);
        table.row();
        stage.addActor(table);
        return table;
    }

    /**
     * A button filled with the colour; a disabled one is dark, shows its text in grey and does
     * nothing.
     */
    protected TextButton ButtonCreate(String text, Color color, boolean enabled, final Runnable action) {
        final TextButton button = new TextButton(text, GetAppGlobal().GetSkin(), "button_normal");
        if (buttonStyle == null) {
            UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_CUSTOM, GetAppGlobal().GetMyAssets().GetUITextureAtlas(), Color.WHITE, Color.LIGHT_GRAY, Color.DARK_GRAY);
            buttonStyle = button.getStyle();
        }
        button.setStyle(buttonStyle);
        button.setColor(enabled ? color : Color.DARK_GRAY);
        button.setDisabled(!enabled);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!button.isDisabled()) action.run();
            }
        });
        return button;
    }

    /**
     * A solved game's end over its grid: a panel in the screen's back colour with "game_solved"
     * and the time, and a button back to where the game was opened from.
     */
    protected void ResultShow(Rectangle rGrid, String time, Color colorButton) {
        A ag = GetAppGlobal();
        Rectangle r = new Rectangle(rGrid.x + rGrid.width * 0.1f, rGrid.y + rGrid.height * 0.3f, rGrid.width * 0.8f, rGrid.height * 0.4f);
        stage.addActor(UIActorCreator.Rectangle(ag.GetColorBack(), r.x, r.y, r.width, r.height));
        Label label = new Label(ag.LANG_GET("game_solved") + "\n" + time, ag.GetSkin(), "label_big");
        label.setName("result");
        label.setAlignment(Align.center);
        label.setPosition(r.x + r.width / 2, r.y + r.height * 0.65f, Align.center);
        stage.addActor(label);
        TextButton button = ButtonCreate(ag.LANG_GET("game_continue"), colorButton, true, this::ScreenPrevious);
        button.setName("continue");
        button.setBounds(r.x + r.width * 0.2f, r.y + r.height * 0.1f, r.width * 0.6f, r.height * 0.25f);
        stage.addActor(button);
    }

    /**
     * Escape (or the phone's Back key) goes to the previous screen.
     */
    public void helper_AddStageBackListener(Stage stage) {
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.ESCAPE && keycode != Input.Keys.BACK) return false;
                ScreenPrevious();
                return true;
            }
        });
    }

    @Override
    public void ShowToast(String msg) {
        toast = new Toast(msg, GetAppGlobal().GetSkin(), batch);
    }

    @Override
    public void RefreshStage() {
        RebuildStage();
    }

    @Override
    public void render(float delta) {
        Color back = GetAppGlobal().GetColorBack();
        ScreenUtils.clear(back.r, back.g, back.b, 1f);
        stage.act(delta);
        stage.draw();
        if (toast != null) toast.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        RebuildStage();
    }

    @Override
    public void dispose() {
        stage.dispose();
        batch.dispose();
        for (Texture texture : stageTextures) texture.dispose();
    }

    // The menus' dialogs. Each game's screen offers its own settings and statistics.
    public void ShowSettings() {}
    public void ShowStats() {}

    // A text with a close button: the help, the news, the statistics.
    protected void ShowText(String title, String text) {
        new WindowAlert(GetAppGlobal().GetSkin(), title, text, Messages.GET(GetAppGlobal(), Messages.Close), null).show(stage);
    }

    // The game's "help_text".
    public void ShowHelp() {
        ShowText(Messages.GET(GetAppGlobal(), Messages.Help_title), GetAppGlobal().LANG_GET("help_text"));
    }

    /**
     * What a settings window reports: a new language or theme builds the screen again in it, with
     * the settings open on top; privacy and news open their windows.
     */
    public void SettingsChanged(String field) {
        if (field.equals("language") || field.equals("theme")) {
            RebuildStage();
            ShowSettings();
        } else if (field.equals("SHOW_PRIVACY")) {
            ShowPrivacy(true);
        } else if (field.equals("SHOW_LOG")) {
            ShowLog(false);
        }
    }

    /**
     * The cookies and ads consent: on the first start by itself, later from the settings. The
     * answer is kept (1 with personalised ads, 2 without), so the window does not come back by
     * itself; 3, do not accept, ends the program.
     */
    public void ShowPrivacy(boolean fromSettings) {
        final A appGlobal = GetAppGlobal();
        new WindowCookiesAndAdsConsent(appGlobal, !fromSettings, result -> {
            if (result == 3) Gdx.app.exit();
            else appGlobal.GetPreferences().putInteger(LegalUtils.PREF_CONSENT, result).flush();
        }).show(stage);
    }

    /**
     * The news of the game's version ("log_version" and "log_text" in its texts): by itself on a
     * version whose news were not seen yet, though not on a new install, which has no news; always
     * when asked for. They count as seen once their window is closed, so a rebuilt screen shows
     * them again until then.
     */
    public void ShowLog(boolean onlyIfNew) {
        A appGlobal = GetAppGlobal();
        Preferences prefs = appGlobal.GetPreferences();
        String version = appGlobal.LANG_GET("log_version"), seen = prefs.getString(PREF_LOG_VERSION, "");
        if (onlyIfNew && version.equals(seen)) return;
        if (onlyIfNew && seen.isEmpty())
            prefs.putString(PREF_LOG_VERSION, version).flush();
        else
            new WindowAlert(appGlobal.GetSkin(), Messages.GET(appGlobal, Messages.News_title) + " " + version, appGlobal.LANG_GET("log_text"),
                    Messages.GET(appGlobal, Messages.Close), () -> prefs.putString(PREF_LOG_VERSION, version).flush()).show(stage);
    }

    // The platform shares the app's store page (option 11), or opens it to be rated (option 10).
    public void ShareApp() {
        mainGame.ExecuteOption(11, GetStoreId());
    }

    public void RateApp() {
        mainGame.ExecuteOption(10, GetStoreId());
    }

    // "com.lorvera.projects.<appCode>", as the in-house ads name the apps.
    protected String GetStoreId() {
        return "com.lorvera.projects." + GetAppGlobal().GetAppCode();
    }

    // The premium offer: once bought, the ads go.
    public void ShowPremium() {
        A appGlobal = GetAppGlobal();
        new WindowQuestion(appGlobal.GetSkin(), Messages.GET(appGlobal, Messages.Premium_title), Messages.GET(appGlobal, Messages.Premium_text),
                Messages.GET(appGlobal, Messages.Premium_buy), Messages.GET(appGlobal, Messages.Close), () -> {
            if (Buy("noads")) {
                appGlobal.InAppQueryInventory();
                RebuildStage();
            }
        }).show(stage);
    }

    /**
     * A purchase: the store is asked to sell the product (option 12) and then whether it is
     * owned. Unpaid, the player is told that nothing was bought.
     */
    protected boolean Buy(String product) {
        A appGlobal = GetAppGlobal();
        appGlobal.ExecuteOption(12, product);
        boolean paid = appGlobal.GetPlatformParameters() != null && appGlobal.GetPlatformParameters().InAppIsPurchased(product);
        if (!paid) ShowToast(Messages.GET(appGlobal, Messages.Purchase_unpaid));
        return paid;
    }

    /**
     * The coins window: the balance, the coins on sale ("coins100" buys 100) and the premium
     * offer. Coins are added once the store says they are paid.
     */
    public void ButtonCoins(Stage stage) {
        A appGlobal = GetAppGlobal();
        String[] offers = new String[COINS_OFFERS.length + 1];
        for (int i = 0; i < COINS_OFFERS.length; i++)
            offers[i] = "+" + COINS_OFFERS[i] + " " + Messages.GET(appGlobal, Messages.Coins_offer);
        offers[COINS_OFFERS.length] = Messages.GET(appGlobal, Messages.Premium_title);
        new WindowSelectOptions(appGlobal, i -> {
            if (i == COINS_OFFERS.length) ShowPremium();
            else if (Buy("coins" + COINS_OFFERS[i])) appGlobal.AddCoins(COINS_OFFERS[i]);
        }, Messages.GET(appGlobal, Messages.Coins_title) + ": " + appGlobal.GetCoins(), offers, -1).show(stage);
    }
}
