/*
 * Modal dialog where the signed-in user types a PIN and sends it through the shared
 * OnlineController. InitializeControls builds the layout and keeps references to the PIN button,
 * the send-PIN label and the save button. PosInitializeControls then overlays a caption and an
 * error label on the PIN button and sends a type 1 request. Tapping the PIN button opens a text
 * prompt whose result is stored in onlinePin, shown on the button and checked by Checks, which
 * sets the save button's state. Save runs SendPin and the send label runs a type 2 request; both
 * run inside a non-cancellable WindowModalTask.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowEdit;
import com.lorvera.libs.utils.WindowModal;

public class WindowUserPin extends WindowModal {
    private final ScreenInterface screenInterface;
    private Label labelSendPin = null;
    /**
     * Tint of the error label overlaid on the PIN button.
     */
    private static final Color COLOR_ERROR = new Color(0xFF5722FF);
    private AppGlobalInterface appGlobalI;
    /**
     * One slot per input field, indexed by the FIELD_ constants, so only FIELD_PIN exists. It
     * stays null until PosInitializeControls fills it, and ButtonLabel puts null there if no
     * button named "pin" is on the stage.
     */
    private Label [] labelsErrors = new Label[1];
    private static final int FIELD_PIN=0;

    /**
     * Set on any confirmed input, even blank text. Until it is true, Checks keeps the save button
     * disabled.
     */
    private boolean changes=false;

    /**
     * Last non-blank entry, trimmed. It starts empty and is the value SendPin sends.
     */
    private String onlinePin;

    private TextButton pinButton;
    /**
     * Shared singleton used for the e-mail lookup and for every PIN request.
     */
    private OnlineController onlineController;

    private Button buttonSave;
    private Stage stage;


    /**
     * No controls are built here. Because onlinePin starts empty, the PIN button first shows no
     * text.
     */
    public WindowUserPin(AppGlobalInterface appGlobalI, String title, ScreenInterface screenI) {
        super(title, appGlobalI.GetSkin(),"dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenI;
        this.onlineController = OnlineController.GetInstance();

        this.onlinePin="";
    }
    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;
        TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();


        float fStageWidth = stage.getWidth();
        float fStageHeight = stage.getHeight();
        float padding = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // 75% of the stage width in landscape and 92% in portrait. A 1280x720 stage gives 960; a
        // 720x1280 stage gives 662.4, which is rounded to 662.
        float maxWidth = fStageWidth * (fStageWidth > fStageHeight ? 0.75f : 0.92f);
        maxWidth=Math.round(maxWidth);
        // The casts truncate to whole pixels, so a pad of 10 gives 5 and 2, and a pad of 7 gives 3
        // and 1.
        float paddingSmall = (int)(padding / 2);
        float paddingVerySmall = (int)(padding / 4);

        pad(padding);
        padTop(padding*3);

        Skin skin = getSkin();

        // The first row holds the scrollable content and grows to fill the window; the second row
        // holds the buttons below it.
        Table tableMain = new Table(skin); add(tableMain).expand().fill(); row();
        Table tableButtons = new Table(skin); add(tableButtons);

        Table table = new Table(skin);

        float width = maxWidth * 0.95f;

        final int rows = 5;
        // The PIN button is five lines of the default label style tall. The factor of 1.0 on the
        // next line leaves the value unchanged.
        float height = UIUtils.GetTextHeight(skin, "default") * rows;
        height = height * 1.0f;

        // This listener picks its target by actor name. Only the actor named "pin" is handled, and
        // it maps to FIELD_PIN.
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                Actor actorClicked = event.getListenerActor();
                if(actorClicked.getName().equals("pin"))
                    InputText(actorClicked, FIELD_PIN);
            }
        };


        String sEmail = onlineController.GetUserEmail();

        // Colour markup tints the e-mail, and the empty [] brackets restore the previous colour
        // for the closing parenthesis.
        String labelText = Messages.GET(appGlobalI, Messages.UserPin_Label)
                + " ([#AAFFAA]" + sEmail + "[])";

        Label label1 = new Label(labelText,skin,"label_tiny");
        label1.setWrap(true);
        label1.setColor(Color.LIGHT_GRAY);
        table.add(label1).width(width).padLeft(paddingVerySmall).padTop(paddingSmall).padBottom(paddingSmall); table.row();


        // The name "pin" lets both the shared listener and ButtonLabel's findActor locate this
        // button. The button text shows the typed PIN as entered.
        TextButton pinButton = new TextButton(this.onlinePin,skin,"button_normal");
        pinButton.setName("pin"); pinButton.addListener(listener);
        pinButton.getLabel().setWrap(true);
        UIStyles.ApplyStyle(pinButton, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
        table.add(pinButton).size(width,height*1.0f).padTop(padding); table.row();
        this.pinButton = pinButton;


        Label labelSendPin = new Label(Messages.GET(appGlobalI, Messages.UserPin_SendPin),skin,"label_small");
        labelSendPin.setWrap(true);
        labelSendPin.setTouchable(Touchable.enabled);
        // Sends a type 2 request, then greys the label and makes it untouchable so further taps
        // are ignored. Neither response handler re-enables it, so it stays inactive for the rest
        // of this dialog's life.
        labelSendPin.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {

                SendRequest(2);

                labelSendPin.setTouchable(Touchable.disabled);
                labelSendPin.setColor(Color.DARK_GRAY);
            }
        });
        table.add(labelSendPin).width(width).padLeft(paddingVerySmall).padTop(padding).padBottom(padding); table.row();
        this.labelSendPin = labelSendPin;


        ScrollPane scroller = new ScrollPane(table, skin, "scrollpane_transparent");
        tableMain.add(scroller).width(width);
        // Only vertical scrolling is allowed, which keeps the fixed-width content from sliding
        // sideways.
        scroller.setScrollingDisabled(true, false);


        TextButton buttonSave = new TextButton(Messages.GET(appGlobalI, Messages.UserPin_button),skin,"button_big");
        buttonSave.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SendPin();
            }
        });
        tableButtons.add( buttonSave ).size(width, buttonSave.getHeight()*1.1f).padTop(paddingVerySmall).expand().padLeft(padding).padRight(padding); tableButtons.row();
        // Save starts inert; only Checks, after a valid entry, makes it touchable again.
        buttonSave.setDisabled(true);
        buttonSave.setTouchable(Touchable.disabled);
        this.buttonSave= buttonSave;


        TextButton button = new TextButton(Messages.GET(appGlobalI, Messages.Close),skin,"button_big");
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        tableButtons.add( button ).size(width, button.getHeight()*1.1f).padTop(paddingVerySmall).expand().padLeft(padding).padRight(padding); tableButtons.row();



    }

    /**
     * Each call builds a fresh dialog, so no typed PIN or label state carries over between
     * openings.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenI) {

        WindowUserPin dialog = new WindowUserPin (appGlobalI, Messages.GET(appGlobalI, Messages.UserPin_title), screenI);
        dialog.show(stage);
    }


    /**
     * Runs after the controls are on the stage, because ButtonLabel looks the button up through
     * the stage root. A type 1 request is sent every time the dialog opens.
     */
    @Override
    public void PosInitializeControls(Stage stage) {
        // This returns the empty error overlay that InputText, Checks and the code 320 path write
        // into later.
        this.labelsErrors[FIELD_PIN] = ButtonLabel("pin", Messages.GET(appGlobalI, Messages.UserPin_pin));

        this.SendRequest(1);

    }
    /**
     * Overlays two tiny left-aligned labels on the named button: the caption at factor 0.85 and an
     * empty error label at 0.15, tinted COLOR_ERROR. Returns the error label, or null when the
     * stage has no actor with that name.
     */
    private Label ButtonLabel(String buttonName, String labelText ){
        Skin skin = getSkin();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        TextButton button = stage.getRoot().findActor(buttonName);
        if(button!=null) {
            UIOverlays.OverlayText(button, labelText, skin, "label_tiny",pad,0.85f, Align.left);
            Label labelError = UIOverlays.OverlayText(button, "", skin, "label_tiny",pad,0.15f, Align.left);
            labelError.setColor(COLOR_ERROR);
            return labelError;
        }
        return null;
    }

    private String PasswordHide(String password){
        if(TextUtils.isEmpty(password)) return "";
        return TextUtils.RepeatChar(password.length(), '*');
    }


    /**
     * Opens a prompt for the given field. On confirm, trimmed non-blank text is stored, shown on
     * the button and re-checked, while blank text only sets changes. An invalid entry is still
     * stored and shown; it triggers a toast, and Checks then reddens the save button.
     */
    private void InputText(Actor actor, final int field){
        final Actor textButton=actor;
        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(String text) {
                changes=true;
                text = text.trim();
                if(!TextUtils.isEmpty(text) ){
                    boolean isValid = IsValidField(field, text);
                    if(!isValid)
                        screenInterface.ShowToast(GetMessage(field,4));
                    if(field==FIELD_PIN) onlinePin = text;
                    // Clears the old error first; Checks writes it again if the value is still
                    // invalid.
                    labelsErrors[field].setText("");

                    String textBut;
                    if(field==FIELD_PIN){
                        textBut=text.trim();
                    }else{
                        textBut="";
                    }
                    ((TextButton)textButton).setText(textBut);
                    Checks();
                }
            }

            @Override
            public void canceled() {

            }
        };

        // Message 1 is the prompt title and message 2 the hint. The starting text is always empty,
        // so UIGetTextInput keeps the hint.
        UIGetTextInput(listener, GetMessage(field, 1), "", GetMessage(field, 2));

    }

    /**
     * A platform dialog is used only off desktop and only when platform parameters exist.
     * Otherwise the in-stage WindowEdit is used. The hint is dropped whenever there is an
     * original value to edit.
     */
    public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint) {
        if (!TextUtils.isEmpty(text)) hint = "";
        PlatformParameters platformParameters = appGlobalI.GetPlatformParameters();
        if (platformParameters != null && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            platformParameters.getTextInput(listener, title, text, hint);
        } else
            WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, text, hint);

    }

    /**
     * Refreshes the error label, then sets one of three save-button states. No input yet:
     * disabled, untouchable and white. Input with a valid PIN: enabled, touchable and white. Input
     * with an invalid PIN: not disabled but untouchable and red, so it looks active yet ignores
     * taps.
     */
    private void Checks() {

        boolean isPinOk = IsValidField(FIELD_PIN, this.onlinePin);

        labelsErrors[FIELD_PIN].setText(isPinOk ? "" : GetMessage(FIELD_PIN, 3));

        boolean isErrorPin = !isPinOk;

        boolean allClean = !isErrorPin;
        if (changes) {
            if (allClean) {
                buttonSave.setDisabled(false);
                buttonSave.setTouchable(Touchable.enabled);
                buttonSave.setColor(Color.WHITE);
            } else {
                buttonSave.setDisabled(false);
                buttonSave.setTouchable(Touchable.disabled);
                buttonSave.setColor(Color.RED);
            }
        } else {
            buttonSave.setDisabled(true);
            buttonSave.setTouchable(Touchable.disabled);
            buttonSave.setColor(Color.WHITE);
        }

    }

    /**
     * Null or empty text fails before the field is even looked at. A PIN is passed to
     * TextUtils.IsValidPin with bounds 4 and 8, and any other field index is invalid.
     */
    private boolean IsValidField(int field, String text){
        if(TextUtils.isEmpty(text)) return false;
        if(field==FIELD_PIN) {
            return TextUtils.IsValidPin(text, 4, 8);
        }
        return false;
    }

    /**
     * The field argument plays no part; numMessage alone picks the text. 1 is the prompt title, 2
     * the hint, 3 the inline error and 4 the toast error; any other number gives an empty string.
     */
    private String GetMessage(int field, int numMessage){
        switch(numMessage){
            case 1:
                return Messages.GET(appGlobalI, Messages.Player_Pin_label1);
            case 2:
                return Messages.GET(appGlobalI, Messages.Player_Pin_label2);
            case 3:
                return Messages.GET(appGlobalI, Messages.Player_Pin_error1);
            case 4:
                return Messages.GET(appGlobalI, Messages.Player_Pin_error2);
        }

        return "";
    }

    /**
     * Sends onlinePin with request type 0. On success it shows a toast and refreshes the screen
     * without calling hide on this dialog. Error code 21 also refreshes; code 320 reddens the PIN
     * button and the save button, writes the PIN error text and blocks taps on save until a new
     * entry passes Checks.
     */
    private void SendPin() {
        new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(WindowModalTask windowModalTask) {
                onlineController.UserPin(onlinePin, 0,new OnlineController.Response() {
                    @Override
                    public void Ok(String response) {
                        // Each callback hides the progress window itself; nothing else here closes
                        // it.
                        windowModalTask.hide();
                        screenInterface.ShowToast("[#CCFFCC]" + Messages.GET(appGlobalI, Messages.UserPin_Ok));
                        screenInterface.RefreshStage();
                    }

                    @Override
                    public void Error(int errorCode, String error_message) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, errorCode, error_message);
                        if (errorCode == 21) {
                            screenInterface.RefreshStage();
                        } else if (errorCode == 320) {
                            pinButton.setColor(Color.RED);
                            labelsErrors[FIELD_PIN].setText( Messages.GET(appGlobalI, Messages.UserPin_Error));
                            buttonSave.setTouchable(Touchable.disabled);
                            buttonSave.setColor(Color.RED);
                        }
                    }
                });
            }
        }).setNoCancellable().show(stage);
    }

    /**
     * Calls UserPin with an empty PIN and the given type: 1 when the dialog opens and 2 from the
     * send label. The progress window is hidden in both callbacks. Any error disables the send
     * label, shows the error toast and, for code 21, refreshes the screen.
     */
    private void SendRequest(int requestType) {
        new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(WindowModalTask windowModalTask) {
                onlineController.UserPin("", requestType, new OnlineController.Response() {
                    @Override
                    public void Ok(String response) {

                        windowModalTask.hide();

                        // Reads the value after ";SENT_EMAIL=" in the reply. When the result is
                        // empty, the send label is left as it is and no toast appears.
                        String emailSent = TextUtils.str2varStr(response, ";SENT_EMAIL=");

                        if( !TextUtils.isEmpty(emailSent)) {
                            // On a type 1 request this disables the label before the user has
                            // tapped it.
                            labelSendPin.setTouchable(Touchable.disabled);
                            labelSendPin.setColor(Color.LIGHT_GRAY);
                            screenInterface.ShowToast("[#CCFFCC]" +
                                    Messages.GET(appGlobalI, Messages.UserPin_SentPin) +" (" + emailSent + ")");
                        }
                    }

                    @Override
                    public void Error(int errorCode, String error_message) {
                        windowModalTask.hide();

                        labelSendPin.setTouchable(Touchable.disabled);
                        labelSendPin.setColor(Color.DARK_GRAY);

                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, errorCode, error_message);

                        if (errorCode == 21) {
                            screenInterface.RefreshStage();
                        }
                    }
                });
            }
        }).setNoCancellable().show(stage);
    }


}
