/*
 * Shows a modal list of the user's friends from the online service and lets the user add or remove
 * them. InitializeControls lays out a content table above the Add and Close buttons, draws a
 * loading state with UpdateContent(null), then LoadData runs FriendsList inside a non-cancellable
 * task window. ResponseFriendsList parses the reply into OnlineUserData and rebuilds the list
 * through UpdateContent, which keeps the last list in the shared data field. Adding goes through a
 * text prompt and AddFriend, which reloads the whole list on success. Tapping a row asks for
 * confirmation, then RemoveFriend drops that entry from data locally.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.Avatars;
import com.lorvera.libs.PlatformParameters;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.OnlineUserData;
import com.lorvera.libs.utils.SpriteDrawableCache;
import com.lorvera.libs.utils.TextureRegionCache;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowEdit;
import com.lorvera.libs.utils.WindowModal;
import com.lorvera.libs.utils.WindowQuestion;

import java.util.ArrayList;
import java.util.Random;

public class WindowUserFriends extends WindowModal {

	private ScreenInterface screenInterface;
	private Stage stage;
	/**
	 * Placeholder width until InitializeControls derives it from the stage; every row, label and
	 * button is sized from it.
	 */
	private float textWidth = 600.0f;
	private TextureRegion trLedOnline0;
	private TextureRegion trLedOnline1;
	private ScrollPane scrollPane;
	private Table contentTable;
	private OnlineController onlineController;
	/**
	 * Last list shown. Null means nothing has loaded yet and makes UpdateContent show the loading
	 * text, while an empty list shows the no-data text. RemoveFriend copies from it, and the row
	 * widget returns early without building anything when it is null.
	 */
	private ArrayList<OnlineUserData> data=null;

	/**
	 * Maps avatar names from OnlineUserData to regions of the avatars atlas for each row's
	 * picture.
	 */
	private TextureRegionCache textureRegionCache;
	private SpriteDrawableCache spriteDrawableCache;

	private static final int COLOR_BACK = 0x202020A0;
	private static final int COLOR_LINE1 = 0x60606060;
	private static final int COLOR_LINE2 = 0xAAAAAA60;

	private AppGlobalInterface appGlobalI;

	/**
	 * Only stores collaborators and builds the caches; the controls are built later in
	 * InitializeControls, which receives the stage.
	 */
	public WindowUserFriends(AppGlobalInterface agi, String title, ScreenInterface screenInterface) {
		super(title, agi.GetSkin(), "dialog");
		appGlobalI = agi;

		this.screenInterface = screenInterface;

		this.textureRegionCache = new TextureRegionCache(appGlobalI.GetMyAssets().GetAvatarsTextureAtlas());
		this.spriteDrawableCache = new SpriteDrawableCache();
		this.onlineController=OnlineController.GetInstance();
	}

	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * Builds the layout, sizes it from the stage, shows the loading state and starts the first
	 * fetch. The LED regions and contentTable must be set before UpdateContent runs, because it
	 * calls setBackground on contentTable and the row widgets read the LED fields.
	 */
	@Override
	public void InitializeControls(Stage stage) {

		this.stage = stage;

		float screenWidth = stage.getWidth();
		float screenHeight = stage.getHeight();

		float fPad = appGlobalI.GetMyAssets().GetMyFonts().pad;
		trLedOnline0 = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("led0");
		trLedOnline1 = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("led1");

		// Landscape stages use 75% of the width and portrait ones 92%: a 1280x720 stage gives 960,
		// and a 480x800 stage gives 441.6, rounded to 442.
		if (screenWidth > screenHeight) {
			textWidth = screenWidth * 0.75f;
		} else {
			textWidth = screenWidth * 0.92f;
		}
		textWidth = Math.round(textWidth);
		float fPad4 = fPad / 4f;

		this.pad(fPad);
		this.padTop(fPad * 3);

		Skin skin = this.getSkin();

		this.add(contentTable = new Table(skin)).expand().fill();
		this.row();

		Table bottomTable = new Table(skin);
		this.add(bottomTable);

		// Called before the buttons are added, so the list area shows the loading message while
		// LoadData waits for the server.
		UpdateContent(null);

		TextButton buttonAddNew = new TextButton(Messages.GET(appGlobalI, Messages.Friends_AddNewButton), skin, "button_big");

		buttonAddNew.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AddNew();
			}
		});
		bottomTable.add(buttonAddNew).size(textWidth * 0.95f, buttonAddNew.getHeight() * 1.1f).padTop(fPad4).expand()
				.padLeft(fPad).padRight(fPad);
		bottomTable.row();


		TextButton buttonClose = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");

		buttonClose.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		bottomTable.add(buttonClose).size(textWidth * 0.95f, buttonClose.getHeight() * 1.1f).padTop(fPad4).expand()
				.padLeft(fPad).padRight(fPad);
		bottomTable.row();

		LoadData();
	}

	/**
	 * Convenience entry point that builds the window with its localized title and shows it on the
	 * given stage.
	 */
	public static void Show(AppGlobalInterface agi, Stage stage, ScreenInterface screenInterface) {
		new WindowUserFriends(agi, Messages.GET(agi, Messages.UserFriends_title), screenInterface).show(stage);
	}

	/**
	 * Rebuilds the whole content table from newdata and stores it in data. The table holds an info
	 * label, then a count line when there are friends. Below that is a vertical scroll pane with
	 * either a status message or one striped row per friend, topped up with an empty spacer so the
	 * list fills the screen.
	 */
	private void UpdateContent(ArrayList<OnlineUserData> newdata) {

		data=newdata;
		// Online friends are counted only among non-null entries, but null entries still count
		// toward totalUsers.
		int totalUsers=data == null?0:data.size();
		int totalUsersOnline=0;
		if (data!=null)
			for (OnlineUserData auxData : data) {
				if ((auxData!=null)&&(auxData.isOnline)) totalUsersOnline++;
			}

		if (contentTable!=null)
			contentTable.clearChildren();

		Skin skinT = this.getSkin();
		float fPad = appGlobalI.GetMyAssets().GetMyFonts().pad;
		float fPad2 = fPad/2;
		float fPad4 = fPad/4;

		SpriteDrawable sprV = spriteDrawableCache.GetSpriteDrawable(COLOR_BACK);
		SpriteDrawable sprL1 = spriteDrawableCache.GetSpriteDrawable(COLOR_LINE1);
		SpriteDrawable sprL2 = spriteDrawableCache.GetSpriteDrawable(COLOR_LINE2);

		Table buttonTable = new Table(skinT);


		contentTable.setBackground(sprV);

		float listWidth = textWidth;
		float totalHeight = UIUtils.GetTextHeight(skinT, "default") * 5.0f;

		String infoText=Messages.GET(appGlobalI, totalUsers==0?Messages.Friends_InfotextNo:Messages.Friends_Infotext);
		Label labelInfo = new Label(infoText, skinT, "label_tiny");
		labelInfo.setWrap(true);
		labelInfo.setColor(Color.LIGHT_GRAY);

		contentTable.add(labelInfo).width(textWidth-3*fPad).padLeft(fPad4).padRight(fPad4).padTop(fPad2).padBottom(fPad2);
		contentTable.row();

		// With three friends of whom one is online, the line reads the title, " : 3", then "  (1 "
		// plus the online label and ")".
		if (totalUsers>0) {
			String countText=Messages.GET(appGlobalI, Messages.UserFriends_title) + " : "
					+ totalUsers;
			countText+="  (" + totalUsersOnline + " " + Messages.GET(appGlobalI, Messages.Online_Label_online)+ ")";
			Label labelCount = new Label(countText, skinT, "label_tiny");
			labelCount.setWrap(true);
			labelCount.setColor(Color.GREEN);

			contentTable.add(labelCount).width(textWidth-3*fPad).padLeft(fPad4).padRight(fPad4).padBottom(fPad2);
			contentTable.row();
		}

		float usedHeight = 0;

		// Null and an empty list both end here, but the text differs: the loading message for null
		// and the no-data message for an empty list.
		if ((data==null)||(data.size()==0)) {
			float margin = 0;
			String sText=Messages.GET(appGlobalI, data==null?Messages.Online_loading:Messages.Online_No_data);
			Label labelLoading = new Label(sText, skinT, "label_small");
			labelLoading.setAlignment(Align.center);

			buttonTable.row();
			buttonTable.add(labelLoading).width(textWidth).height(totalHeight*2);
			buttonTable.row();

			usedHeight+=totalHeight*2;
			usedHeight+=margin;
		} else {
			boolean imOdd = false;
			for (int i=0; i<data.size(); i++) {
				final OnlineUserData auxPlayer = data.get(i);

				Drawable spriteDrawable = null;
				// Rows alternate between the two line colours, starting with COLOR_LINE1 for the
				// first row.
				if (imOdd) {
					spriteDrawable = sprL2;
				} else {
					spriteDrawable = sprL1;
				}

				ButtonImageTextWidget buttonImage = new ButtonImageTextWidget(skinT);
				buttonImage.Create(textWidth, auxPlayer.isOnline, textureRegionCache.GetRegion(auxPlayer.avatar), auxPlayer.name, spriteDrawable);
				// Each row is named from the user id, for example "player.7".
				buttonImage.setName("player." + auxPlayer.userId);
				buttonTable.row();
				buttonTable.add(buttonImage).width(textWidth);
				// Packed before its height is read, so usedHeight adds the laid-out row height.
				buttonImage.pack();
				usedHeight += buttonImage.getHeight();

				// Tapping anywhere on a row starts removal of that friend after confirmation;
				// auxPlayer is final, so each listener keeps its own row's user.
				buttonImage.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						RemoveConfirmation(auxPlayer.name, auxPlayer.userId);
					}
				});


				imOdd = !imOdd;
			}
		}

		// Whatever height the rows leave goes to an empty spacer table, after subtracting two
		// status heights, and two more on portrait stages. For example, an 800-high portrait stage
		// with totalHeight 100 and 200 of rows leaves 800-200-200-200 = 200 for the spacer. When
		// the result is zero or less, no spacer is added.
		float heightLeft=stage.getHeight()-usedHeight;
		heightLeft=heightLeft-(totalHeight*2);
		if (stage.getHeight()>stage.getWidth()) heightLeft-=(totalHeight*2);

		if (heightLeft>0) {
			buttonTable.row();
			buttonTable.add(new Table()).size(textWidth, heightLeft);
		}


		scrollPane = new ScrollPane(buttonTable, skinT, "scrollpane_transparent");
		contentTable.add(scrollPane).width(listWidth);

		// Horizontal scrolling is disabled and vertical scrolling kept, so long lists scroll only
		// up and down.
		scrollPane.setScrollingDisabled(true, false);

	}

	/**
	 * Asks for confirmation, showing the friend's name on its own line after the removal text.
	 * Only the yes listener is passed, so only that answer calls RemoveFriend.
	 */
	private void RemoveConfirmation(String name, final int userId) {
		String dialogText=Messages.GET(appGlobalI, Messages.Friends_RemoveText) + "\n\n[#80FF80]" + name;
		new WindowQuestion(appGlobalI.GetSkin(), Messages.GET(appGlobalI, Messages.Friends_RemoveTitle),
				dialogText,
				Messages.GET(appGlobalI, Messages.Yes),
				Messages.GET(appGlobalI, Messages.No),
				new WindowQuestion.WindowQuestionListenerYes() {
					public void PressedYes() {
						RemoveFriend(userId);
					}
				}
		).show(stage);
	}


	private synchronized void DEBUG_GetDataSample() {

		ArrayList<OnlineUserData>lista=new ArrayList<OnlineUserData>();

		Random r=new Random();

		int nUsers=0;
		int rnd=r.nextInt(2);
		if (rnd==0)
			nUsers=0;
		else {
			rnd=r.nextInt(2);
			if (rnd==0)
				nUsers=r.nextInt(3);
			else
				nUsers=r.nextInt(50);
		}

		for (int i=0; i<nUsers; i++) {
			OnlineUserData auxPlayer=new OnlineUserData();
			auxPlayer.userId=i+1;
			auxPlayer.name= Avatars.GetRandomNameAvatar(r, auxPlayer.userId).name;
			auxPlayer.avatar=Avatars.GetRandomNameAvatar(r, auxPlayer.userId).avatar;
			lista.add(auxPlayer);
		}

		UpdateContent(lista);

	}

	/**
	 * Prompts for a nickname. The input is filtered with TextUtils.FilterChars, trimmed, and
	 * checked with IsValidNickName using the bounds 4 and 24. An invalid name shows an error toast
	 * instead of sending anything, and cancelling does nothing.
	 */
	private void AddNew() {
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				text= TextUtils.FilterChars(text,32);
				text = text.trim();

				if ((!TextUtils.IsValidNickName(text, 4, 24))) {
					text=null;
				}
				if (text==null) {
					screenInterface.ShowToast(Messages.GET(appGlobalI, Messages.Player_Name_error2));
				} else {
						AddFriend(text);
				}
			}

			@Override
			public void canceled() {
			}
		};


		UIGetTextInput(listener, Messages.GET(appGlobalI, Messages.Friends_AddNewButton), "", Messages.GET(appGlobalI, Messages.Player_Name_label1));

	}


	/**
	 * Uses the platform's own text input when platform parameters exist and the app is not running
	 * on desktop; otherwise it opens a WindowEdit prompt on this window's stage. A non-empty
	 * starting text replaces the hint with an empty string, so the hint shows only for empty
	 * input.
	 */
	public void UIGetTextInput(Input.TextInputListener listener, String title, String text, String hint) {
		// Si nos mandan un 'text' con contenido, el hint va en blanco
		boolean useRealHint=true;
		if (!TextUtils.isEmpty(text)) useRealHint=false;

		String externalHint=hint;
		if (!useRealHint) { // Hay texto, hint en blanco
			externalHint="";
		}

		PlatformParameters platformParameters = appGlobalI.GetPlatformParameters();
		if ((platformParameters != null) && (Gdx.app.getType() != Application.ApplicationType.Desktop)) {
			platformParameters.getTextInput(listener, title, text, externalHint);
		} else {
			WindowEdit.GetTextInput(listener, appGlobalI, this.getStage(), title, text, externalHint);
		}
	}

	/**
	 * Shows a non-cancellable task window and, from its DoWork, asks the online controller for the
	 * friends list. ResponseFriendsList hides that window on both success and error.
	 */
	private void LoadData() {

		final WindowModalTask windowTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data),
				new WindowModalTask.WorkListener() {
					@Override
					public void DoWork(WindowModalTask w) {

						onlineController.FriendsList(
								new ResponseFriendsList(w));

					}
				});
		windowTask.setNoCancellable().show(stage);

	}

	/**
	 * Turns the friends-list reply into OnlineUserData and rebuilds the window's content; it holds
	 * the task window so each outcome can close it.
	 */
	class ResponseFriendsList implements OnlineController.Response {
		WindowModalTask w;
		public ResponseFriendsList(WindowModalTask w) {
			this.w=w;
		}

		@Override
		public void Ok(String s) {
			w.hide();
			// Records are separated by '|', and each carries tagged fields: ";I=" for the id,
			// ";N=" for the name, ";A=" for the avatar and ";O=" for online, which counts as
			// online only when equal to 1. Records without a positive id or with an empty name are
			// dropped. An empty reply gives an empty list, which shows the no-data text rather
			// than the loading text.
			ArrayList<OnlineUserData> lista=new ArrayList<OnlineUserData>();
			if (!TextUtils.isEmpty(s)) {
				String playersArray[]=TextUtils.split(s,'|');
				if ((playersArray!=null)&&(playersArray.length>0)) {
					for (String oneReg : playersArray) {
						OnlineUserData auxPlayer=new OnlineUserData();
						auxPlayer.userId=TextUtils.str2varInt(oneReg,";I="); // id
						auxPlayer.name=TextUtils.str2varStr(oneReg,";N="); // nombre
						auxPlayer.avatar=TextUtils.str2varStr(oneReg,";A="); // avatar
						auxPlayer.isOnline=TextUtils.str2varInt(oneReg,";O=")==1;
						if ((auxPlayer.userId>0)&&(!TextUtils.isEmpty(auxPlayer.name))) {
							lista.add(auxPlayer);
						}
					}
				}
			}
			UpdateContent(lista);
		}

		/**
		 * Shows the error as a toast, and code 21 also asks the screen to refresh its stage;
		 * AddFriend and RemoveFriend handle errors the same way.
		 */
		@Override
		public void Error(int i, String s) {
			w.hide();
			OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, i, s);

			if (i == 21) {
				screenInterface.RefreshStage();
			}
		}
	}

	/**
	 * Sends the new nickname with FriendsNew inside a non-cancellable task window. On success the
	 * task window closes and LoadData fetches the complete list again, instead of editing data
	 * locally.
	 */
	private void AddFriend(final String userNick) {

		final WindowModalTask windowTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data),
				new WindowModalTask.WorkListener() {
					@Override
					public void DoWork(WindowModalTask w) {

						onlineController.FriendsNew(userNick, 0,
								new OnlineController.Response() {
									@Override
									public void Ok(String s) {
										w.hide();
										LoadData();
									}
									@Override
									public void Error(int i, String s) {

										w.hide();
										OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, i, s);

										if (i == 21) {
											screenInterface.RefreshStage();
										}
									}
								});

					}
				});
		windowTask.setNoCancellable().show(stage);

	}

	/**
	 * Deletes the friend on the server. On success it copies data, removes the first entry with
	 * that userId and rebuilds the content from the copy without a new fetch.
	 */
	private void RemoveFriend(final int userId) {

		final WindowModalTask windowTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data),
				new WindowModalTask.WorkListener() {
					@Override
					public void DoWork(WindowModalTask w) {

						onlineController.FriendsDel(userId,
								new OnlineController.Response() {
									@Override
									public void Ok(String s) {
										w.hide();

										ArrayList<OnlineUserData> newLista=new ArrayList<OnlineUserData>();
										if ((data!=null)&&(data.size()>0)) newLista.addAll(data);

										for (int i=0; i<newLista.size(); i++) {
											OnlineUserData auxData=newLista.get(i);
											if (auxData.userId==userId) {
												newLista.remove(i);
												break;
											}
										}
										UpdateContent(newLista);

									}
									@Override
									public void Error(int i, String s) {

										w.hide();
										OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, i, s);

										if (i == 21) {
											screenInterface.RefreshStage();
										}
									}
								});

					}
				});
		windowTask.setNoCancellable().show(stage);

	}

	/**
	 * One list row: a table with three cells for the online LED, the avatar picture and the name,
	 * laid out from the given width.
	 */
	public class ButtonImageTextWidget extends Table {
		Skin skin;

		public ButtonImageTextWidget(Skin skin) {
			super(skin);
			this.skin = skin;
		}

		public void Create(float textWidth, boolean isOnline, TextureRegion trImage, String text, Drawable background) {

			// data is the outer window's list; when it is null, the row stays empty and gets no
			// background.
			if (data==null) return;

			if (background != null) {
				this.setBackground(background);
			}

			float fPad = appGlobalI.GetMyAssets().GetMyFonts().pad;
			float fPad4 = fPad/4f;
			// The column shares add up to 0.92 of textWidth; at 960 that gives 96 for the LED,
			// 115.2 for the avatar and 672 for the name.
			float colName = 0.7f;
			float colIcon = 0.1f;
			float colImage = 0.12f;
			// Row height is three default text heights; the LED is drawn at half of it and the
			// avatar at the full height.
			float totalHeight = UIUtils.GetTextHeight(skin, "default") * 3.0f;

			Table cell0 = new Table();
			Table cell1 = new Table();
			Table cell2 = new Table();

			this.add(cell0).width(colIcon*textWidth);
			this.add(cell1).width(colImage*textWidth);
			this.add(cell2).width(textWidth*colName);

			// Picks the led1 region for online friends and led0 otherwise; a missing region leaves
			// the LED cell empty.
			TextureRegion trLEDOnline=null;
			if (isOnline)
				trLEDOnline=trLedOnline1;
			else
				trLEDOnline=trLedOnline0;

			if (trLEDOnline != null) {
				float icoSize = totalHeight*0.5f;
				Image iconImage = new Image(new TextureRegionDrawable(trLEDOnline));
				iconImage.setSize(icoSize,icoSize);
				iconImage.setScaling(Scaling.fill);
				cell0.add(iconImage).size(icoSize,icoSize);
			}

			if (trImage != null) {
				Image iconImage = new Image(new TextureRegionDrawable(trImage));
				iconImage.setSize(totalHeight,totalHeight);
				iconImage.setScaling(Scaling.fill);
				cell1.add(iconImage).height(totalHeight);
			}

			Label labelText = new Label(text, skin, "label_outline");
			labelText.setWidth(textWidth * colName);
			labelText.setWrap(true);
			// Online names are drawn green, while others keep the label style's colour.
			if (isOnline) {
				labelText.setColor(Color.GREEN);
			}

			cell2.add(labelText).width(textWidth * colName * 0.95f).pad(fPad);

			// Enabled so that the click listener added in UpdateContent receives taps anywhere on
			// the row.
			this.setTouchable(Touchable.enabled);
			this.pad(fPad4);
		}

	}


}
