/*
 * Runs the dialog for hosting a custom online game. It builds a scrollable column of option rows:
 * time per move, players, and a rules row only when the online controller supplies game rules and
 * a rules widget. Below them are Create and Cancel buttons. Each option row opens a sub-window,
 * and when that closes the matching Refresh or Update call rewrites the row from currentParameters
 * or playersData. Create checks the players, fills currentParameters and sends a table-create
 * request under a progress modal. On success it passes the returned PIN to a waiting modal that
 * reports back through the listener. RefreshTime and RefreshPlayers look up buttons by the names
 * given in InitializeControls, so they depend on those controls having been built.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.OnlineGameRules;
import com.lorvera.libs.framework.online.OnlineWidgetRules;
import com.lorvera.libs.framework.online.games.GameCreationParameters;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowModal;
import com.lorvera.libs.utils.WindowSelectOptions;
import com.lorvera.projects.cards.GameState;
import com.lorvera.projects.cards.games.PlayersData;

public class WindowOnlineCustomHost extends WindowModal {

    /**
     * The only seconds-per-move values SelectTime offers; a choice always stores one of these into
     * currentParameters.secondsForTurn.
     */
    private final static int[] OPTIONS_TIMES = GameCreationParameters.OPTIONS_TIMES;
    private final AppGlobalInterface appGlobalI;
    private final ScreenInterface screenInterface;
    private OnlineController onlineController;
    private Preferences preferences;
    /**
     * Stays null when there are no game rules or they return no widget, which is why SelectRules
     * checks it before calling Update.
     */
    private OnlineWidgetRules onlineWidgetRules = null;
    /**
     * Loaded from preferences with the type forced to CUSTOM2PL. SelectTime changes the seconds,
     * GameCreate adds player counts and game state, and the result is what TableCreate sends.
     */
    private GameCreationParameters currentParameters;
    /**
     * The same object is handed to the players window and read by RefreshPlayers and GameCreate,
     * so all of them see one set of players.
     */
    PlayersData playersData;
    private WindowGameCreateListener listener;
    /**
     * Assigned in InitializeControls and used to show every sub-window and modal; it is null until
     * then.
     */
    private Stage stage;
    /**
     * Translucent backgrounds created in InitializeControls; each option row is drawn on
     * backSelected.
     */
    private SpriteDrawable backDefault, backSelected;


    /**
     * Only stores collaborators and prepares parameters; no widgets exist until InitializeControls
     * runs.
     */
    public WindowOnlineCustomHost(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface, PlayersData playersData, WindowGameCreateListener listener) {
        super(title, appGlobalI.GetSkin(), "dialog");

        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.listener = listener;

        this.preferences = appGlobalI.GetPreferences();
        this.onlineController = OnlineController.GetInstance();

        // Starts from the values saved in preferences, so a new dialog reopens with the last
        // chosen time.
        this.currentParameters = new GameCreationParameters(preferences);
        this.currentParameters.type = GameCreationParameters.Type.CUSTOM2PL;

        this.playersData = playersData;

    }

    @Override
    public void hide() {
        // Cancel reaches the listener through here, after the window is hidden, so Closed fires
        // once per hide.
        super.hide();
        if (listener != null) listener.Closed();
    }

    @Override
    public void InitializeControls(Stage appStage) {

        stage = appStage;
        final float appWidth = stage.getWidth(), appHeight = stage.getHeight();

        // Font padding is the base spacing unit; every margin and the button padding scale from
        // it.
        final float spaceBig = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // wider screens use a narrower share of the width
        final float totalDialogSizeX = Math.round(appWidth * (appWidth > appHeight ? 0.75F : 0.92F));

        // A quarter of spaceBig, truncated to a whole number: a pad of 10 gives 2.
        final float spaceSmall = (int) (spaceBig/4);

        pad(spaceBig);
        padTop(spaceBig * 3);

        TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        Skin skin = getSkin();
        Table mainTable = new Table(skin);
        // The options area takes the first row and expands to fill it; the buttons table sits in
        // the row below.
        add(mainTable).expand().fill();
        row();

        Table buttonsTable = new Table(skin);
        add(buttonsTable);

        backDefault = UIActorCreator.Background(0x20202040);
        backSelected = UIActorCreator.Background(0x5694FF50);


        //------------------------------------------------------

        Table optionsTable = new Table(skin);

        // Option rows are 95% of the dialog width. On a 1280x720 stage the dialog width is 960, so
        // rows are 912 wide.
        final float sizeOptionsX = 0.95F * totalDialogSizeX;
        // Each fixed-size row is three and a half lines of the default text style tall.
        final float sizeOptionsY = 3.5F * UIUtils.GetTextHeight(skin, "default");

        final float sizeimg = appGlobalI.GetMyAssets().GetMyFonts().charsizey;

        //tiempo
        {
            Table optionsrow;

            optionsrow = new Table();
            optionsrow.setBackground(backSelected);
            final TextButton butTime = new TextButton(Messages.GET(appGlobalI, Messages.GameCreate_timePerMove), skin, "button_normal");
            // RefreshTime finds this button by this exact name through findActor; renaming it
            // breaks that lookup.
            butTime.setName("butTime");
            butTime.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SelectTime();
                }
            });
            UIStyles.ApplyStyle(butTime, UIStyles.Styles.STYLE_TRANSPARENT, atlas);

            // The button starts with the bare label; RefreshTime at the end of InitializeControls
            // appends the current value.
            optionsrow.add(butTime).size(sizeOptionsX, sizeOptionsY).pad(spaceSmall);
            optionsrow.row();
            optionsTable.row();
            optionsTable.add(optionsrow).size(sizeOptionsX, sizeOptionsY).pad(spaceSmall);
        }

        //players
        {
            Table optionsrow;
            optionsrow = new Table();
            optionsrow.setBackground(backSelected);
            final TextButton butPlayers = new TextButton(Messages.GET(appGlobalI, Messages.GameCreate_players), skin, "button_normal");
            // RefreshPlayers depends on this name in the same way.
            butPlayers.setName("butPlayers");
            butPlayers.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SelectPlayers();
                }
            });
            UIStyles.ApplyStyle(butPlayers, UIStyles.Styles.STYLE_TRANSPARENT, atlas);

            optionsrow.add(butPlayers).size(sizeOptionsX, sizeOptionsY).pad(spaceSmall);
            optionsrow.row();
            optionsTable.row();
            optionsTable.add(optionsrow).size(sizeOptionsX, sizeOptionsY).pad(spaceSmall);
        }


        //rules
        if (onlineController.GetGameRules() != null) {
            // The widget is built at the option width, and its own height is used for the row
            // instead of sizeOptionsY.
            onlineWidgetRules = onlineController.GetGameRules().GetRulesWidget(appGlobalI, sizeOptionsX, true);
            if (onlineWidgetRules != null) {
                Table optionsrow = new Table();
                optionsrow.setBackground(backSelected);
                float rulesheight = onlineWidgetRules.getHeight();
                onlineWidgetRules.setName("rules");

                // The widget must be touchable for the click listener below to receive taps.
                onlineWidgetRules.setTouchable(Touchable.enabled);
                onlineWidgetRules.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        SelectRules();
                    }
                });

                optionsrow.add(onlineWidgetRules).size(sizeOptionsX, rulesheight).pad(spaceSmall);
                optionsrow.row();
                optionsTable.row();
                optionsTable.add(optionsrow).size(sizeOptionsX, rulesheight).pad(spaceSmall);
            }
        }
        ScrollPane scrollPane = new ScrollPane(optionsTable, skin, "scrollpane_transparent");
        mainTable.add(scrollPane).width(sizeOptionsX);
        // Only vertical scrolling is allowed, since rows already fit the pane width.
        scrollPane.setScrollingDisabled(true, false);

        //---------------------------------------------------------------

        TextButton butCreate, butCancel;
        butCreate = new TextButton(Messages.GET(appGlobalI, Messages.Games_createGame), skin, "button_big");
        butCreate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameCreate();
            }
        });
        // Both big buttons share the option width and are 10% taller than their default height.
        buttonsTable.add(butCreate).size(sizeOptionsX, butCreate.getHeight()*1.1F).padTop(spaceSmall).expand().padLeft(spaceBig).padRight(spaceBig);
        buttonsTable.row();

        butCancel = new TextButton(Messages.GET(appGlobalI, Messages.Cancel), skin, "button_big");
        butCancel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Goes through the overridden hide, so the listener's Closed is also called.
                WindowOnlineCustomHost.this.hide();
            }

        });
        buttonsTable.add(butCancel).size(sizeOptionsX, butCancel.getHeight()*1.1F).padTop(spaceSmall).expand().padLeft(spaceBig).padRight(spaceBig);
        buttonsTable.row();

        // Passes false because opening the dialog only displays the stored value and has nothing
        // new to save.
        RefreshTime(false);
        RefreshPlayers();
    }

    /**
     * With save true the chosen seconds are written to preferences first. The value is wrapped in
     * libGDX color markup, with [] ending the green color.
     */
    private void RefreshTime(boolean save) {
        if (save) currentParameters.PreferencesPut_secondsForTurn(preferences);

        String msgtime = Messages.GET(appGlobalI, Messages.GameCreate_timePerMove);
        String msgs = Messages.GET(appGlobalI, Messages.GameCreate_s_abrev);

        TextButton butTime = findActor("butTime");
        butTime.setText(msgtime + " : [#80FF80]" + currentParameters.secondsForTurn + " " + msgs + "[]");
    }

    /**
     * Builds one label per allowed time. current is the index matching the stored seconds, or -1
     * when the stored value is not in the list.
     */
    private void SelectTime() {
        String msgtime = Messages.GET(appGlobalI, Messages.GameCreate_timePerMove);
        String msgseconds = Messages.GET(appGlobalI, Messages.GameCreate_seconds);
        String[] OPTIONS = new String[OPTIONS_TIMES.length];
        int current = -1;
        for (int i = 0; i < OPTIONS_TIMES.length; i++) {
            OPTIONS[i] = OPTIONS_TIMES[i] + " " + msgseconds;
            if (OPTIONS_TIMES[i] == currentParameters.secondsForTurn) current = i;
        }
        new WindowSelectOptions(appGlobalI, new WindowSelectOptions.WindowSelectOptionsListener() {
            @Override
            public void HasChanged(int selected) {
                // Indices outside the option array are ignored, leaving the time and preferences
                // unchanged.
                if (selected >= 0 && selected < OPTIONS_TIMES.length) {
                    currentParameters.secondsForTurn = OPTIONS_TIMES[selected];
                    RefreshTime(true);
                }
            }
        }, msgtime + " :", OPTIONS, current).show(stage);
    }

    /**
     * Shows the player count, or "2vs2" when teams exist. When there are AIs it adds a split: 4
     * players with 1 AI gives "4  (3 <human> + 1 <AI>)", and the plural AI text is used when the
     * AI count is not 1.
     */
    private void RefreshPlayers() {

        int num = playersData.Size();
        String strPlayers = "" + num;
        if (playersData.ExistsTeams()) {
            strPlayers = "2vs2";
        }
        int numAIs = playersData.CountAIs();
        if (numAIs > 0) {
            String txtHum = Messages.GET(appGlobalI, Messages.GameCreate_playerHum);
            String txtAI = Messages.GET(appGlobalI, Messages.GameCreate_playerAI);
            String txtAIs = Messages.GET(appGlobalI, Messages.GameCreate_playerAIs);
            strPlayers += "  (" + ((num - numAIs) + " " + txtHum + " + " + numAIs) + " " + (numAIs != 1 ? txtAIs : txtAI) + ")";
        }
        String msgplayers = Messages.GET(appGlobalI, Messages.GameCreate_players);

        TextButton butPlayers = findActor("butPlayers");
        butPlayers.setText(msgplayers + " : [#80FF80]" + strPlayers);
    }

    //custom, asking for players
    private void SelectPlayers() {
        // Without game rules there is no players window, and the click does nothing.
        if (onlineController.GetGameRules() != null) {
            onlineController.GetGameRules().ShowWindowPlayers(appGlobalI, stage, true, playersData, new OnlineGameRules.ClosedListener() {
                @Override
                public void HasClosed(boolean ok) {
                    if (ok) {
                        // Players are saved under the custom online mode only when the window
                        // closes with ok; the label is refreshed either way.
                        PlayersData.SaveToPrefs(appGlobalI.GetPreferences(), GameState.GameMode.MODE_ONLINE_CUS, playersData);
                    }
                    RefreshPlayers();
                }
            });
        }
    }

    //custom, asking for rules
    private void SelectRules() {
        if (onlineController.GetGameRules() != null) {
            onlineController.GetGameRules().ShowWindowRules(appGlobalI, stage, true, new OnlineGameRules.ClosedListener() {
                @Override
                public void HasClosed(boolean ok) {
                    // The rules widget redraws itself only after a confirmed change.
                    if (ok && onlineWidgetRules != null) onlineWidgetRules.Update();
                }
            });
        }
    }

    /**
     * Static entry point that builds the dialog with the localized title and shows it on the given
     * stage.
     */
    public static void Show(final AppGlobalInterface appGlobalI, Stage stage, final ScreenInterface screenInterface,
                            final PlayersData playersData, WindowGameCreateListener listener) {

        WindowOnlineCustomHost dialog = new WindowOnlineCustomHost(appGlobalI, Messages.GET(appGlobalI, Messages.GameCreate_title), screenInterface, playersData, listener);

        dialog.show(stage);
    }

    private void GameCreate() {

        // At least two humans are required. For example, 4 players with 3 AIs count 1 human, so a
        // toast is shown and nothing is sent.
        if (playersData.CountHumans() <= 1) {
            screenInterface.ShowToast(Messages.GET(appGlobalI, Messages.GameCreate_errorAtLeast2Humans));
            return;
        }

        // Player totals are stored just before sending, so edits made in the players window are
        // included.
        currentParameters.SetNumPlayers(playersData.Size(), playersData.CountHumans());
        // The serialized game state is attached only when game rules exist.
        if (onlineController.GetGameRules() != null) currentParameters.SetGameStateB64(onlineController.GetGameRules().GetGameB64StateToSend(appGlobalI));

        WindowModalTask windowModalTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {

            @Override
            public void DoWork(final WindowModalTask windowModalTask) {

                // Both response paths hide the progress modal before doing anything else, so it
                // never stays on screen after a reply.
                onlineController.TableCreate(currentParameters, new OnlineController.Response() {

                    @Override
                    public void Ok(String data) {
                        // The response text is searched for the ";PIN=" key, and the PIN read from
                        // it identifies the table for the waiting modal.
                        String pin = TextUtils.str2varStr(data, ";PIN=");
                        windowModalTask.hide();
                        GameJoinPoll(pin);
                    }

                    @Override
                    public void Error(int error, String errormsg) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, error, errormsg);
                        // Error codes 21 and 311 both refresh the screen's stage after the toast;
                        // any other error only shows the toast.
                        if (error == 21) {
                            screenInterface.RefreshStage();
                        } else if (error == 311) {
                            screenInterface.RefreshStage();
                        }
                    }
                });
            }

        });
        // The progress modal cannot be dismissed while the request is running.
        windowModalTask.setNoCancellable();
        windowModalTask.show(stage);
    }

    /**
     * Waits for opponents at the table given by the PIN. On success the listener is told the game
     * is ready to play. On errors 21 and 311 the stage is refreshed; on any other error the
     * listener's Closed is called directly.
     */
    private void GameJoinPoll(String pin) {
        WindowModalJoinGame modal = new WindowModalJoinGame(appGlobalI, Messages.GET(appGlobalI, Messages.Online_waiting_opponent),
                WindowModalJoinGame.Type.CUSTOM_HOST, pin, new WindowModalJoinGame.Listener() {
            @Override
            public void Ok(Stage stage) {
                listener.ReadyToPlay();
            }

            @Override
            public void Error(int errorNumber, String errorMsg) {
                OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, errorNumber, errorMsg);
                if (errorNumber == 21) {
                    screenInterface.RefreshStage();
                } else if (errorNumber == 311) {
                    screenInterface.RefreshStage();
                } else {
                    listener.Closed();
                }

            }
        });
        modal.setNoCancellable();
        modal.show(stage);
    }

    /**
     * Nothing is needed after the controls are built.
     */
    @Override
    public void PosInitializeControls(Stage appStage) {

    }

    /**
     * ReadyToPlay follows a successful join; Closed follows hide and join errors other than 21 and
     * 311.
     */
    public interface WindowGameCreateListener {
        void ReadyToPlay();

        void Closed();
    }


}
