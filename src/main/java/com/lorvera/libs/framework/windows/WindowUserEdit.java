/*
 * Builds a modal form where the current online user edits avatar, name, email and country, and
 * also a password when the user is a guest, then sends the edited copy to the server. The
 * constructor copies the controller's user into a private working copy, and every edit writes to
 * that copy only. InitializeControls lays out buttons tagged with names such as "avatar" and
 * "email", and PosInitializeControls, RefreshAvatar, RefreshFlag and SelectCountry find those
 * buttons again by name on the stage root to overlay labels and images. Each edit path sets the
 * changes flag and calls Checks, which validates the fields and decides whether Save can be
 * pressed. Save runs a non-cancellable task that posts the copy and, on success, stores the
 * returned user in the preferences.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.OnlineUserData;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.UIStyles;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowEdit;
import com.lorvera.libs.utils.WindowModal;

public class WindowUserEdit extends WindowModal {
    private AppGlobalInterface appGlobalI = null;
    private ScreenInterface screenInterface = null;
    private Stage stage = null;
    private OnlineController onlineController;
    /**
     * Working copy that the form edits and Save sends. The controller's own user stays unchanged
     * until the server answers Ok.
     */
    private OnlineUserData user = new OnlineUserData();
    /**
     * These indexes select the slot in labelsErrors and the message set in GetMessage. Checks only
     * loops over 1 to 3, so the avatar slot is never validated.
     */
    final static private int FIELD_AVATAR=0;

    final static private int FIELD_NAME=1;
    final static private int FIELD_PASSWORD=2;
    final static private int FIELD_EMAIL=3;

    final static private Color COLOR_ERROR = new Color(0xff5722ff);

    /**
     * One error label per field, filled in PosInitializeControls. A slot stays null when its
     * button does not exist; for a registered user the password slot is null, which is why Checks
     * skips it.
     */
    private Label[] labelsErrors = new Label[4];
    private Label labelEmailVerified = null;
    private float textWidth = 100f;
    private Button buttonSaveChanges;
    /**
     * Set by every edit callback. While it is false, Checks keeps Save disabled even when all
     * fields are valid.
     */
    private boolean changes = false;
    /**
     * True for guests. It chooses between the password row and the verify or delete rows, and
     * whether Checks validates the password.
     */
    private boolean showPasswordField = true;
    private Countries countries = new Countries();

    Image butAvatarImage = null;
    Image butFlagImage = null;


    /**
     * Countries are loaded here because InitializeControls needs GetCountryName for the country
     * button. A guest keeps only the name and starts with avatar "0" and empty password, email and
     * country; a registered user copies every field, including verified.
     */
    public WindowUserEdit(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        onlineController = OnlineController.GetInstance();
        countries.Load(appGlobalI, true);

        OnlineUserData userData = onlineController.GetUser();

        if (userData.IsGuest()) {
            user.avatar = "0";
            user.name= userData.name;
            user.passwordDigested = "";
            user.email="";
            user.country="";
            showPasswordField=true;
        } else {
            user.avatar= userData.avatar;
            user.name= userData.name;
            user.passwordDigested=userData.passwordDigested;
            user.email= userData.email;
            user.country= userData.country;
            user.verified = userData.verified;
            showPasswordField=false;

        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;

        TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        float sw = stage.getWidth();
        float sh = stage.getHeight();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        // Content width is 75% of the stage width in landscape and 92% in portrait. For example,
        // 1280x720 gives 960, so butW is 912 and the avatar button is about 200.6 wide.
        if (sw>sh)
            this.textWidth = sw *  .75f;
        else
            this.textWidth = sw *  .92f;
        this.textWidth = Math.round(this.textWidth);
        // Half and quarter padding are truncated to whole pixels, so a pad of 7 gives 3 and 1.
        float padHalf = (int)(pad/2f);
        float padQuarter = (int)(pad/4f);


        this.pad(pad);
        this.padTop(pad*3);

        Skin skin = this.getSkin();
        Table tableW = new Table(skin);
        add(tableW).expand().fill();

        row();
        Table tableButtons = new Table(skin);
        add(tableButtons);

        Table table = new Table(skin);
        float butW = textWidth*.95f;
        float butEditH = UIUtils.GetTextHeight(skin, "default") * 5f;
        // One listener serves all field buttons and dispatches on the actor name. The names given
        // with setName below must match these strings exactly.
        ClickListener l = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                String id = actor.getName();
                if (id.equals("name")) InputText(actor, FIELD_NAME);
                else if (id.equals("password")) InputText(actor, FIELD_PASSWORD);
                else if (id.equals("email")) InputText(actor, FIELD_EMAIL);
                else if (id.equals("country")) SelectCountry();
                else if (id.equals("avatar")) new WindowSelectAvatar(appGlobalI, new WindowSelectAvatar.ChangedListener() {
                    @Override
                    public void Changed(String avatarId) {
                        user.avatar = avatarId;
                        changes = true;
                        RefreshAvatar();
                        Checks();
                    }
                }).show(stage);

            }
        };
        ClickListener lVerify = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                WindowUserPin.Show(appGlobalI, stage, screenInterface);
            }
        };
        ClickListener lDelete = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                WindowUserDelete.Show(appGlobalI, stage, screenInterface);
            }
        };

        float buttonAvatarW = butW*.22f;


        float nameW = butW-buttonAvatarW-padHalf;

        Table tableName = new Table();

        // The button has no text because RefreshAvatar later draws the avatar image over it.
        TextButton butAvatar = new TextButton("", skin, "button_normal");
        butAvatar.setName("avatar");
        butAvatar.addListener(l);
        UIStyles.ApplyStyle(butAvatar, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
        Cell cell = tableName.add(butAvatar);
        cell.size(buttonAvatarW, butEditH).padTop(padHalf);

        // The leading space offsets the left-aligned name. InputText trims it off when it prefills
        // the editor and adds it back when it writes the button.
        TextButton butName = new TextButton(" "+user.name, skin, "button_big");
        butName.getLabel().setAlignment(Align.left);
        butName.setName("name");
        butName.addListener(l);
        UIStyles.ApplyStyle(butName, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
        cell = tableName.add(butName);
        cell.size(nameW, butEditH).padLeft(padHalf).padTop(padHalf);

        table.add(tableName);
        table.row();


        if (showPasswordField) {
            // The button shows one asterisk per character of the stored digest, not of the typed
            // password. For a guest the digest starts empty, so the button starts blank.
            TextButton butPassword = new TextButton(PasswordHide(user.passwordDigested), skin, "button_normal");
            butPassword.setName("password");
            butPassword.addListener(l);
            UIStyles.ApplyStyle(butPassword, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
            table.add(butPassword).size(butW, butEditH).padTop(pad);
            table.row();
        }


        TextButton butEmail = new TextButton(user.email, skin, "button_normal");
        butEmail.setName("email");
        butEmail.addListener(l);
        butEmail.getLabel().setWrap(true);
        UIStyles.ApplyStyle(butEmail , UIStyles.Styles.STYLE_TRANSPARENT, atlas);
        table.add(butEmail).size(butW, butEditH).padTop(pad);
        table.row();

        String countryName = countries.GetCountryName(user.country);
        TextButton butCountry = new TextButton(countryName, skin, "button_normal");
        butCountry.setName("country");
        butCountry.addListener(l);
        butCountry.getLabel().setWrap(false);
        // Long country names are shrunk to fit 60% of textWidth. SelectCountry resets the scale
        // before it fits again.
        UIUtils.LabelScaleToFitW(butCountry.getLabel(), textWidth*.6f);

        UIStyles.ApplyStyle(butCountry, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
        table.add(butCountry).size(butW, butEditH).padTop(pad);
        table.row();

        // A registered user gets a green verify button and two labels that open the PIN window
        // when the email is unverified, or a delete link once it is verified. A guest gets an info
        // text instead.
        if (!showPasswordField) {
            if (!user.verified) {
                String buttonText = Messages.GET(appGlobalI, Messages.UserEdit_EmailVerify);
                TextButton butValidate = new TextButton(buttonText, skin, "button_big");
                butValidate.addListener(lVerify);
                butValidate.getLabel().setWrap(true);
                UIStyles.ApplyStyle(butValidate, UIStyles.Styles.STYLE_GREEN, atlas);
                table.add(butValidate).size(butW, butEditH * .75f).padTop(pad);
                table.row();

                String itemName = Messages.GET(appGlobalI, Messages.UserEdit_EmailNotVerified);
                Label labelNotVerified = new Label(itemName, skin, "label_small");
                labelNotVerified.setAlignment(Align.left);
                labelNotVerified.setColor(Color.GOLD);
                labelNotVerified.addListener(lVerify);
                table.add(labelNotVerified).left().padLeft(padQuarter).padTop(padHalf);
                table.row();

                String itemName2 = Messages.GET(appGlobalI, Messages.UserEdit_EmailNotVerifiedBut);
                Label labelNotVerified2 = new Label(itemName2, skin, "label_small");
                labelNotVerified2.setAlignment(Align.left);
                labelNotVerified2.setColor(Color.WHITE);
                labelNotVerified2.setWrap(true);
                labelNotVerified2.addListener(lVerify);
                table.add(labelNotVerified2).width(butW).padLeft(padQuarter).padTop(padHalf).padBottom(padHalf);
                table.row();
            }
            else {
                String itemName = Messages.GET(appGlobalI, Messages.UserDelete_LabelDelete);
                Label labelDelete = new Label("[ "+itemName + " ]", skin, "label_tiny");
                labelDelete.setAlignment(Align.left);
                labelDelete.setColor(Color.BROWN);
                labelDelete.setWrap(true);

                labelDelete.addListener(lDelete);
                table.add(labelDelete).width(butW).padLeft(padQuarter).padTop(padHalf).padBottom(padHalf);
                table.row();
            }
        }
        else { //Es guest y quiere cambiar datos
            String itemName = Messages.GET(appGlobalI, Messages.UserEdit_Infotext);
            Label labelInfo = new Label(itemName, skin, "label_tiny");
            labelInfo.setWrap(true);
            labelInfo.setColor(Color.LIGHT_GRAY);
            table.add(labelInfo).width(butW).padLeft(padQuarter).padTop(padHalf).padBottom(padHalf);
            table.row();
        }

        // Vertical scrolling only, so the fixed-width column never scrolls sideways.
        ScrollPane scrollPane = new ScrollPane(table, skin, "scrollpane_transparent");
        tableW.add(scrollPane).width(butW);
        scrollPane.setScrollingDisabled(true, false);

        //BUTTONS


        TextButton buttonContinue = new TextButton(Messages.GET(appGlobalI, Messages.Save_changes), skin, "button_big");
        buttonContinue.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Save();
            }
        });
        tableButtons.add(buttonContinue).size(textWidth*.95f, buttonContinue.getHeight()*1.1f).padTop(padQuarter).expand().padLeft(pad).padRight(pad);
        tableButtons.row();
        // Save starts disabled and not touchable. From here on only Checks changes its state,
        // through buttonSaveChanges.
        buttonContinue.setDisabled(true);
        buttonContinue.setTouchable(Touchable.disabled);
        buttonSaveChanges = buttonContinue;

        // Registered users change their password in a separate window, since the password row is
        // hidden for them here.
        if (!showPasswordField) {
            TextButton buttonChangePassword = new TextButton(Messages.GET(appGlobalI, Messages.UserPassEdit_title)+"...", skin, "button_big");
            buttonChangePassword.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    WindowUserPassEdit.Show(appGlobalI, stage, screenInterface);
                }
            });
            tableButtons.add(buttonChangePassword).size(textWidth*.95f, buttonChangePassword.getHeight()*1.1f).padTop(padQuarter).expand().padLeft(pad).padRight(pad);
            tableButtons.row();
        }

        TextButton buttonCancel = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        buttonCancel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        tableButtons.add(buttonCancel).size(textWidth*.95f, buttonCancel.getHeight()*1.1f).padTop(padQuarter).expand().padLeft(pad).padRight(pad);
        tableButtons.row();
    }

    /**
     * Builds the dialog with its localized title and shows it on the given stage.
     */
    public static void Show(AppGlobalInterface agi, Stage stage, ScreenInterface si) {
        new WindowUserEdit(agi, Messages.GET(agi, Messages.UserEdit_title), si).show(stage);
    }

    @Override
    public void PosInitializeControls(Stage stage) {
        RefreshAvatar();

        labelsErrors[FIELD_AVATAR] = ButtonLabel("avatar", Messages.GET(appGlobalI, Messages.Player_Avatar));
        labelsErrors[FIELD_NAME] = ButtonLabel("name",Messages.GET(appGlobalI, Messages.Player_Name));
        labelsErrors[FIELD_PASSWORD] = ButtonLabel("password",Messages.GET(appGlobalI, Messages.Player_Password));
        labelsErrors[FIELD_EMAIL] = ButtonLabel("email",Messages.GET(appGlobalI, Messages.Player_E_Mail));
        ButtonLabel("country",Messages.GET(appGlobalI, Messages.Player_Country));

        RefreshFlag();

        // The green "verified" overlay is added only for a registered user with a verified email.
        // InputText hides it again when the email is edited.
        if ((!showPasswordField)&&(user.verified)) {
            TextButton butEmail = stage.getRoot().findActor("email");
            if (butEmail != null) {
                labelEmailVerified = UIOverlays.OverlayText(butEmail, "( " + Messages.GET(appGlobalI, Messages.UserEdit_EmailVerified) + " )", getSkin(), "label_tiny", 0.5f, .12f, Align.center);
                labelEmailVerified.setColor(Color.GREEN);
            }
        }

    }

    /**
     * Removes any previous overlay first, so repeated avatar changes do not stack images. If the
     * atlas has no region for the avatar id, the button is left without an image.
     */
    private void RefreshAvatar() {
        if (butAvatarImage != null) butAvatarImage.remove();
        TextureAtlas.AtlasRegion regionAvatar = appGlobalI.GetMyAssets().GetAvatarsTextureAtlas().findRegion(user.avatar);

        TextButton button = stage.getRoot().findActor("avatar");
        if (button != null) {
            if (regionAvatar != null) {
                butAvatarImage = UIOverlays.OverlayImage(button, regionAvatar, 0.7f, 0.5f, 0.45f);
            }
        }
    }

    /**
     * Nothing is drawn for an empty country. Otherwise the flag region is looked up by the country
     * value itself, and if no region exists the old flag has still been removed.
     */
    private void RefreshFlag() {
        if (butFlagImage != null) butFlagImage.remove();

        if (!TextUtils.isEmpty(user.country)) {
            TextureAtlas.AtlasRegion regionFlag = appGlobalI.GetMyAssets().GetFlagsTextureAtlas().findRegion(user.country);

            if (regionFlag != null) {
                TextButton button = stage.getRoot().findActor("country");

                if (button != null) {
                    if (regionFlag != null)
                        butFlagImage = UIOverlays.OverlayImage(button, regionFlag, 0.36f, 0.10f, 0.5f);
                }
            }
        }
    }

    /**
     * Adds two overlays to the named button: the field title near the top, at 0.85, and an empty
     * error-colored label near the bottom, at 0.15. Only the error label is returned, and it is
     * null when no button has that name.
     */
    private Label ButtonLabel(String buttonName, String title) {
        Skin skin = getSkin();

        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        Label label = null;
        TextButton button = stage.getRoot().findActor(buttonName);
        if (button != null) {
            label = UIOverlays.OverlayText(button, title, skin, "label_tiny", pad, 0.85f, Align.left);

            label = UIOverlays.OverlayText(button, "", skin, "label_tiny", pad, 0.15f, Align.left);
            label.setColor(COLOR_ERROR);
        }
        return label;
    }

    /**
     * Masks by length only, so "abcd" becomes "****" and an empty or null value becomes "".
     */
    private String PasswordHide(String password) {
        if (TextUtils.isEmpty(password)) return "";
        return TextUtils.RepeatChar(password.length(), '*');
    }



    private void  InputText(Actor actor, int field) {
        // The caller is the click listener, whose actor is always one of the TextButtons created
        // in InitializeControls.
        final TextButton textButton = (TextButton)actor;

        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(String text) {
                changes = true;
                // Surrounding spaces are removed, and an input that is empty after trimming leaves
                // the working copy and the button untouched.
                text = text.trim();

                if (!TextUtils.isEmpty(text)) {
                    boolean isvalidfield = IsValidField(field,text);
                    // An invalid value is still stored, a password as no digest. The toast warns
                    // now, and Checks then shows the inline error and blocks Save.
                    if (!isvalidfield) screenInterface.ShowToast(GetMessage(field, 4));

                    switch (field) {
                        case FIELD_NAME: {
                            user.name = text;
                            break;
                        }
                        case FIELD_EMAIL: {
                            user.email = text;
                            break;
                        }
                        case FIELD_PASSWORD: {
                            user.passwordDigested = isvalidfield ? TextUtils.simpledigest(text) : "";
                            break;
                        }
                    }
                    // The error is cleared here, and Checks runs just below and sets it again if
                    // the field is still invalid.
                    labelsErrors[field].setText("");

                    String btText="";
                    switch (field) {
                        case FIELD_NAME: {
                            btText = " "+text;
                            break;
                        }
                        case FIELD_EMAIL: {
                            btText = text;
                            break;
                        }
                        case FIELD_PASSWORD: {
                            // The button masks the typed text rather than the digest, so its
                            // length matches what the user entered.
                            btText = PasswordHide(text);
                            break;
                        }
                    }

                    textButton.setText(btText);
                    Checks();

                    // A new email is no longer the verified one, so the verified overlay is
                    // hidden.
                    if (field == FIELD_EMAIL && labelEmailVerified != null)
                        labelEmailVerified.setVisible(false);


                }
            }

            @Override
            public void canceled() {
            }
        };
        String titleCaption = GetMessage(field,1);
        // The current button text, trimmed, becomes the prefill, which removes the name's leading
        // space. The password is never prefilled.
        String oldText = textButton.getText().toString().trim();
        if (field==FIELD_PASSWORD) oldText = ""; //el password no lo devuelve
        String hint = GetMessage(field, 2);

        UIGetTextInput(listener, titleCaption, oldText, hint);

    }

    /**
     * The hint is dropped whenever there is prefill text. On non-desktop platforms with
     * PlatformParameters the native text input is used; otherwise the in-stage WindowEdit dialog
     * is shown.
     */
    public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint) {
        if (!TextUtils.isEmpty(text)) hint="";

        PlatformParameters pp = appGlobalI.GetPlatformParameters();
        if (pp != null && Gdx.app.getType() != Application.ApplicationType.Desktop) {
            pp.getTextInput(listener, title, text, hint);
        }
        else
            WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, text, hint);
    }



    /**
     * Validates name, email and, for guests, the password digest, and writes each field's error
     * text or clears it. Save ends up in one of three states: no changes means disabled and white,
     * changes with all fields valid means clickable and white, and changes with any invalid field
     * means red and not touchable.
     */
    private void Checks() {
        int numinvalid=0;
        for (int i=1;i<=3;i++) {
            if ((!showPasswordField)&&(i==FIELD_PASSWORD)) continue;
            String txt="";
            String value="";
            switch (i) {
                case FIELD_NAME: value =user.name; break;
                case FIELD_EMAIL: value =user.email; break;
                case FIELD_PASSWORD: value = user.passwordDigested; break;
            }
            // The password is checked as its stored digest. An invalid entry was stored as "", so
            // it fails here because the value is empty.
            boolean isvalidfield = IsValidField(i,value);
            if (!isvalidfield) {
                txt = GetMessage(i, 3);
                numinvalid++;
            }
            labelsErrors[i].setText(txt);
        }
        if (changes) {
            if (numinvalid == 0) {
                buttonSaveChanges.setDisabled(false);
                buttonSaveChanges.setTouchable(Touchable.enabled);
                buttonSaveChanges.setColor(Color.WHITE);
            } else {
                buttonSaveChanges.setDisabled(false);
                buttonSaveChanges.setTouchable(Touchable.disabled);
                buttonSaveChanges.setColor(Color.RED);
            }
        } else {
            buttonSaveChanges.setDisabled(true);
            buttonSaveChanges.setTouchable(Touchable.disabled);
            buttonSaveChanges.setColor(Color.WHITE);
        }
    }

    /**
     * Empty or null values are always invalid, and so is any field id other than name, password or
     * email. The numbers are the minimum and maximum bounds passed to each TextUtils validator.
     */
    private boolean IsValidField(int field, String value) {
        boolean isvalidfield = false;
        if (!TextUtils.isEmpty(value)) {
            switch (field) {
                case FIELD_NAME: isvalidfield = TextUtils.IsValidNickName(value, 4, 24); break;
                case FIELD_PASSWORD:  isvalidfield = TextUtils.IsValidPassword(value, 4, 16); break;
                case FIELD_EMAIL:  isvalidfield = TextUtils.IsValidEmail(value, 4, 64); break;
            }
        }
        return isvalidfield;

    }


    /**
     * Message number 1 is the editor title, 2 the hint, 3 the inline error used by Checks, and 4
     * the toast shown by InputText. Any other field or number gives "".
     */
    private String GetMessage(int field, int number) {

        if (field==FIELD_NAME) {
            if (number==1) return Messages.GET(appGlobalI, Messages.Player_Name_label1);
            if (number==2) return Messages.GET(appGlobalI, Messages.Player_Name_label2);
            if (number==3) return Messages.GET(appGlobalI, Messages.Player_Name_error1);
            if (number==4) return Messages.GET(appGlobalI, Messages.Player_Name_error2);
        }
        if (field==FIELD_PASSWORD) {
            if (number==1) return Messages.GET(appGlobalI, Messages.Player_Password_label1);
            if (number==2) return Messages.GET(appGlobalI, Messages.Player_Password_label2);
            if (number==3) return Messages.GET(appGlobalI, Messages.Player_Password_error1);
            if (number==4) return Messages.GET(appGlobalI, Messages.Player_Password_error2);
        }
        if (field==FIELD_EMAIL) {
            if (number==1) return Messages.GET(appGlobalI, Messages.Player_E_Mail_label1);
            if (number==2) return Messages.GET(appGlobalI, Messages.Player_E_Mail_label2);
            if (number==3) return Messages.GET(appGlobalI, Messages.Player_E_Mail_error1);
            if (number==4) return Messages.GET(appGlobalI, Messages.Player_E_Mail_error2);
        }
        return "";
    }

    /**
     * Shows the country picker, whose callback updates the working copy, the button text and the
     * flag, then revalidates.
     */
    private void SelectCountry() {
        new WindowSelectCountry(appGlobalI, new WindowSelectCountry.ChangedListener() {
            @Override
            public void Changed(String id) {
                user.country = id;
                TextButton button = stage.getRoot().findActor("country");
                if (button != null) {
                    button.setText(countries.GetCountryName(id));
                    // The scale is reset to 1 first, so an earlier shrink for a long name does not
                    // carry over to the next fit.
                    button.getLabel().setFontScale(1.0f);
                    UIUtils.LabelScaleToFitW(button.getLabel(), textWidth*.6f);
                }
                RefreshFlag();
                changes=true;
                Checks();
            }
        }).show(stage);
    }


    /**
     * Sends the whole working copy, changed or not, inside a task window that cannot be cancelled,
     * so the form cannot be edited while the request runs.
     */
    private void Save() {
        new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.UserEdit(user, new OnlineController.Response() {
                    @Override
                    public void Ok(String Json) {
                        windowModalTask.hide();
                        // The server's JSON replaces the controller's user, which is then written
                        // to preferences, and the screen is redrawn to show the new data.
                        onlineController.FinishedUserLogin(Json);
                        onlineController.GetUser().ToPreferences(appGlobalI.GetPreferences());
                        screenInterface.RefreshStage();
                    }

                    @Override
                    public void Error(int errorCode, String errorDescription) {
                        // Only the task window is hidden, so the form stays open with its edits
                        // for another try. Error code 21 also refreshes the screen.
                        windowModalTask.hide(); //quita el de meter datos.. para volver ver el formulario de nuevo
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, errorCode, errorDescription);
                        if (errorCode == 21)
                            screenInterface.RefreshStage();
                    }
                });
            }
        }).setNoCancellable().show(stage);
    }

}
