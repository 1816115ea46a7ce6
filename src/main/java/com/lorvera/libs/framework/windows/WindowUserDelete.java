/*
 * Builds a modal dialog in which the logged-in online user deletes their account by entering their
 * password and a confirmation word. Tapping either field button opens a text prompt. The entered
 * value is stored in onlinePass or onlineConfirm and shown on the button, with the password as
 * asterisks, and then Checks revalidates both fields to update the error overlays and the delete
 * button. InitializeControls must run before PosInitializeControls, which attaches title and error
 * overlays to the buttons it finds by name. The delete button leads through two yes/no questions
 * to DoDelete, which sends a digest of the password through OnlineController and, on success,
 * clears the local user.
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
import com.lorvera.libs.utils.WindowQuestion;

//Borrar usuario online
public class WindowUserDelete extends WindowModal {
    /**
     * Text color of the error overlay labels created in ButtonLabel.
     */
    private static final Color COLOR_ERROR = new Color(0xff5722ff);
    private OnlineController onlineController;
    private AppGlobalInterface appGlobalI;
    private ScreenInterface screenInterface;
    private Stage stage;
    /**
     * Becomes true on any confirmed text input, even a blank one; while it is false, Checks keeps
     * the delete button disabled although the empty fields already count as invalid.
     */
    private boolean changes = false;
    /**
     * Raw entered values; the password is only ever displayed masked by PasswordHide.
     */
    private String onlinePass ="";
    private String onlineConfirm ="";
    /**
     * Indices into labelsErrors and the field codes used by IsValidField, GetMessage and
     * InputText.
     */
    private static final int FIELD_PASS = 0;
    private static final int FIELD_CONFIRM = 1;
    /**
     * Kept so Checks can change its state; it starts disabled and untouchable.
     */
    private Button buttonDelete;

    /**
     * Error overlay label per field, filled by PosInitializeControls; an entry stays null if
     * ButtonLabel finds no button with that name.
     */
    private Label [] labelsErrors = new Label[2];

    public WindowUserDelete(AppGlobalInterface appGlobalI, String titulo, ScreenInterface screenInterface) {
        super(titulo, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.onlineController = OnlineController.GetInstance();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(final Stage stage) {
        this.stage = stage;
        final TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        final float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();

        // Landscape stages get 75% of the width and portrait stages 92%: a 1280x720 stage gives
        // 960, and a 720x1280 stage gives 662.4, which rounds to 662.
        float dialogWidth = stageWidth * (stageWidth>stageHeight?0.75f:0.92f);
        dialogWidth = Math.round(dialogWidth);

        // Fields and footer buttons take 95% of the dialog width, for example 960 gives 912.
        float widthControls = dialogWidth*0.95f;

        // Half and quarter of the font pad, truncated to int; a pad of 10 gives 5 and 2.
        int pad2 = (int) (pad /2);
        int pad4 = (int) (pad /4);

        this.pad(pad);
        this.padTop(3 * pad);

        final Skin skin = getSkin();

        // The content row expands and fills; the footer with the action buttons sits in the row
        // below it.
        Table content = new Table(skin);
        this.add(content).expand().fill();
        this.row();
        Table footer = new Table(skin);
        this.add(footer);

        //content
        ScrollPane scrollPane;
        {
            TextButton button;
            Table tableScrollPane = new Table(skin);
            float heightcontrols = UIUtils.GetTextHeight(skin, "default")*5; //cada uno 1 lineas + 2 pad arrriba y abajo

            // One listener serves both field buttons and dispatches by actor name, so these names
            // must match the setName calls below and the names passed to ButtonLabel.
            ClickListener textBoxClickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Actor buttonText = event.getListenerActor();
                    String name = buttonText.getName();
                    if(name.equals("pass")) {
                        InputText(buttonText, FIELD_PASS);
                    } else if(name.equals("confirm")) {
                        InputText(buttonText, FIELD_CONFIRM);
                    }
                }
            };

            Label label = new Label(Messages.GET(appGlobalI, Messages.UserDelete_LabelText), skin, "label_small");
            label.setWrap(true);
            label.setColor(Color.YELLOW);
            tableScrollPane.add(label).width(widthControls).padLeft(pad4).padTop(pad2).padBottom(pad2);
            tableScrollPane.row();


            //pass
            button = new TextButton(PasswordHide(onlinePass), skin, "button_normal");
            button.setName("pass");
            button.addListener(textBoxClickListener);
            button.getLabel().setWrap(true);
            UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
            tableScrollPane.add(button).size(widthControls, heightcontrols * 1f).padTop(pad);
            tableScrollPane.row();

            //confirm
            button = new TextButton(onlineConfirm, skin, "button_normal");
            button.setName("confirm");
            button.addListener(textBoxClickListener);
            UIStyles.ApplyStyle(button, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
            tableScrollPane.add(button).size(widthControls, heightcontrols * 1f).padTop(pad);
            tableScrollPane.row();

            scrollPane = new ScrollPane(tableScrollPane, skin, "scrollpane_transparent");
            content.add(scrollPane).width(widthControls);

            // Only horizontal scrolling is disabled, because the inner table has a fixed width;
            // vertical scrolling remains for small stages.
            scrollPane.setScrollingDisabled(true, false);
        }

        //buttons
        {
            Button button;
            button = new TextButton(Messages.GET(appGlobalI, Messages.UserDelete_Button), skin,  "button_big");
            ClickListener buttonListener = new ClickListener(){
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    DeleteConfirmation1();
                }
            };
            button.addListener(buttonListener);
            float heightbuttons = button.getHeight() * 1.1f;
            footer.add(button).size(widthControls, heightbuttons).padTop(pad4).expand().padLeft(pad).padRight(pad);
            footer.row();
            // Only Checks can change this state, and it runs after a text input.
            button.setDisabled(true);
            button.setTouchable(Touchable.disabled);
            buttonDelete = button;

            button = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
            buttonListener = new ClickListener(){
                @Override
                public void clicked (InputEvent event, float x, float y) {
                    WindowUserDelete.this.hide();
                }
            };
            button.addListener(buttonListener);
            footer.add(button).size(widthControls, button.getHeight() * 1.1f).padTop(pad4).expand().padLeft(pad).padRight(pad);
            footer.row();

        }



    }

    public static void Show(final AppGlobalInterface appGlobalI, final Stage stage, ScreenInterface screenInterface) {
        // Creates the dialog with the account-deletion title and shows it on the given stage.
        String titulo = Messages.GET(appGlobalI, Messages.UserDelete_LabelDelete);

        WindowUserDelete modalDialog = new WindowUserDelete(appGlobalI, titulo, screenInterface);

        modalDialog.show(stage);
    }


    @Override
    public void PosInitializeControls(Stage stage) {
        // This runs after the controls are on the stage, because ButtonLabel finds the buttons by
        // name from the stage root. Both entries must be non-null before any input arrives.
        labelsErrors[FIELD_PASS] = ButtonLabel("pass", Messages.GET(appGlobalI, Messages.UserDelete_Input1));
        labelsErrors[FIELD_CONFIRM] = ButtonLabel("confirm", Messages.GET(appGlobalI, Messages.UserDelete_Input2));
    }

    /**
     * Overlays the field title and an initially empty error label on the named button through
     * UIOverlays, and returns the error label so Checks and the input callback can set its text.
     * It returns null when no actor with that name exists on the stage.
     */
    private Label ButtonLabel(String name, String title) {
        final Skin skin = getSkin();
        final float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        Label labelError = null;
        TextButton button = stage.getRoot().findActor(name);
        if (button!= null) {
            UIOverlays.OverlayText(button, title, skin, "label_tiny", pad, 0.85f, Align.left);
            labelError = UIOverlays.OverlayText(button, "", skin, "label_tiny", pad, 0.15f, Align.left);
            labelError.setColor(COLOR_ERROR);
        }
        return labelError;
    }

    /**
     * Masks by length only, so "abcd" becomes "****"; an empty input gives an empty string.
     */
    private String PasswordHide(String pass) {
        if (TextUtils.isEmpty(pass)) return "";
        return TextUtils.RepeatChar(pass.length(), '*');
    }


    /**
     * Opens a text prompt for one field; the callback stores the trimmed value, updates the button
     * text and reruns Checks.
     */
    private void InputText(Actor buttonText, final int field) {
        final TextButton button = (TextButton) buttonText;
        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(String textInput) {
                // Set before the blank check, so even a blank entry lets Checks leave its initial
                // disabled state.
                changes = true;
                textInput = textInput.trim();
                // Blank or whitespace-only input returns early, keeping the previous value and
                // button text.
                if (TextUtils.isEmpty(textInput)) return;
                // An invalid value only triggers a toast; it is still stored and displayed, and
                // Checks then shows the inline error for it.
                if (!IsValidField(field, textInput)) {
                    screenInterface.ShowToast(GetMessage(field, 4));
                }

                if (field == FIELD_PASS) onlinePass = textInput;
                else if (field == FIELD_CONFIRM) onlineConfirm = textInput;

                // Cleared here; Checks immediately sets it again if the stored value fails
                // validation.
                labelsErrors[field].setText("");

                String txt1 = "";
                if (field == FIELD_PASS) txt1 = PasswordHide(textInput);
                else if (field == FIELD_CONFIRM) txt1 = textInput;

                button.setText(txt1);
                Checks();
            }

            @Override
            public void canceled() {
            }
        };

        // Title comes from message type 1 and hint from type 2; the initial text is empty, so
        // UIGetTextInput passes the hint.
        UIGetTextInput(listener, GetMessage(field, 1), "", GetMessage(field,2));
    }

    public void UIGetTextInput (final Input.TextInputListener listener, String title, String message, final String hint) {
        // The hint is only shown when there is no initial text
        String msg = TextUtils.isEmpty(message) ? hint : "";
        PlatformParameters platformParams = appGlobalI.GetPlatformParameters();
        // The native platform prompt is used only when platform parameters exist and the app is
        // not running on desktop; otherwise WindowEdit shows an in-stage dialog.
        if (platformParams != null && Gdx.app.getType()!= Application.ApplicationType.Desktop) {
            platformParams.getTextInput(listener, title, message, msg);
        } else {
            WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, message, msg);
        }
    }

    private void Checks() {
        //Comprueba todos los campos
        String val = "";
        int errCount = 0;
        Label label;
        // Loops over both field indices, 0 for FIELD_PASS and 1 for FIELD_CONFIRM.
        for (int i=0; i<=1; i++) {
            boolean ok;

            if (i == FIELD_PASS) val = onlinePass;
            else if (i == FIELD_CONFIRM) val = onlineConfirm;

            ok = IsValidField(i, val);
            label = labelsErrors[i];
            // Needs labelsErrors filled, so Checks must not run before PosInitializeControls.
            label.setText(ok?"":GetMessage(i, 3));
            if (!ok) errCount++;

        }
        // Three states: before any input the button is disabled; when both fields are valid it is
        // touchable and white; otherwise it is untouchable and tinted red.
        if (changes) {
            if (errCount == 0) {
                buttonDelete.setDisabled(false);
                buttonDelete.setTouchable(Touchable.enabled);
                buttonDelete.setColor(Color.WHITE);
            } else {
                buttonDelete.setDisabled(false);
                buttonDelete.setTouchable(Touchable.disabled);
                buttonDelete.setColor(Color.RED);
            }
        } else {
            buttonDelete.setDisabled(true);
            buttonDelete.setTouchable(Touchable.disabled);
            buttonDelete.setColor(Color.WHITE);
        }
    }

    private boolean IsValidField(final int field, String val) {
        boolean ok;
        // Null or empty values fail before the switch, so a field that has not been entered yet is
        // reported invalid.
        if (TextUtils.isEmpty(val)) return false;
        switch (field) {
            case FIELD_PASS:
                // Passes length bounds of 4 and 16 to TextUtils.IsValidPassword, which decides the
                // remaining rules.
                ok = TextUtils.IsValidPassword(val, 4, 16);
                break;
            case FIELD_CONFIRM:
                // The input is lowercased and compared exactly with the localized confirmation
                // value, so "DELETE" matches only if that message value is itself all lowercase.
                ok = val.toLowerCase().equals(Messages.GET(appGlobalI, Messages.UserDelete_Confirm_Value));
                break;
            default:
                ok = false;
                break;
        }
        return ok;
    }

    /**
     * Type codes are 1 for the prompt title, 2 for the hint, 3 for the inline error and 4 for the
     * toast; an unknown field or type returns "".
     */
    private String GetMessage(int field, int type) {
        if (field == FIELD_PASS) {
            switch (type) {
                case 1:
                    return Messages.GET(appGlobalI, Messages.Player_Password_label1);
                case 2:
                    return Messages.GET(appGlobalI, Messages.Player_Password_label2);
                case 3:
                    return Messages.GET(appGlobalI, Messages.Player_Password_error1);
                case 4:
                    return Messages.GET(appGlobalI, Messages.Player_Password_error2);
            }

        } else if (field == FIELD_CONFIRM) {
            switch (type) {
                case 1:
                    return Messages.GET(appGlobalI, Messages.UserDelete_Input2);
                case 2:
                    return Messages.GET(appGlobalI, Messages.UserDelete_Confirm_Hint);
                case 3:
                    return Messages.GET(appGlobalI, Messages.UserDelete_Confirm_Hint);
                case 4:
                    return Messages.GET(appGlobalI, Messages.UserDelete_Confirm_Hint);
            }
        }
        return "";
    }


    private void DeleteConfirmation1() {
        String nick = onlineController.GetUser().name;
        String message1 = Messages.GET(appGlobalI,Messages.UserDelete_Confirm1_Text);
        // The user's name, preceded by a color markup tag, is appended to the first confirmation
        // text.
        String message2 ="[#80FF80]" +  nick;
        String msg = message1 + message2;

        // Only a Yes listener is supplied, so answering No leaves the deletion window open with
        // nothing sent.
        WindowQuestion window = new WindowQuestion(appGlobalI.GetSkin(), Messages.GET(appGlobalI, Messages.UserDelete_LabelDelete),
                msg,
                Messages.GET(appGlobalI, Messages.Yes), Messages.GET(appGlobalI, Messages.No), new WindowQuestion.WindowQuestionListenerYes() {
            @Override
            public void PressedYes() {
                // A second, separate question must also be accepted before anything is sent.
                DeleteConfirmation2();
            }
        });
        window.show(stage);
    }

    private void DeleteConfirmation2() {
        String msg = Messages.GET(appGlobalI,Messages.UserDelete_Confirm2_Text);

        WindowQuestion window = new WindowQuestion(appGlobalI.GetSkin(), Messages.GET(appGlobalI, Messages.UserDelete_LabelDelete),
                msg,
                Messages.GET(appGlobalI, Messages.Yes), Messages.GET(appGlobalI, Messages.No), new WindowQuestion.WindowQuestionListenerYes() {
            @Override
            public void PressedYes() {
                DoDelete();
            }
        });
        window.show(stage);
    }

    private void DoDelete() {
        // Only this digest of the stored password is sent, and it is computed once, before the
        // task window opens.
        final String hashedPass = TextUtils.simpledigest(onlinePass);

        // The task window shows a sending-data message and runs DoWork, which starts the online
        // request.
        final WindowModalTask windowWorking = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.UserDelete(hashedPass, new OnlineController.Response() {
                    @Override
                    public void Ok(String value) {
                        // Both callbacks hide the working window first so it never stays open
                        // after a response.
                        windowModalTask.hide();
                        //Borrar login local
                        onlineController.GetUser().ClearUserAndPreferences(appGlobalI.GetPreferences());
                        screenInterface.RefreshStage();
                        if (appGlobalI.GetPlatformParameters() != null) appGlobalI.GetPlatformParameters().ExecuteOption(16, "");
                    }
                    @Override
                    public void Error(int error, String errorText){
                        windowModalTask.hide();
                        // Shows the error as a toast; for error code 21 the stage is also
                        // refreshed.
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, error, errorText);
                        if (error==21) screenInterface.RefreshStage();
                    }
                });
            }
        });
        // Cannot be cancelled, so the user cannot dismiss it while the request is in flight.
        windowWorking.setNoCancellable().show(stage);

    }

}
