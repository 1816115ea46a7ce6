/*
 * A modal login dialog with two tap-to-edit buttons. They collect a nickname and a password
 * through a native text prompt or an in-game edit window, validate each entry, show per-field
 * error text overlaid on the buttons, and make the login button usable only when both values pass.
 * InitializeControls builds the layout and stores the stage and login button. It must run before
 * PosInitializeControls, which finds the buttons by name on that stage to attach overlays. Checks
 * then relies on both. Login hashes the password and sends it through the shared OnlineController
 * behind a non-cancellable progress window.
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
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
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

public class WindowUserLogin extends WindowModal {
    /**
     * Field indices index labelsErrors and select branches in IsValidField, GetMessage and the
     * input listener; Checks loops from FIELD_NAME to FIELD_PASSWORD, so the two must stay
     * consecutive.
     */
    private static final int FIELD_NAME = 0;
    private static final int FIELD_PASSWORD = 1;

    /**
     * Packed RGBA8888 value with full alpha, used for the error overlay labels.
     */
    private static final Color COLOR_ERROR = new Color(0xff5722ff);

    private AppGlobalInterface appGlobalI;
    private ScreenInterface screenInterface;
    private OnlineController onlineController;
    /**
     * Set in InitializeControls; ButtonLabel searches it for the field buttons and Login shows its
     * progress window on it.
     */
    private Stage stage;


    /**
     * One error label per field, indexed by FIELD_NAME and FIELD_PASSWORD, filled in
     * PosInitializeControls; a slot stays null if its button was not found.
     */
    private Label[] labelsErrors = new Label[2];
    /**
     * Turns true on the first submitted input, even a blank one, and is never reset; until then
     * Checks keeps the login button disabled.
     */
    private boolean changes = false;
    private Button buttonLogin;

    /**
     * Current entered values; they start empty, so the buttons are created with blank text, and
     * Login sends exactly these.
     */
    private String onlineName = "";
    private String onlinePassword = "";


    public WindowUserLogin(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        onlineController = OnlineController.GetInstance();
    }


    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;
        TextureAtlas uiTextureAtlas = appGlobalI.GetMyAssets().GetUITextureAtlas();

        float screenWidth = stage.getWidth();
        float screenHeight = stage.getHeight();

        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // Landscape uses 75% of the stage width, portrait 92%: a 1920x1080 stage gives round(1440)
        // = 1440, a 1080-wide portrait stage gives round(993.6) = 994.
        float windowsWidth = Math.round(screenWidth * (screenWidth > screenHeight ? 0.75f : 0.92f));


        // Thinner paddings derived from the font pad, truncated to int: a pad of 20 gives 10 and
        // 5.
        int lineWidth = (int) (pad / 2);
        int lineWidth2 = (int) (pad / 4);

        this.pad(pad);

        // margen superior extra para dejar sitio al titulo
        this.padTop(3 * pad);


        Skin skin = getSkin();

        // Cada tabla anida dentro de la otra
        // tabla contenedora principal
        Table myTable1 = new Table(skin);
        // Las columnas de esta tabla se ajustan lo mas posible dentro del padre (expand.fill)
        this.add(myTable1).expand().fill();

        this.row(); // sig row

        // Tabla "fixed" para poner los botones
        Table myTableButtons = new Table(skin);
        this.add(myTableButtons);


        Table myTable2 = new Table(skin);


        // Shared width for the field buttons, info label, scroll pane and bottom buttons; 1440
        // gives 1368.
        float elementWidth = windowsWidth * 0.95f;
        float elementHeightBase = UIUtils.GetTextHeight(skin, "default") ;
        // Field buttons are five default-font lines tall.
        float elementHeight1 = elementHeightBase * 5;

        // One listener serves both field buttons and dispatches on the actor name; any other name
        // leaves field at -1 and the click is ignored.
        ClickListener listenerClick = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                Actor actorPress = event.getListenerActor();
                String name  = actorPress.getName();
                int field = -1;
                if ( name.equals("name")) { field = FIELD_NAME; }
                else if ( name.equals("password")) { field = FIELD_PASSWORD; }

                if ( field >= 0) {
                    InputText(actorPress, field);
                }
            }
        };


        TextButton buttonName = new TextButton(onlineName, skin, "button_normal");
        // This name must match both the click listener's switch and the ButtonLabel lookup.
        buttonName.setName("name");
        buttonName.addListener(listenerClick);
        // Wrapping keeps a long nickname inside the fixed button width instead of widening the
        // cell.
        buttonName.getLabel().setWrap(true);
        UIStyles.ApplyStyle(buttonName, UIStyles.Styles.STYLE_TRANSPARENT, uiTextureAtlas);
        Cell rowCell = myTable2.add(buttonName);
        rowCell.size(elementWidth, elementHeight1).padTop(pad);
        myTable2.row();

        // The password button only ever shows one asterisk per character, never the typed text.
        TextButton buttonPassword = new TextButton(PasswordHide(onlinePassword), skin, "button_normal");
        buttonPassword.setName("password");
        buttonPassword.addListener(listenerClick);
        UIStyles.ApplyStyle(buttonPassword, UIStyles.Styles.STYLE_TRANSPARENT, uiTextureAtlas);
        rowCell = myTable2.add(buttonPassword);
        rowCell.size(elementWidth, elementHeight1).padTop(pad);
        myTable2.row();

        Label labelInfoLogin = new Label(Messages.GET(appGlobalI, Messages.UserLogin_Infotext), skin, "label_tiny");
        labelInfoLogin.setWrap(true);
        labelInfoLogin.setColor(Color.LIGHT_GRAY);
        // Wraps at elementWidth so the help text grows downward inside the scroll pane.
        rowCell = myTable2.add(labelInfoLogin).width(elementWidth).padLeft(lineWidth2).padTop(lineWidth).padBottom(lineWidth);
        myTable2.row();


        // scrollpane con el interior, como este panel puede ser muy grande (para tablet)
        // lo metemos todo en un scrollpane para que quepa si no es tan grande
        float scrollPaneWidth = elementWidth;
        // Arriba, ponemos myTable2 dentro de myTable1 pero en el sitio expansible (que es todo el espacio, en altura)
        Cell cell1 = myTable1.add(new ScrollPane(myTable2, skin, "scrollpane_transparent")).width(scrollPaneWidth);
        // solo scroll vertical
        ((ScrollPane) cell1.getActor()).setScrollingDisabled(true, false);

        // En la tabla de abajo, ponemos los 3 botones (login, forgotPass y close)
        TextButton buttonOk = new TextButton(Messages.GET(appGlobalI, Messages.UserLogin_login), skin, "button_big");
        buttonOk.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                Login();
            }
        });
        // Each bottom button is elementWidth wide and 10% taller than its natural height.
        myTableButtons.add(buttonOk).size(scrollPaneWidth, buttonOk.getHeight() * 1.1f).padTop(lineWidth2).expand().padLeft(pad).padRight(pad);

        myTableButtons.row();

        // Login starts disabled and untouchable; only Checks changes this, after an input has been
        // accepted.
        buttonOk.setDisabled( true );
        buttonOk.setTouchable( Touchable.disabled );
        buttonLogin = buttonOk;


        TextButton buttonForgotPass = new TextButton(Messages.GET(appGlobalI, Messages.UserLogin_Forgot_Password) + "...", skin, "button_big");
        buttonForgotPass.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // Opens the recovery dialog on the same stage without closing this one.
                WindowUserForgotMyPassword.Show(appGlobalI, stage, screenInterface );
            }
        });
        myTableButtons.add(buttonForgotPass).size(scrollPaneWidth, buttonForgotPass.getHeight() * 1.1f).padTop(lineWidth2).expand().padLeft(pad).padRight(pad);
        myTableButtons.row();

        TextButton buttonCancel = new TextButton(Messages.GET(appGlobalI, Messages.Close) , skin, "button_big");
        buttonCancel.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                hide();
            }
        });
        myTableButtons.add(buttonCancel).size(scrollPaneWidth, buttonCancel.getHeight() * 1.1f).padTop(lineWidth2).expand().padLeft(pad).padRight(pad);
        myTableButtons.row();

    }

    /**
     * Builds the dialog with its localized title and shows it on the given stage.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface ) {
        String title = Messages.GET(appGlobalI, Messages.UserLogin_title);
        new WindowUserLogin(appGlobalI, title, screenInterface).show(stage);
    }


    @Override
    public void PosInitializeControls(Stage stage) {
        // Needs the buttons already on the stage, because ButtonLabel finds them by name from the
        // stage root.
        labelsErrors[FIELD_NAME] = ButtonLabel("name", Messages.GET(appGlobalI, Messages.UserLogin_login_label));
        labelsErrors[FIELD_PASSWORD] = ButtonLabel("password", Messages.GET(appGlobalI, Messages.Player_Password));
    }

    private Label ButtonLabel(String name, String message) {
        Skin skin = getSkin();
        final float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // When no actor has this name the method returns null and that field gets no overlays.
        Actor buttonActor = stage.getRoot().findActor(name);
        if ( buttonActor != null ) {
            final TextButton buttonOverlay = (TextButton)buttonActor;
            // Adds a fixed caption and an initially empty error label to the button. Only the
            // error label is returned, so later validation can change its text.
            UIOverlays.OverlayText( buttonOverlay, message, skin, "label_tiny", pad, 0.85f, Align.left);
            Label labelError = UIOverlays.OverlayText( buttonOverlay, "", skin, "label_tiny", pad, 0.15f, Align.left);
            labelError.setColor(COLOR_ERROR);
            return labelError;
        }
        return null;
    }

    /**
     * "abc" becomes "***"; an empty password gives an empty string.
     */
    private String PasswordHide(String password) {
        if( TextUtils.isEmpty(password) )
            return "";
        else
            return TextUtils.RepeatChar(password.length(), '*');
    }


    /**
     * Opens a prompt for one field; on submit, the listener stores the trimmed text, updates the
     * button caption and calls Checks.
     */
    private void InputText( final Actor actor, final int field) {
        final TextButton buttonTextInput = (TextButton)actor;
        Input.TextInputListener listen = new Input.TextInputListener() {

            public void input ( String text) {
                changes = true;
                // Blank input after trimming is discarded, leaving the stored value, the caption
                // and the login button unchanged, although changes was already set.
                String txt = text.trim();
                if (!TextUtils.isEmpty(txt)) {
                    // An invalid value is still stored and displayed. The toast only warns; Checks
                    // then shows the error text and blocks login.
                    if ( !IsValidField(field, txt) ) {
                        screenInterface.ShowToast( GetMessage(field, 4)  );
                    }
                    switch (field) {
                        case FIELD_NAME: onlineName = txt;break;
                        case FIELD_PASSWORD: onlinePassword = txt;break;
                    }
                    labelsErrors[field].setText( "" );

                    String txtResult = "";
                    switch (field) {
                        // The name is shown with a leading space, which the trim before the next
                        // prompt removes again.
                        case FIELD_NAME: txtResult = " " + txt;break;
                        case FIELD_PASSWORD: txtResult = PasswordHide(txt);break;
                    }
                    buttonTextInput.setText( txtResult );
                    Checks();
                }
            }

            public void canceled () {
            }
        };

        String text = buttonTextInput.getText().toString().trim();
        // The password prompt always opens empty, since the button holds only asterisks.
        String textOnlyValue = field == FIELD_PASSWORD ? "" : text;
        // Message type 1 is the prompt title and type 2 the hint.
        UIGetTextInput( listen, GetMessage(field, 1), textOnlyValue, GetMessage(field, 2));
    }

    public void UIGetTextInput( Input.TextInputListener listener, String title, String text, String hint ) {
        // A prefilled value replaces the hint, so the two are never shown together.
        if (!TextUtils.isEmpty(text))
            hint = "";
        PlatformParameters platformParameters = appGlobalI.GetPlatformParameters();
        // The native prompt is used only off desktop and only when platform parameters exist;
        // otherwise an in-game edit window opens on this dialog's stage.
        if ( platformParameters != null && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            platformParameters.getTextInput( listener, title, text, hint);
        }
        else {
            WindowEdit.GetTextInput( listener,appGlobalI, getStage(), title, text, hint);
        }
    }


    /**
     * Revalidates both stored values on every call, rewrites each error label and counts failures.
     * With an empty name and a valid password, numErrors is 1, so login stays untouchable and
     * tinted red.
     */
    private void Checks() {
        boolean isValid;
        int numErrors = 0;

        for (int i = FIELD_NAME; i <= FIELD_PASSWORD; i++) {
            String texto = "";
            String txt = "";
            switch (i) {
                case FIELD_NAME: txt = onlineName; break;
                case FIELD_PASSWORD: txt = onlinePassword; break;
            }
            isValid = IsValidField(i, txt);
            Label labelError = labelsErrors[i];


            if (!isValid) {
                texto = GetMessage(i, 3);
            }

            labelError.setText(texto);

            if (!isValid)
                numErrors++;
        }

        if( changes ) {
            if (numErrors == 0) {
                buttonLogin.setDisabled( false );
                buttonLogin.setTouchable( Touchable.enabled );
                buttonLogin.setColor( Color.WHITE );

            } else {
                // The button is marked enabled but cannot be touched; the red tint is the only
                // visible difference from the disabled state.
                buttonLogin.setDisabled( false );
                buttonLogin.setTouchable( Touchable.disabled );
                buttonLogin.setColor( Color.RED );
            }
        }
        else {
            buttonLogin.setDisabled( true );
            buttonLogin.setTouchable( Touchable.disabled );
            buttonLogin.setColor( Color.WHITE );

        }
    }


    private boolean IsValidField(int field, String txt) {
        boolean isValid = false;
        // Empty text fails before TextUtils is called; an unknown field index also yields false.
        if (TextUtils.isEmpty(txt)) {
            isValid = false;
        } else {
            switch (field) {
                case FIELD_NAME:
                    // Nicknames are checked with the bounds 4 and 24, passwords with 4 and 16.
                    isValid = TextUtils.IsValidNickName(txt, 4, 24);
                    break;
                case FIELD_PASSWORD:
                    isValid = TextUtils.IsValidPassword(txt, 4, 16);
                    break;
            }
        }
        return isValid;
    }

    /*
     * Texto mensaje en función de campo
     *
     * @param {int} field. FIELD_NAME o FIELD_PASSWORD
     * @param {int} msgType 1-title ... 2-subtitle ... 3-error ... 4-error (toast)
     * @return {string}
     */
    private String GetMessage(int field, int msgType) {
        // An unknown field or message type returns an empty string.
        String msg = "";
        switch (field) {
            case FIELD_NAME:
                switch (msgType) {
                    case 1: msg = Messages.GET(appGlobalI, Messages.Player_Name_label1); break;
                    case 2: msg = Messages.GET(appGlobalI, Messages.Player_Name_label2); break;
                    case 3: msg = Messages.GET(appGlobalI, Messages.Player_Name_error1); break;
                    case 4: msg = Messages.GET(appGlobalI, Messages.Player_Name_error2); break;
                }
                break;
            case FIELD_PASSWORD:
                switch (msgType) {
                    case 1: msg = Messages.GET(appGlobalI, Messages.Player_Password_label1); break;
                    case 2: msg = Messages.GET(appGlobalI, Messages.Player_Password_label2); break;
                    case 3: msg = Messages.GET(appGlobalI, Messages.Player_Password_error1); break;
                    case 4: msg = Messages.GET(appGlobalI, Messages.Player_Password_error2); break;
                }
                break;
        }
        return msg;
    }


    private void Login() {
        // setNoCancellable keeps the progress window open until a response callback hides it.
        new WindowModalTask( appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener(){
            @Override
            public void DoWork(final WindowModalTask windowModalTask ) {
                // Only the digest of the password is passed to UserLogin.
                String passwordHash = TextUtils.simpledigest(onlinePassword);
                onlineController.UserLogin(onlineName, passwordHash, new OnlineController.Response() {
                    @Override
                    public void Ok(String msg) {
                        // On success the progress window closes, the controller stores the login
                        // result, the user is written to preferences and the screen is refreshed.
                        windowModalTask.hide();
                        onlineController.FinishedUserLogin( msg );
                        onlineController.GetUser().ToPreferences(appGlobalI.GetPreferences());
                        screenInterface.RefreshStage();
                    }

                    @Override
                    public void Error(int numError, String message) {
                        // On failure only the progress window closes and this login dialog stays
                        // open for another try. Error 21 additionally refreshes the screen.
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast( screenInterface, appGlobalI, numError, message );
                        if ( numError == 21 ) {
                            screenInterface.RefreshStage();
                        }
                    }
                });            }
        }).setNoCancellable().show(stage);
    }

}
