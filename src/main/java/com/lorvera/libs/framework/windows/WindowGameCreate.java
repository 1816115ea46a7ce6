/*
 * Builds a modal dialog where the player sets up a new online game: one of three game types, an
 * opponent nickname, the seconds per move and, when the controller provides them, game rules. All
 * choices live in one GameCreationParameters object loaded from preferences in the constructor;
 * the Refresh methods redraw widgets from it and, when passed true, write the changed field back
 * to preferences. InitializeControls names the widgets it builds, and later code finds them again
 * by those names with findActor, so the names must match. Pressing create sends the parameters
 * through a non-cancellable WindowModalTask to OnlineController.TableCreate; on success the
 * listener gets Created and the dialog hides, which also fires Closed.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.OnlineGameRules;
import com.lorvera.libs.framework.online.OnlineWidgetRules;
import com.lorvera.libs.framework.online.games.GameCreationParameters;
import com.lorvera.libs.utils.ButtonImageTextTextWidget;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowEdit;
import com.lorvera.libs.utils.WindowModal;
import com.lorvera.libs.utils.WindowSelectOptions;

public class WindowGameCreate extends WindowModal {

    private Stage stage;
    private final AppGlobalInterface appGlobalI;
    private final ScreenInterface screenInterface;

    /**
     * Seconds-per-move choices offered by SelectTime; its picker only ever sets secondsForTurn to
     * a value taken from this array.
     */
    private static final int [] OPTIONS_TIMES = GameCreationParameters.OPTIONS_TIMES;
    private Preferences preferences;
    /**
     * Stays null when the controller has no rules or the rules return no widget, so SelectRules
     * checks it before calling Update.
     */
    private OnlineWidgetRules onlineWidgetRules = null;


    /**
     * Drawables shared by several tables; RefreshType swaps them to mark which type option is
     * selected.
     */
    private SpriteDrawable backDefault, backSelected;

    private OnlineController onlineController;

    /**
     * Mutable set of choices edited by the click and input listeners and passed unchanged to
     * TableCreate.
     */
    private GameCreationParameters currentParameters;

    public interface WindowGameCreateListener
    {
        void Closed();
        void Created();
    }

    private WindowGameCreateListener listener;

    /**
     * Every path that closes the dialog goes through here, including a successful create, so a
     * listener gets Created and then Closed.
     */
    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.Closed();
        }
    }


    @Override
    public void InitializeControls(final Stage stage) {
        this.stage = stage;
        TextButton button;
        float stageW = stage.getWidth();
        float stageH = stage.getHeight();
        final float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        // Dialog width is 75% of the stage in landscape and 92% in portrait, e.g. a 1280x720 stage
        // gives 960.
        float width = Math.round(stageW * (stageW > stageH ? 0.75f : 0.92f));
        // Cast to int to drop fractions, so a pad of 10 gives pad2 5 and pad4 2 (a pad of 7 gives
        // 3 and 1).
        float pad2 = (int) (pad / 2.0f);
        float pad4 = (int) (pad / 4.0f);
        int idx;
        pad(pad);
        padTop(3f * pad);
        String style;

        TextureAtlas.AtlasRegion unselRadio = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("grey_circle");

        TextureAtlas gameAtlas = appGlobalI.GetMyAssets().GetUITextureAtlas();

        final Skin skin = getSkin();
        final Table tableMainUpper = new Table(skin);
        add(tableMainUpper).expand().fill();
        row();

        final Table tableUpperPanel = new Table(skin);
        add(tableUpperPanel);

        final Image rectangle = UIActorCreator.Rectangle(Color.CLEAR, 0, 0, 1, 1);
        backDefault = UIActorCreator.Background(0x20202040);
        backSelected = UIActorCreator.Background(0x5694FF50);

        final Table optionsTable = new Table(skin);
        // shared by the three game type options; the option is told apart by the actor name
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor.getName().equals("option1")) {
                    currentParameters.type = GameCreationParameters.Type.PUBLIC;
                } else if (actor.getName().equals("option2")) {
                    currentParameters.type = GameCreationParameters.Type.FRIENDS;

                } else if (actor.getName().equals("option3")) {
                    currentParameters.type = GameCreationParameters.Type.PRIVATE;
                }
                RefreshType(true);
            }
        };

        float menuWidth = width * 0.95f;


        int loops = 3;
        // Each option row is four default-style text heights tall; the same height is reused for
        // the opponent and time rows.
        float height = UIUtils.GetTextHeight(skin,"default") * 4f  ;
        float imgSize = 2f * appGlobalI.GetMyAssets().GetMyFonts().charsizey;
        // The suffix idx of each button name "option1".."option3" is what the shared listener maps
        // to a Type and what RefreshType compares with type.toInt(), so order and numbering must
        // stay aligned with the Type values.
        for (idx = 1; idx <= loops; idx++) {

            String title;
            String text;

            switch (idx) {
                case 1:
                    title = Messages.GET(appGlobalI, Messages.GameCreate_option1 );
                    text = Messages.GET(appGlobalI, Messages.GameCreate_option1t );
                    break;

                case 2:
                    title = Messages.GET(appGlobalI, Messages.GameCreate_option2 );
                    text = Messages.GET(appGlobalI, Messages.GameCreate_option2t );
                    break;

                case 3:
                    title = Messages.GET(appGlobalI, Messages.GameCreate_option3 );
                    text = Messages.GET(appGlobalI, Messages.GameCreate_option3t );
                    break;

                // Unreachable while loops is 3; it only keeps title and text definitely assigned.
                default:
                    title = "";
                    text = "";
                    break;

            }
            ButtonImageTextTextWidget optionButton = new ButtonImageTextTextWidget(skin);
            optionButton.Create( menuWidth, height, unselRadio, title, text, backDefault, imgSize );

            // Named so the shared clickListener can tell the options apart and RefreshType can
            // find them.
            optionButton.setName("option" + idx);
            optionButton.addListener(clickListener);
            optionsTable.row();
            optionsTable.add(rectangle).size(menuWidth, Math.max(1, height / 100)).pad(pad4);
            optionsTable.row();
            optionsTable.add(optionButton).width(menuWidth).padLeft(pad4).padRight(pad4);
        }

        optionsTable.row();

        // Opponent row placed right after the third option; RefreshType gives it the same
        // background as that option so the two read as one block.
        final Table tOpponentC = new Table();
        tOpponentC.setBackground(backDefault);
        tOpponentC.setName("option3opp");

        style = "button_normal";
        TextButton textButton = new TextButton("...", skin, style);
        textButton.setName("opponentButton");
        // Tapping the opponent button switches the type to PRIVATE and saves it before asking for
        // a name, so a chosen opponent always comes with the private type selected.
        textButton.addListener(new ClickListener() {
                                   @Override
                                   public void clicked(InputEvent event, float x, float y) {
                                       currentParameters.type = GameCreationParameters.Type.PRIVATE;
                                       RefreshType(true);
                                       WindowGameCreate.this.InputName();
                                   }
                               }
        );
        UIStyles.ApplyStyle(textButton, UIStyles.Styles.STYLE_TRANSPARENT, gameAtlas);
        // The button is indented by imgSize + pad and narrowed by imgSize + 2*pad, e.g. menuWidth
        // 912, imgSize 40, pad 10 gives width 852 starting 50 in.
        tOpponentC.add(textButton).size(menuWidth - imgSize - pad - pad, height * 1f).padBottom(pad * 1f).padLeft(imgSize + pad).padTop(pad2);
        tOpponentC.row();
        optionsTable.add(tOpponentC).size(menuWidth, height + pad).padBottom(pad4);
        optionsTable.row();


        // Tiempo

        final Table tTimeC = new Table();
        // Time row always uses the selected background because it is not part of the type choice.
        tTimeC.setBackground(backSelected);
        button = new TextButton(Messages.GET(appGlobalI, Messages.GameCreate_timePerMove ), skin, "button_normal");
        button.setName("butTime");
        button.addListener(new ClickListener() {
                                @Override
                               public void clicked(InputEvent event, float x, float y) {
                                   SelectTime();
                               }
                           }
        );
        UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_TRANSPARENT, gameAtlas);

        tTimeC.add(button).size(menuWidth, height).pad(pad4);
        tTimeC.row();
        optionsTable.row();
        optionsTable.add(tTimeC).size(menuWidth, height).pad(pad4) ;



        // The rules row exists only when the controller returns rules and those rules yield a
        // widget; otherwise no row is added.
        if (onlineController.GetGameRules() != null) {
            onlineWidgetRules = onlineController.GetGameRules().GetRulesWidget(appGlobalI, menuWidth, false);
            if (onlineWidgetRules != null) {
                final Table tRules = new Table();
                tRules.setBackground(backSelected);
                // height now holds the rules widget height; nothing after this row reads it.
                height = onlineWidgetRules.getHeight();
                onlineWidgetRules.setName("rules");
                // Set touchable so the click listener below fires anywhere on the widget.
                onlineWidgetRules.setTouchable(Touchable.enabled);

                onlineWidgetRules.addListener(new ClickListener() {
                                   @Override
                                   public void clicked(InputEvent event, float x, float y) {
                                       SelectRules();
                                   }
                               }
                );
                tRules.add(onlineWidgetRules).size(menuWidth, height).pad(pad4);
                tRules.row();
                optionsTable.row();
                optionsTable.add(tRules).size(menuWidth, height).pad(pad4) ;
            }
        }

        // Options scroll inside a pane; horizontal scrolling is disabled below, so only vertical
        // scrolling remains when the rows exceed the dialog.
        ScrollPane pane = new ScrollPane(optionsTable, skin, "scrollpane_transparent");

        tableMainUpper.add(pane).width(menuWidth);

        pane.setScrollingDisabled(true, false);


        button = new TextButton(Messages.GET(appGlobalI, Messages.Games_createGame ), skin, "button_big");
        button.addListener(new ClickListener() {
                               @Override
                               public void clicked(InputEvent event, float x, float y) {
                                   GameCreate();
                               }
                           }
        );
        // Create and Cancel sit in tableUpperPanel outside the scroll pane, so they stay visible
        // while the options scroll.
        tableUpperPanel.add(button).size(menuWidth, button.getHeight() * 1.1f ).padTop(pad4).expand().padLeft(pad).padRight(pad);
        tableUpperPanel.row();

        button = new TextButton(Messages.GET(appGlobalI, Messages.Cancel ), skin, "button_big");
        button.addListener(new ClickListener() {
                               @Override
                               public void clicked(InputEvent event, float x, float y) {
                                   hide();
                               }
                           }
        );
        tableUpperPanel.add(button).size(menuWidth, button.getHeight() * 1.1f ).padTop(pad4).expand().padLeft(pad).padRight(pad);
        tableUpperPanel.row();

        // Initial draw from loaded preferences; false avoids writing back values that did not
        // change.
        RefreshType(false);
        RefreshName(false);
        RefreshTime(false);

    }

    /**
     * Persists only the type field when pref is true, then marks exactly one of the three options
     * as selected.
     */
    private void RefreshType(boolean pref) {
        if (pref) {
            currentParameters.PreferencesPut_type(preferences);
        }

        TextureAtlas.AtlasRegion unselRadio = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("grey_circle");
        TextureAtlas.AtlasRegion selRadio = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("blue_boxTick");

        int idx;
        for (idx=1;idx <=3;idx++) {
            ButtonImageTextTextWidget widget = findActor("option" + idx);
            // type.toInt() must return 1, 2 or 3 to match a button; any other value leaves all
            // three unselected.
            boolean sel =(  currentParameters.type.toInt() == idx  );
            widget.SetImage( sel ? selRadio : unselRadio );
            widget.setBackground( sel ? backSelected : backDefault );
            // After the third option is styled, its background is copied to the opponent row so
            // both show the same state.
            if (idx == 3) {
                Table tselOpp = findActor("option3opp");
                tselOpp.setBackground( widget.getBackground() );
            }
        }
    }

    private void RefreshName(boolean pref) {
        if (pref) {
            currentParameters.PreferencesPut_userName2(preferences);
        }
        // Shows empty text when no nickname is set, leaving the gray hint overlay from
        // PosInitializeControls as the visible cue.
        String name = TextUtils.isEmpty(currentParameters.userNick2)?"":currentParameters.userNick2;

        TextButton but = findActor("opponentButton");
        but.setText(name);

    }

    /**
     * Label is built from the current value, e.g. 30 seconds gives the time label, " : 30 " and
     * the seconds abbreviation.
     */
    private void RefreshTime(boolean pref) {
        if (pref) {
            currentParameters.PreferencesPut_secondsForTurn(preferences);
        }
        String text1 = Messages.GET(appGlobalI,Messages.GameCreate_timePerMove);
        String text2 = Messages.GET(appGlobalI,Messages.GameCreate_s_abrev);

        TextButton but = findActor("butTime");
        but.setText( text1 + " : " + currentParameters.secondsForTurn + " " + text2 );
    }

    /**
     * Opens a picker listing every OPTIONS_TIMES entry with its seconds label; selected stays -1
     * when the current value is not one of the entries.
     */
    private void SelectTime() {

        String title = Messages.GET(appGlobalI,Messages.GameCreate_timePerMove) ;
        String strSec = Messages.GET(appGlobalI, Messages.GameCreate_seconds);
        String[] opts = new String[OPTIONS_TIMES.length];
        int selected = -1;

        int idx;

        for (idx=0; idx < opts.length; idx++) {
            opts[idx] = OPTIONS_TIMES[idx] + " " + strSec;
            if (OPTIONS_TIMES[idx] == currentParameters.secondsForTurn) {
                selected = idx;
            }
        }


        WindowSelectOptions.WindowSelectOptionsListener sListener = new WindowSelectOptions.WindowSelectOptionsListener() {
            @Override
            public void HasChanged(int opcion) {
                // Indices outside the array are ignored, so the stored time only changes on a
                // valid pick, and it is then saved and redrawn.
                if (opcion >= 0 && opcion < OPTIONS_TIMES.length) {
                    currentParameters.secondsForTurn = OPTIONS_TIMES[opcion];
                    RefreshTime(true);
                }
            }
        };
        new WindowSelectOptions(appGlobalI, sListener, title + " :", opts, selected).show(stage);


    }

    /**
     * Opens the rules window and refreshes the embedded rules widget only when it reports a
     * change; rules are read again when the game is created.
     */
    private void SelectRules() {
        if (onlineController.GetGameRules() != null) {
            onlineController.GetGameRules().ShowWindowRules(appGlobalI, stage, false, new OnlineGameRules.ClosedListener() {
                @Override
                public void HasClosed(boolean modified) {
                    if (modified) {
                        if (onlineWidgetRules != null) {
                            onlineWidgetRules.Update();
                        }
                    }
                }

            });
        }
    }

    /**
     * Asks for the opponent nickname; the text is filtered with TextUtils.FilterChars and trimmed,
     * then checked by IsValidNickName with limits 4 and 24.
     */
    private void InputName() {

        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(String text) {
                String sText = TextUtils.FilterChars(text, 32);
                sText = sText.trim();
                // Only a valid nickname is stored and saved; otherwise a toast is shown and the
                // previous name is kept.
                if (TextUtils.IsValidNickName(sText, 4, 24)) {
                    currentParameters.userNick2 = sText;
                    RefreshName(true);
                } else {
                    screenInterface.ShowToast(Messages.GET(appGlobalI, Messages.Player_Name_error2));
                }
            }
            @Override
            public void canceled() {
            }
        };

        UIGetTextInput(listener, Messages.GET(appGlobalI, Messages.Friends_AddNewButton), "",
                Messages.GET(appGlobalI, Messages.Player_Name_label1));
    }


    /**
     * The hint is passed only when text is empty; InputName always passes "", so its hint always
     * shows.
     */
    public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint) {
        String hintText = TextUtils.isEmpty(text) ? hint : "";
        PlatformParameters platformParameters;
        platformParameters = appGlobalI.GetPlatformParameters();

        if (platformParameters != null && Gdx.app.getType() != Application.ApplicationType.Desktop)
            // platform text input on non-desktop platforms
            platformParameters.getTextInput(listener, title, text, hintText);
        else
            // in-stage edit window
            WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, text, hintText);
    }


    /**
     * Preferences are read before currentParameters is built because the parameters load their
     * initial values from them.
     */
    public WindowGameCreate(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface, WindowGameCreateListener listener) {
        super(title, appGlobalI.GetSkin(), "dialog");

        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.listener = listener;
        this.preferences = appGlobalI.GetPreferences();
        this.onlineController = OnlineController.GetInstance();
        this.currentParameters = new GameCreationParameters(this.preferences);
    }

    /**
     * Convenience entry point that creates the dialog with the localized title and shows it on the
     * given stage.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface, WindowGameCreateListener listener) {
        WindowGameCreate w = new WindowGameCreate(appGlobalI, Messages.GET(appGlobalI, Messages.GameCreate_title), screenInterface, listener);
        w.show(stage);
    }

    /**
     * Runs after the controls exist and lays a small gray "tap to select" text over the opponent
     * button, found by its name.
     */
    @Override
    public void PosInitializeControls(final Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;


        Actor actorName = this.findActor("opponentButton");
        String text = Messages.GET(appGlobalI,Messages.GameCreate_tapToSelectPlayer);
        Actor lb = UIOverlays.OverlayText(actorName, text, getSkin(), "label_tiny", pad, 0.85f, Align.left );
        lb.setColor(Color.GRAY);
    }

    /**
     * The rules string is copied into the parameters just before sending, so edits made in the
     * rules window are included.
     */
    private void GameCreate() {
        if (onlineController.GetGameRules() != null) {
            currentParameters.SetRulesString( onlineController.GetGameRules().GetRulesStringToSend(appGlobalI) );
        }

        // setNoCancellable keeps the progress dialog up until TableCreate answers with Ok or
        // Error, and both paths hide it first.
        new WindowModalTask(appGlobalI, Messages.GET(appGlobalI,Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.TableCreate(currentParameters, new OnlineController.Response() {
                    @Override
                    public void Ok(String data) {
                        windowModalTask.hide();
                        if (listener != null) {
                            listener.Created();
                        }
                        WindowGameCreate.this.hide();
                    }
                    @Override
                    public void Error(int code, String t) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, code, t);

                        // Codes 21 and 311 additionally refresh the screen's stage; every other
                        // code only shows the toast.
                        if (code == 21) {
                            screenInterface.RefreshStage();
                        }
                        else
                        if (code == 311) {
                            screenInterface.RefreshStage();
                        }
                    }

                });

            }
        }).setNoCancellable().show(stage);

    }

}
