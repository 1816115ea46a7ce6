/*
 * Shows a modal dialog in which the user enters a name or email and asks the server to send a new
 * password. Show builds the window and puts it on a stage. InitializeControls lays out the input,
 * the info text and the buttons, and PosInitializeControls then finds the input button by its name
 * to overlay a caption and an error label. A confirmed text entry is stored in onlineNameOrEmail,
 * and Checks uses it to enable or block the send button. Sending runs
 * OnlineController.UserSendNewPass inside a non-cancellable task window.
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

public class WindowUserForgotMyPassword extends WindowModal {
    private final AppGlobalInterface appGlobalI;
    private final ScreenInterface screenInterface;

    /**
     * Shared instance from OnlineController.GetInstance; it supplies the current user for the
     * guest check and performs the send request.
     */
    private OnlineController onlineController;

    /**
     * Set by the first confirmed text input; until then Checks keeps the send button disabled.
     */
    private boolean changes = false;

    /**
     * Last non-empty trimmed input; it is the value that the send request uses.
     */
    private String onlineNameOrEmail = "";

    /**
     * Kept so Checks can switch the send button between its disabled, blocked and enabled states.
     */
    private Button buttonSendPass;
    /**
     * Error overlay returned by ButtonLabel; it is null if the named input button was not found,
     * yet the input listener and Checks both call setText on it.
     */
    private Label labelError;

    private static final Color COLOR_ERROR = new Color(0xff5722ff);
    private Stage stage;

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Builds the window with the localized title and shows it on the given stage.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface)
    {
        WindowUserForgotMyPassword window = new WindowUserForgotMyPassword(appGlobalI, Messages.GET(appGlobalI, Messages.UserLogin_Forgot_Password), screenInterface);
        window.show(stage);
    }

    /**
     * Uses the skin from appGlobalI with its "dialog" window style.
     */
    public WindowUserForgotMyPassword(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.onlineController = OnlineController.GetInstance();
    }


    @Override
    public void InitializeControls(Stage stage) {
        // The stage is kept for the actor lookup in ButtonLabel and for showing the send task.
        this.stage = stage;
        TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        float screenWidth = stage.getWidth();
        float heightScreen = stage.getHeight();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // Landscape uses 75% of the width and portrait 92%, e.g. 1280x720 gives 960 and 720x1280
        // gives round(662.4) = 662.
        float maxWidth = Math.round(screenWidth * (screenWidth > heightScreen ? 0.75f : 0.92f));
        // Half and quarter pads are truncated to whole pixels, e.g. pad 10 gives 5 and 2.
        float pad05 = (int) (pad / 2);
        float pad025 = (int) (pad / 4);

        pad(pad);
        padTop(pad * 3);
        Skin stdSkin = this.getSkin();


        // The content table expands to fill the top row, and the button table sits alone in the
        // row below it.
        Table tableContent= new Table(stdSkin);
        add(tableContent).expand().fill();
        row();

        Table tableButtons = new Table(stdSkin);
        add(tableButtons);

        Table tableCentral = new Table(stdSkin);
        float width = maxWidth * 0.95F;
        // The input button is made five default text lines tall so that a long wrapped value stays
        // visible.
        float height = UIUtils.GetTextHeight(stdSkin, "default") * 5;
        {
            // The input is a transparent button whose text is the current value; its name
            // "nameoremail" is how ButtonLabel finds it later.
            TextButton buttonForEditInput = new TextButton(onlineNameOrEmail, stdSkin, "button_normal");
            buttonForEditInput.setName("nameoremail");
            buttonForEditInput.addListener(new ClickListener() { //por defecto es button left
                @Override
                public void clicked(InputEvent events, float x, float y) {
                    Actor actor = events.getListenerActor();
                    WindowUserForgotMyPassword.this.InputText(actor);
                }
            });
            buttonForEditInput.getLabel().setWrap(true);
            UIStyles.ApplyStyle(buttonForEditInput, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
            tableCentral.add(buttonForEditInput).size(width, 1.0f * height).padTop(pad);
            tableCentral.row();

            Label labelInfoText = new Label(Messages.GET(appGlobalI, Messages.UserRecover_Infotext), stdSkin, "label_tiny");
            labelInfoText.setWrap(true);
            labelInfoText.setColor(Color.LIGHT_GRAY);
            tableCentral.add(labelInfoText).width(width).padLeft(pad025).padTop(pad05).padBottom(pad05);
            tableCentral.row();
        }
        ScrollPane scrollPane = new ScrollPane(tableCentral, stdSkin, "scrollpane_transparent");

        //los mensajes, que se vea todo el mensaje, y si hay mas lineas de lo que quepa se pone scrollbar
        tableContent.add(scrollPane).width(width);
        // Horizontal scrolling is turned off so wrapped text keeps the fixed width, and vertical
        // scrolling still shows long content.
        scrollPane.setScrollingDisabled(true, false);

        TextButton buttonSendPassword = new TextButton(Messages.GET(appGlobalI, Messages.UserRecover_Send_new_pass), stdSkin, "button_big");
        UIStyles.ApplyStyle(buttonSendPassword, 0.65f);
        buttonSendPassword.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WindowUserForgotMyPassword.this.SendNewPassword();
            }
        });

        tableButtons.add(buttonSendPassword).size(width, buttonSendPassword.getHeight() * 1.1F).padTop(pad025).expand().padLeft(pad).padRight(pad);
        tableButtons.row();
        // The send button starts out disabled and untouchable until Checks sees a valid change.
        buttonSendPassword.setDisabled(true);
        buttonSendPassword.setTouchable(Touchable.disabled);
        this.buttonSendPass = buttonSendPassword;

        // The re-create guest button is added only when sessionId is 0 and the user is a guest.
        if(onlineController.GetUser().sessionId==0 && onlineController.GetUser().IsGuest())
        { //Solo si no esta logado (no es posible que este logado si esta el recomvery password disponible
            // y ya es guest
            TextButton buttonReCreateGuest = new TextButton(Messages.GET(appGlobalI, Messages.UserRecover_ReCreateGuest), stdSkin, "button_big");
            UIStyles.ApplyStyle(buttonReCreateGuest, 0.65f);
            buttonReCreateGuest.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Clears the stored user and preferences, then closes this window and
                    // refreshes the screen so it reflects the cleared user.
                    onlineController.GetUser().ClearUserAndPreferences(appGlobalI.GetPreferences()); //no logado y guest => crea nuevo guest
                    WindowUserForgotMyPassword.this.hide();
                    screenInterface.RefreshStage();
                }
            });

            tableButtons.add(buttonReCreateGuest).size(width, buttonReCreateGuest.getHeight() * 1.1F).padTop(pad025).expand().padLeft(pad).padRight(pad);
            tableButtons.row();
        }


        TextButton buttonClose = new TextButton(Messages.GET(appGlobalI, Messages.Close), stdSkin, "button_big");
        buttonClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WindowUserForgotMyPassword.this.hide();
            }
        });
        tableButtons.add(buttonClose).size(width, buttonClose.getHeight() * 1.1F).padTop(pad025).expand().padLeft(pad).padRight(pad);
        tableButtons.row();
    }


    @Override
    public void PosInitializeControls(Stage stage) {
        // Overlays the caption on the input button and keeps the empty error label for later
        // validation messages.
        labelError =  ButtonLabel("nameoremail", Messages.GET(appGlobalI, Messages.UserRecover_Name_or_Email) );
    }

    /**
     * Finds the named TextButton under the stage root and overlays two tiny left-aligned labels on
     * it, the caption at 0.85 and an empty error label at 0.15, coloured COLOR_ERROR. It needs
     * this.stage, which InitializeControls sets, and it returns null when no actor has that name.
     */
    private Label ButtonLabel(String actorName, String nameTxt){
        Skin stdSkin = this.getSkin();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        TextButton buttonNickName = this.stage.getRoot().findActor(actorName);
        if(buttonNickName != null) {
            UIOverlays.OverlayText(buttonNickName, nameTxt, stdSkin, "label_tiny", pad, 0.85f, Align.left);
            Label errorLabel = UIOverlays.OverlayText(buttonNickName, "", stdSkin, "label_tiny", pad, 0.15f, Align.left);
            errorLabel.setColor(COLOR_ERROR);
            return  errorLabel;
        }
        return  null;
    }
    
    /**
     * Opens a text prompt prefilled with the button's current text. Cancelling leaves everything
     * unchanged.
     */
    private void InputText(Actor actor) {
        final TextButton tbtn = (TextButton)actor;

        Input.TextInputListener inputListener = new Input.TextInputListener() {
            @Override
            public void input(String text) {
                // changes is set even when the entry is empty, but Checks is not called then, so
                // the button keeps its state.
                changes = true;

                String newNickName = text.trim();
                String error = "";
                if(!TextUtils.isEmpty(newNickName)) {
                    // An invalid value only triggers a toast here: it is still stored and
                    // displayed, and Checks then writes the error label and blocks sending.
                    if(!IsValidField(newNickName)) {
                        error = Messages.GET(appGlobalI, Messages.UserRecover_Invalid_NameEmail);
                        screenInterface.ShowToast(error);
                    }

                    onlineNameOrEmail = newNickName;
                    // The error label is cleared first; Checks then sets it again if the value is
                    // invalid.
                    labelError.setText("");
                    tbtn.setText(newNickName);

                    Checks();
                }
            }
            @Override
            public void canceled() {}
        };
        String currentTextValue = tbtn.getText().toString().trim();
        UIGetTextInput(inputListener,Messages.GET(appGlobalI, Messages.UserRecover_Name_or_Email),  currentTextValue, "");
    }

    /**
     * The hint is shown only when there is no prefilled text. Non-desktop platforms with platform
     * parameters use their native prompt, and all other cases fall back to WindowEdit on this
     * window's stage.
     */
    public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint)
    {
        String hintEff = !TextUtils.isEmpty(text) ? "" : hint;
        PlatformParameters platformParams = this.appGlobalI.GetPlatformParameters();
        if(platformParams != null && Gdx.app.getType()!= Application.ApplicationType.Desktop)
            platformParams.getTextInput(listener,title, text, hintEff);
        else {
            WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, text, hintEff);
        }
    }

    private boolean IsValidField(String name)
    {
        if(TextUtils.isEmpty(name)) return false;
        if(name.length()<4) return  false;

        if(name.contains("@"))
            return TextUtils.IsValidEmail(name, 4, 64);
        else
            return TextUtils.IsValidNickName(name, 4, 24);
    }


    private void Checks()
    {
        int numErrs = 0;
        // Each pass validates the same value, so numErrs ends at zero only when that value is
        // valid.
        for(int checked = 0;checked<=1; checked++)
        {
            boolean isValid = IsValidField(onlineNameOrEmail);

            String strError = isValid ? "" : Messages.GET(appGlobalI, Messages.UserRecover_Invalid_NameEmail);
            labelError.setText(strError);
            if(!isValid) numErrs++;
        }

        // With no changes the button is disabled and white. A valid value makes it enabled,
        // touchable and white, and an invalid one leaves it visible in red but untouchable.
        if(changes)
        { //si hubiera cambios
            if(numErrs == 0) {
                buttonSendPass.setDisabled(false);
                buttonSendPass.setTouchable(Touchable.enabled);
                buttonSendPass.setColor(Color.WHITE);
            }
            else {
                buttonSendPass.setDisabled(false);
                buttonSendPass.setTouchable(Touchable.disabled); //se ve pero no se puede clickar
                buttonSendPass.setColor(Color.RED);
            }
        }
        else { //no changes
            buttonSendPass.setDisabled(true);
            buttonSendPass.setTouchable(Touchable.disabled);
            buttonSendPass.setColor(Color.WHITE);
        }
    }

    /**
     * Wraps the request in a modal task window that the user cannot cancel while the data is being
     * sent.
     */
    private void SendNewPassword() {
        WindowModalTask wMTask =
            new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
                @Override
                public void DoWork(final WindowModalTask windowModalTask) {
                    // The name or email goes to the server as stored, and the send button only
                    // allows it after Checks has passed it.
                    onlineController.UserSendNewPass(onlineNameOrEmail, new OnlineController.Response() {
                        @Override
                        public void Ok(String json) {
                            windowModalTask.hide();

                            String message = Messages.GET(appGlobalI, Messages.UserRecover_SentPassword);
                            // "[GREEN]" and "[]" are libGDX colour markup around the success
                            // message, which shows only if the toast font has markup enabled.
                            screenInterface.ShowToast("[GREEN]"+ message + "[]");
                            WindowUserForgotMyPassword.this.hide();
                        }

                        @Override
                        public void Error(int error, String json) {
                            // On failure only the task window closes, so the user can edit the
                            // value and try again.
                            windowModalTask.hide();
                            OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, error, json);
                            // Error code 21 also refreshes the screen, on top of the usual error
                            // toast.
                            if(error==21)
                                screenInterface.RefreshStage();

                        }
                    });
                }
            }).setNoCancellable();
        wMTask.show(stage);
    }
}
