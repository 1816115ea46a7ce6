/*
 * A modal dialog for changing the user's password. InitializeControls builds three masked field
 * buttons in a vertically scrolling table, plus Save and Close buttons. PosInitializeControls must
 * run after it, because it looks those buttons up by name and overlays a caption and an error
 * label on each. Tapping a field opens a text prompt; the answer is stored in one of three string
 * fields, shown as asterisks, and Checks revalidates all three and sets the state of Save.
 * SavePassword digests the values, requires the two new ones to match, and sends the change
 * through OnlineController inside a task window that cannot be cancelled.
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

/*
 * Edit Credentials screen
 */

public class WindowUserPassEdit extends WindowModal {

	/**
	 * Field indexes double as positions in labelsErrors and as selectors in every switch; Checks
	 * loops over 0 to 2, so they must stay contiguous from zero.
	 */
	private final static int FIELD_PASSOLD = 0;
	private final static int FIELD_PASSNEW1 = 1;
	private final static int FIELD_PASSNEW2 = 2;

	/**
	 * Packed RGBA8888 colour applied to the per-field error labels created in ButtonLabel.
	 */
	private final static Color COLOR_ERROR = new Color( 0xFF5722FF );

	/**
	 * Stored by InitializeControls; ButtonLabel searches it by actor name and SavePassword shows
	 * its task window on it.
	 */
	private Stage stage;
	private AppGlobalInterface appGlobalI;
	private ScreenInterface myParent;
	private OnlineController onlineServer;

	/**
	 * Filled by PosInitializeControls; an entry stays null if ButtonLabel cannot find its button,
	 * and InputText and Checks both write to these labels.
	 */
	private Label[] labelsErrors = new Label[3];
	/**
	 * Checks enables Save only once this is true; it is set on every input callback, even when the
	 * typed text trims to empty.
	 */
	private boolean changes = false;
	/**
	 * Plain text typed by the user, kept until SavePassword digests it; each starts empty, so it
	 * fails IsValidField until something is entered.
	 */
	private String onlinePassOld = "", onlinePassNew1 = "", onlinePassNew2 = "";
	private Button buttonSave;

	public WindowUserPassEdit(AppGlobalInterface appGlobalI, String title, ScreenInterface parent) {
		super(title, appGlobalI.GetSkin(), "dialog");

		this.appGlobalI = appGlobalI;
		this.myParent = parent;
		this.onlineServer = OnlineController.GetInstance();

	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void InitializeControls(Stage stage) {
		this.stage = stage;
		TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();

		float stageWidth = stage.getWidth();
		float stageHeight = stage.getHeight();

		float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
		// Dialog width is 75% of the stage width in landscape and 92% in portrait, e.g. 1280x720
		// gives 960, so scrollWidth is 912.
		float ww = Math.round( stageWidth * ((stageWidth>stageHeight)?0.75f:0.92f) );

		float scrollWidth = ww * 0.95f;

		float fieldsTextHeight;
		float fieldsHeight = 0;

		int padSmall;
		// Quarter of the font pad, truncated: a pad of 10 gives 2.
		padSmall = (int) (pad / 4);

		WindowUserPassEdit.this.pad(pad);
		this.padTop(3 * pad);

		Skin skin = this.getSkin();
		Table tableMain = new Table(skin);

		// The fields table takes all spare space; the buttons table on the next row is sized by
		// its content.
		Cell cell = this.add(tableMain).expand().fill();

		this.row();
		Table tableButtons = new Table(skin);
		this.add(tableButtons);

		//////////////////////////////////////////////////////////////////////////////////////
		//Fields
		//////////////////////////////////////////////////////////////////////////////////////

		//Add a table with buttons, the height set depens on the height of the font, and the number of lines of the text

		Table tableFields = new Table(skin);

		// Each field button is five default-style text lines tall, leaving room for the caption
		// and error overlays added later.
		fieldsTextHeight = 5.0f * UIUtils.GetTextHeight(skin, "default");
		fieldsHeight = fieldsTextHeight;

		// One listener is shared by all three field buttons and dispatches on the actor's name, so
		// a name matching no branch does nothing.
		final ClickListener listenerFields = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor actor = event.getListenerActor();
				String name = actor.getName();
				if (name.equals("passold"))
					InputText(actor, FIELD_PASSOLD);
				else if (name.equals("passnew1"))
					InputText(actor, FIELD_PASSNEW1);
				else if (name.equals("passnew2"))
					InputText(actor, FIELD_PASSNEW2);
			}
		};

		//Old password
		TextButton buttonOldPass = new TextButton(PasswordHide(onlinePassOld), skin, "button_normal");
		// This name must match the listener dispatch and the ButtonLabel lookup in
		// PosInitializeControls.
		buttonOldPass.setName("passold");
		buttonOldPass.addListener(listenerFields);
		buttonOldPass.getLabel().setWrap(true);
		UIStyles.ApplyStyle(buttonOldPass, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
		cell = tableFields.add(buttonOldPass);
		cell.size(scrollWidth, 1.0f*fieldsHeight).padTop(pad);
		tableFields.row();

		//New password
		TextButton buttonNewPass1 = new TextButton(PasswordHide(onlinePassNew1), skin, "button_normal");
		buttonNewPass1.setName("passnew1");
		buttonNewPass1.addListener(listenerFields);
		UIStyles.ApplyStyle(buttonNewPass1, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
		cell = tableFields.add(buttonNewPass1);
		cell.size(scrollWidth, 1.0f*fieldsHeight).padTop(pad);
		tableFields.row();

		//New password, repeated
		TextButton buttonNewPass2 = new TextButton(PasswordHide(onlinePassNew2), skin, "button_normal");
		buttonNewPass2.setName("passnew2");
		buttonNewPass2.addListener(listenerFields);
		UIStyles.ApplyStyle(buttonNewPass2, UIStyles.Styles.STYLE_TRANSPARENT, atlas);
		cell = tableFields.add(buttonNewPass2);
		cell.size(scrollWidth, 1.0f*fieldsHeight).padTop(pad);
		tableFields.row();


		// Only vertical scrolling is allowed; the fields already have the pane's fixed width.
		ScrollPane sp = new ScrollPane(tableFields, skin, "scrollpane_transparent");
		cell = tableMain.add(sp).width(scrollWidth);
		sp.setScrollingDisabled(true, false);






		// Row for Buttons

		ClickListener listenerButton = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SavePassword();
			}
		};

		TextButton button;
		button = new TextButton(Messages.GET(appGlobalI, Messages.UserPassEdit_button), skin, "button_big");
		button.addListener(listenerButton);

		float buttonWidth = scrollWidth;
		float buttonHeight = 1.1f* button.getHeight();
		float stagePad = pad;

		// Save starts disabled and untouchable; only Checks, run after valid input, can make it
		// usable.
		cell = tableButtons.add(button).size( buttonWidth, buttonHeight).padTop(padSmall).expand().padLeft(stagePad).padRight(stagePad);
		tableButtons.row();
		button.setDisabled(true);
		button.setTouchable(Touchable.disabled);
		buttonSave = button;



		button = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
		listenerButton = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WindowUserPassEdit.this.hide();
			}
		};

		button.addListener(listenerButton);

		cell = tableButtons.add(button).size( buttonWidth, 1.1f* button.getHeight()).padTop(padSmall).expand().padLeft(stagePad).padRight(stagePad);
		tableButtons.row();



	}





	/**
	 * Entry point: builds the window with its localized title and shows it on the given stage.
	 */
	public static void Show(AppGlobalInterface appGlobal, Stage stage, ScreenInterface parent) {
		WindowUserPassEdit window;

		window = new WindowUserPassEdit(appGlobal, Messages.GET(appGlobal, Messages.UserPassEdit_title), parent);

		window.show(stage);
	}

	@Override
	public void PosInitializeControls(Stage stage) {
		// The buttons must already be on the stage for ButtonLabel to find them by these names;
		// each returned label is the field's error slot.
		labelsErrors[FIELD_PASSOLD] = ButtonLabel("passold", Messages.GET(appGlobalI, Messages.UserPassEdit_Pass_old) );
		labelsErrors[FIELD_PASSNEW1] = ButtonLabel("passnew1", Messages.GET(appGlobalI, Messages.UserPassEdit_Pass_new1) );
		labelsErrors[FIELD_PASSNEW2] = ButtonLabel("passnew2", Messages.GET(appGlobalI, Messages.UserPassEdit_Pass_new2) );

	}



	private Label ButtonLabel(String buttonActor, String text) {

		Skin skin = this.getSkin();
		float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

		// findActor searches the root's descendants for the first actor with this name.
		TextButton button = stage.getRoot().findActor(buttonActor);
		if (button!=null)
		{
			// A caption overlay is added first; the second, empty overlay is returned so Checks
			// and InputText can fill in the error text later.
			UIOverlays.OverlayText(button, text, skin, "label_tiny", pad, 0.85f, Align.left);
			Label lbl = UIOverlays.OverlayText(button, "", skin, "label_tiny", pad, 0.15f, Align.left);
			lbl.setColor(COLOR_ERROR);
			return lbl;
		}
		return null;
	}

	/**
	 * Masks a password with one asterisk per character, e.g. "abcd" becomes "****"; empty input
	 * gives "".
	 */
	private String PasswordHide(String password) {
		String tmpPass;

		tmpPass = "";
		if (!TextUtils.isEmpty(password))
			tmpPass = TextUtils.RepeatChar(password.length(), '*');
		return tmpPass;
	}

	/**
	 * The field index chooses which stored string, error label and prompt messages are used; the
	 * cast holds because the field listener is only attached to TextButtons.
	 */
	private void InputText(Actor actor, int field) {
		final TextButton txButton = (TextButton) actor;
		Input.TextInputListener textListener;

		textListener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				String tmpText;

				WindowUserPassEdit.this.changes = true;

				// Whitespace around the typed value is dropped before validation and storage;
				// input that is empty after trimming is ignored apart from setting changes.
				tmpText = text.trim();
				String txDisplay = "";
				if (!TextUtils.isEmpty(tmpText)) {
					// Invalid input is still stored and displayed; the toast only warns, while
					// Checks marks the error label and keeps Save untouchable.
					if (!IsValidField(field, tmpText)) {
						myParent.ShowToast(GetMessage(field, 4));
					}
					switch (field) {
						case FIELD_PASSOLD:
							onlinePassOld = tmpText;
							break;
						case FIELD_PASSNEW1:
							onlinePassNew1 = tmpText;
							break;
						case FIELD_PASSNEW2:
							onlinePassNew2 = tmpText;
							break;
					}
					txDisplay = "";
					// Cleared here so the label only shows what the following Checks call sets.
					labelsErrors[field].setText("");
					switch (field) {
						case FIELD_PASSOLD:
							txDisplay = PasswordHide(tmpText);
							break;
						case FIELD_PASSNEW1:
							txDisplay = PasswordHide(tmpText);
							break;
						case FIELD_PASSNEW2:
							txDisplay = PasswordHide(tmpText);
							break;
					}
					txButton.setText(txDisplay);

					Checks();
				}
			}

			@Override
			public void canceled() {
			}
		};

		// The initial text is always empty, so the hint is always shown.
		UIGetTextInput(textListener, GetMessage(field, 1), "", GetMessage(field, 2));
	}

	/**
	 * Uses the platform's native prompt when platform parameters exist and the app is not on
	 * desktop; otherwise it opens an in-window WindowEdit. A non-empty initial text suppresses the
	 * hint.
	 */
	public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint) {
		PlatformParameters pp;

		if (!TextUtils.isEmpty(text))
			hint = "";

		pp = appGlobalI.GetPlatformParameters();
		if ((pp != null) && (Gdx.app.getType() != Application.ApplicationType.Desktop)) {
			pp.getTextInput(listener, title, text, hint);
		} else {
			WindowEdit.GetTextInput(listener, appGlobalI, getStage(), title, text, hint);
		}
	}

	private void Checks() {
		int i, numErrors;
		String txField;
		boolean isOk;

		numErrors = 0;
		// numErrors counts the fields that fail validation, so Save becomes usable only when it
		// stays 0 and the user has entered something.
		for (i = 0; i <= 2; i++) {
			txField = "";
			switch (i) {
				case FIELD_PASSOLD:
					txField = onlinePassOld;
					break;
				case FIELD_PASSNEW1:
					txField = onlinePassNew1;
					break;
				case FIELD_PASSNEW2:
					txField = onlinePassNew2;
					break;
			}

			isOk = IsValidField(i, txField);
			labelsErrors[i].setText((isOk ? "" : GetMessage(i, 3)));
			if (!isOk) {
				numErrors++;
			}
		}

		// Three outcomes: no changes gives a disabled white button; any error gives a red button
		// that ignores touches; all valid gives a usable white button.
		if (changes) {
			if (numErrors == 0) {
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
	 * All three fields share one rule: non-empty and accepted by IsValidPassword with arguments 4
	 * and 16. An unknown field index returns false.
	 */
	private boolean IsValidField(int idField, String value) {
		boolean isValid;

		isValid = false;
		switch (idField) {
			case FIELD_PASSOLD:
				if (!TextUtils.isEmpty(value)) {
					isValid = TextUtils.IsValidPassword(value, 4, 16);
				}
				break;
			case FIELD_PASSNEW1:
				if (!TextUtils.isEmpty(value)) {
					isValid = TextUtils.IsValidPassword(value, 4, 16);
				}
				break;
			case FIELD_PASSNEW2:
				if (!TextUtils.isEmpty(value)) {
					isValid = TextUtils.IsValidPassword(value, 4, 16);
				}
				break;
		}
		return isValid;
	}


	/**
	 * typeMessage 1 is the prompt title, 2 the hint, 3 the persistent error label and 4 the toast
	 * shown while typing; each type uses the same key for every field, and an unknown type returns
	 * "".
	 */
	private String GetMessage(int idField, int typeMessage) {
		String txMessage;

		txMessage = "";
		switch (typeMessage) {
			case 1: // buttons
				switch (idField) {
					case FIELD_PASSOLD:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_label1);
						break;
					case FIELD_PASSNEW1:
					case FIELD_PASSNEW2:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_label1);
						break;
				}
				break;
			case 2: //dialog
				switch (idField) {
					case FIELD_PASSOLD:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_label2);
						break;
					case FIELD_PASSNEW1:
					case FIELD_PASSNEW2:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_label2);
						break;
				}
				break;
			case 3: //errores final
				switch (idField) {
					case FIELD_PASSOLD:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_error1);
						break;
					case FIELD_PASSNEW1:
					case FIELD_PASSNEW2:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_error1);
						break;
				}
				break;
			case 4: //errores al escribir
				switch (idField) {
					case FIELD_PASSOLD:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_error2);
						break;
					case FIELD_PASSNEW1:
					case FIELD_PASSNEW2:
						txMessage = Messages.GET(appGlobalI, Messages.Player_Password_error2);
						break;
				}
				break;
		}
		return txMessage;
	}

	private void SavePassword() {

		// The match check compares digests; on a mismatch a toast is shown and nothing is sent to
		// the server.
		String passO = TextUtils.simpledigest(onlinePassOld);
		String passN1 = TextUtils.simpledigest(onlinePassNew1);
		String passN2 = TextUtils.simpledigest(onlinePassNew2);

		if (!passN1.equals(passN2)) {
			myParent.ShowToast(Messages.GET(appGlobalI, Messages.UserPassEdit_error_nomatch));
			return;
		}

		// DoWork sends the old and new digests; each callback hides the task window before acting.
		WindowModalTask task = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
			@Override
			public void DoWork(WindowModalTask window) {
				onlineServer.UserPassEdit(passO, passN1, new OnlineController.Response() {
					@Override
					public void Ok(String jsonResult) {
						window.hide();
						// passN2 equals passN1 here, so the stored user gets the digest that was
						// sent. It is then written to preferences and the parent screen is
						// refreshed.
						onlineServer.GetUser().UpdatePassword(passN2);
						onlineServer.GetUser().ToPreferences(appGlobalI.GetPreferences());
						myParent.RefreshStage();
					}

					@Override
					public void Error(int errorID, String error) {
						window.hide();
						OnlineErrors.ShowErrorToast(myParent, appGlobalI, errorID, error);
						if (errorID == 21) {
							myParent.RefreshStage();
						}
					}
				});
			}
		});
		// Not cancellable, so the window stays up until one of the server callbacks hides it.
		task.setNoCancellable().show(stage);


	}

}
