/*
 * Starts a desktop LWJGL3 application in a 540 by 960 window whose only screen is ExampleScreen,
 * with ExampleGlobal serving as both global state and assets. ExampleGlobal.Load reads the
 * atlases, fonts and skin, then loads the saved user into OnlineController and registers
 * ExampleGameRules. Each RebuildStage makes a new stage with a background rectangle in the
 * screen's colour and a column of buttons, one per window. The colour picker changes that colour
 * in place, while the language button and a started game rebuild the whole stage.
 */
package com.lorvera.libs.framework.windows.example;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AbstractScreenBase;
import com.lorvera.libs.framework.AppGlobalBase;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.MainGameBase;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.MyAssetsInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.windows.WindowChatOptions;
import com.lorvera.libs.framework.windows.WindowColorPicker;
import com.lorvera.libs.framework.windows.WindowCookiesAndAdsConsent;
import com.lorvera.libs.framework.windows.WindowDebug;
import com.lorvera.libs.framework.windows.WindowLeaderboard;
import com.lorvera.libs.framework.windows.WindowGames;
import com.lorvera.libs.framework.windows.WindowOnlineCustomHost;
import com.lorvera.libs.framework.windows.WindowSelectAvatar;
import com.lorvera.libs.framework.windows.WindowSelectBackground;
import com.lorvera.libs.framework.windows.WindowSelectCountry;
import com.lorvera.libs.framework.windows.WindowSelectFontSize;
import com.lorvera.libs.framework.windows.WindowUserAddFriend;
import com.lorvera.libs.framework.windows.WindowUserOptions;
import com.lorvera.libs.framework.windows.WindowUserReport;
import com.lorvera.libs.utils.MyFonts;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.WindowEdit;
import com.lorvera.libs.utils.WindowQuestion;
import com.lorvera.projects.cards.GameState;
import com.lorvera.projects.cards.games.PlayersData;

/**
 * A program that opens each window of the dialogs library from a button, as an app would; what a
 * window gives back shows as a toast. The account, friends, blocks and leaderboard windows talk to
 * the server that the "online.server" property names, as do the online games, whose rules are
 * ExampleGameRules. The last button switches the texts between English and Spanish.
 */
public class WindowsExample extends MainGameBase<WindowsExample.ExampleGlobal> {
    // The background images a game would offer; here each is the blank placeholder.
    public static final String[] BACKS = {"back1", "back2", "back3", "back4"};
    // The other player of the chat options, one of those the stand-in server starts with, and
    // the id it gives her there.
    public static final String CHAT_PLAYER = "Giulia";
    /**
     * Passed with CHAT_PLAYER to the add-friend and report windows that the chat options open.
     */
    public static final int CHAT_PLAYER_ID = 6;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Windows example");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new WindowsExample(), config);
    }

    public WindowsExample() {
        super(new PlatformParameters());
    }

    @Override
    protected ExampleGlobal NewAppGlobal() {
        return new ExampleGlobal(platformParameters);
    }

    @Override
    protected Screen NewScreen(int screen, int returnScreen) {
        // Both arguments are ignored: any screen asked for is a new ExampleScreen.
        return new ExampleScreen(this);
    }

    /**
     * The example's global state, which is also its assets.
     */
    public static class ExampleGlobal extends AppGlobalBase implements MyAssetsInterface {
        /**
         * Read through GetGameConfigLangCode; the language button switches it between en and es.
         */
        public String lang = "en";
        /**
         * Only backsAtlas is created here, empty; the other three stay null until Load reads them.
         */
        public TextureAtlas uiAtlas, flagsAtlas, avatarsAtlas, backsAtlas = new TextureAtlas();
        private final MyFonts myFonts = new MyFonts();

        ExampleGlobal(PlatformParameters platformParameters) {
            super("windowsexample", platformParameters);
        }

        @Override
        public void Load() {
            uiAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
            flagsAtlas = new TextureAtlas(Gdx.files.internal("images/flags.atlas"));
            avatarsAtlas = new TextureAtlas(Gdx.files.internal("images/avatars.atlas"));
            Texture blank = new Texture(Gdx.files.internal("images/blank.png"));
            // Each name in BACKS becomes a region over the same blank texture, so the atlas has
            // one region per name.
            for (String name : BACKS) backsAtlas.addRegion(name, new TextureRegion(blank));
            myFonts.Load(this);
            LoadSkin();
            // The saved user and the game rules are given to OnlineController during loading,
            // before any button can open an online window.
            OnlineController.GetInstance().LoadUser(GetPreferences());
            OnlineController.GetInstance().SetGameRules(new ExampleGameRules());
        }

        @Override public MyAssetsInterface GetMyAssets() { return this; }
        @Override public String GetGameConfigLangCode() { return lang; }
        @Override public TextureAtlas GetFlagsTextureAtlas() { return flagsAtlas; }
        @Override public TextureAtlas GetAvatarsTextureAtlas() { return avatarsAtlas; }
        /**
         * There is no reactions atlas; this returns null.
         */
        @Override public TextureAtlas GetReactionsTextureAtlas() { return null; }
        @Override public TextureAtlas GetUITextureAtlas() { return uiAtlas; }
        @Override public MyFonts GetMyFonts() { return myFonts; }
    }

    public static class ExampleScreen extends AbstractScreenBase<WindowsExample, ExampleGlobal> {
        private final ExampleGlobal appGlobal;
        /**
         * A copy of FIREBRICK, so the picker's changes to it leave the shared constant alone; as a
         * field it keeps the picked colour across rebuilds.
         */
        private final Color color = new Color(Color.FIREBRICK);
        /**
         * A field of the screen, so the setting made in the chat options survives a rebuild of the
         * stage.
         */
        public boolean chatNotifications = true;

        ExampleScreen(WindowsExample example) {
            super(example, SCREEN_MENU, 0);
            this.appGlobal = example.appGlobal;
        }

        @Override
        public void RebuildStage() {
            NewStage();
            // Input goes to the stage just made, since each rebuild replaces the previous one.
            Gdx.input.setInputProcessor(stage);
            helper_AddStageBackListener(stage);
            // The picked colour is the screen's background.
            Image background = UIActorCreator.Rectangle(color);
            // The background fills the stage and is added before the button table, so it is drawn
            // beneath the buttons.
            background.setFillParent(true);
            stage.addActor(background);
            Table table = new Table();
            table.setFillParent(true);
            stage.addActor(table);

            AddButton(table, "Avatar", () -> new WindowSelectAvatar(appGlobal, name -> ShowToast("Avatar: " + name)).show(stage));
            AddButton(table, "Background", () -> new WindowSelectBackground(appGlobal, appGlobal.backsAtlas, BACKS, name -> ShowToast("Background: " + name)).show(stage));
            AddButton(table, "Country", () -> new WindowSelectCountry(appGlobal, code -> ShowToast("Country: " + code)).show(stage));
            // This entry builds its own Countries list, loaded with false, and hands it to the
            // window.
            AddButton(table, "Country from a list", () -> {
                Countries countries = new Countries();
                countries.Load(appGlobal, false);
                new WindowSelectCountry(appGlobal, countries, code -> ShowToast("Country: " + code)).show(stage);
            });
            AddButton(table, "Font size", () -> new WindowSelectFontSize(appGlobal, size -> ShowToast("Font size: " + size)).show(stage));
            AddButton(table, "Cookies and ads consent", () -> new WindowCookiesAndAdsConsent(appGlobal, true, result -> ShowToast("Consent: " + result)).show(stage));
            AddButton(table, "Chat options", () -> WindowChatOptions.Show(appGlobal, stage, new WindowChatOptions.Listener() {
                @Override public void AddFriend() { WindowUserAddFriend.Show(appGlobal, stage, ExampleScreen.this, CHAT_PLAYER_ID, CHAT_PLAYER); }
                @Override public void Report() { WindowUserReport.Show(appGlobal, stage, ExampleScreen.this, CHAT_PLAYER_ID, CHAT_PLAYER, WindowUserReport.FromWhereReported.GAME, null); }
                @Override public boolean GetOnlineChatNotifications() { return chatNotifications; }
                // The assignment sits inside the toast text, so the field is set and its new value
                // shown in one step.
                @Override public void SetOnlineChatNotifications(boolean val) { ShowToast("Chat notifications: " + (chatNotifications = val)); }
            }));
            // The screen's own colour goes to the picker as the starting colour.
            AddButton(table, "Colour", () -> WindowColorPicker.Show(appGlobal, stage, this, color, new WindowColorPicker.WindowColorPickerListener() {
                // color.set returns color itself, so the screen's field and the background's tint
                // change together on each pick.
                @Override public void Changing(Color picked) { background.setColor(color.set(picked)); }
                // Color.toString gives the colour as eight hex digits, so "[#" plus those digits
                // opens colour markup and "[]" closes it.
                @Override public void Closed() { ShowToast("Colour: [#" + color + "]" + color + "[]"); }
            }));
            AddButton(table, "Text input", () -> WindowEdit.GetTextInput(new Input.TextInputListener() {
                // Text made only of spaces counts as nothing typed.
                @Override public void input(String text) { ShowToast(TextUtils.isEmpty(text.trim()) ? "Nothing typed" : "Typed: " + text); }
                @Override public void canceled() { ShowToast("Canceled"); }
            }, appGlobal, stage, "Your name", "", "4 to 24 letters"));
            // Only the Yes answer is given an action, a toast.
            AddButton(table, "Question", () -> new WindowQuestion(appGlobal.GetSkin(), "Question", "Do you like these windows?",
                    Messages.GET(appGlobal, Messages.Yes), Messages.GET(appGlobal, Messages.No), () -> ShowToast("Yes")).show(stage));
            // The account leads to the profile (then the password, PIN and delete windows), the login
            // (then forgot-password), the friends and the blocks (then the report).
            AddButton(table, "Account", () -> WindowUserOptions.Show(appGlobal, stage, this));
            AddButton(table, "Leaderboard", () -> WindowLeaderboard.Show(appGlobal, stage, Messages.GET(appGlobal, Messages.Leaderboard_title), this));
            AddButton(table, "Debug", () -> WindowDebug.Show(appGlobal, stage, this));
            // The lobby leads to the window that creates a table; a custom game waits for its PIN's players.
            AddButton(table, "Online games", () -> WindowGames.Show(appGlobal, stage, "Online games", this, this::GameStarted));
            // The custom game's players are read from preferences in online custom mode;
            // ReadyToPlay takes the same path as a game started from the lobby, and Closed does
            // nothing.
            AddButton(table, "Custom game", () -> WindowOnlineCustomHost.Show(appGlobal, stage, this,
                    new PlayersData(appGlobal.GetPreferences(), GameState.GameMode.MODE_ONLINE_CUS), new WindowOnlineCustomHost.WindowGameCreateListener() {
                @Override public void ReadyToPlay() { GameStarted(); }
                @Override public void Closed() { }
            }));
            // The caption shows the current language. Switching rebuilds the stage, so every text
            // taken from Messages is read again in the other language.
            AddButton(table, "Language: " + appGlobal.lang, () -> {
                appGlobal.lang = appGlobal.lang.equals("en") ? "es" : "en";
                RebuildStage();
            });
        }

        // Where a game would go to its table, the windows close and the game's number shows.
        private void GameStarted() {
            // Rebuilding first replaces the stage, taking the open windows with it; the toast then
            // names the id of the game that OnlineController holds.
            RebuildStage();
            ShowToast("Game " + OnlineController.GetInstance().GetGame().gameId + " started");
        }

        // The button's caption is also its name, so a test finds it.
        private void AddButton(Table table, String caption, Runnable open) {
            TextButton button = new TextButton(caption, appGlobal.GetSkin(), "button_normal");
            // Captions must differ from one another so that a name finds a single button; the
            // language caption changes with the language.
            button.setName(caption);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    open.run();
                }
            });
            // Each button is 70% of the stage width and 1.5 times its own height, and row() puts
            // the next one below it.
            table.add(button).width(stage.getWidth() * 0.7f).height(button.getHeight() * 1.5f).pad(appGlobal.pad / 2).row();
        }
    }
}
