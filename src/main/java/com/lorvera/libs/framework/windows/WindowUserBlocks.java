/*
 * Shows a modal window listing the users the player has blocked, with one striped row per user,
 * plus buttons to add a block by nickname or to close. InitializeControls builds the frame, shows
 * a loading placeholder through UpdateContent(null), then calls LoadData to fetch the list from
 * OnlineController inside a non-cancellable task window. Loading, unblocking and adding all end by
 * rebuilding the list through UpdateContent, which replaces the shared data field. UpdateContent
 * and the popups read the stage field, so InitializeControls must run before any of them.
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
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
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

public class WindowUserBlocks extends WindowModal {
    private Stage stage;
    /**
     * Starts at 600 and is replaced in InitializeControls by a share of the stage width; every
     * row, label and button width is derived from it.
     */
    private float textWidth = 600;

    private final static int COLOR_BACK = 0x202020A0;
    private final static int COLOR_LINE1 = 0x60606060;
    private final static int COLOR_LINE2 = 0xAAAAAA60;
    private AppGlobalInterface m_appGlobalI;
    private ScreenInterface screenInterface;
    private TextureRegionCache m_textureRegionCache;
    private SpriteDrawableCache m_spriteDrawableCache;
    private ScrollPane scrollPane;
    /**
     * Null means the list has not arrived yet, so a loading message is shown; an empty list means
     * the server returned no valid blocks.
     */
    private ArrayList<OnlineUserData> data = null;
    private Table m_TablaScroll;
    private OnlineController onlineController;


    public WindowUserBlocks(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");

        m_appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        m_textureRegionCache = new TextureRegionCache(appGlobalI.GetMyAssets().GetAvatarsTextureAtlas());
        m_spriteDrawableCache = new SpriteDrawableCache();

        onlineController = OnlineController.GetInstance();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;
        float stageW = stage.getWidth();
        float stageH = stage.getHeight();
        float pad = m_appGlobalI.GetMyAssets().GetMyFonts().pad;

        // Landscape uses 75% of the width and portrait 92%; for example, a 1280x720 stage gives
        // 1280 * 0.75 = 960.
        if (stageW > stageH) textWidth = stageW * 0.75f;
        else textWidth = stageW * 0.92f;
        textWidth = Math.round(textWidth);

        float innerPad = pad / 4;

        pad(pad);
        // The top padding is three times the normal pad, which leaves room above the content.
        padTop(pad * 3f);

        Skin skin = getSkin();

        m_TablaScroll = new Table(skin);
        // The scroll area takes all the remaining space, and the button table sits in the next row
        // beneath it.
        add(m_TablaScroll).expand().fill();
        row();

        Table tblButtons = new Table(skin);
        add(tblButtons);

        // Shows the loading placeholder at once; it needs m_TablaScroll and stage, which are both
        // set just above.
        UpdateContent(null);

        final TextButton btAddNew = new TextButton(Messages.GET(m_appGlobalI, Messages.Blocks_AddNewButton), skin, "button_big");
        btAddNew.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AddNew();
            }
        });
        // Each button is 95% of the text width and 10% taller than its natural height.
        tblButtons.add(btAddNew).size(textWidth * 0.95f, btAddNew.getHeight() * 1.1f).padTop(innerPad).expand().padLeft(pad).padRight(pad);
        tblButtons.row();

        final TextButton btClose = new TextButton(Messages.GET(m_appGlobalI, Messages.Close), skin, "button_big");
        btClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                WindowUserBlocks.this.hide();
            }
        });
        tblButtons.add(btClose).size(textWidth * 0.95f, btClose.getHeight() * 1.1f).padTop(innerPad).expand().padLeft(pad).padRight(pad);
        tblButtons.row();

        // Runs last, so the modal task window opens on top of the finished dialog.
        LoadData();
    }

    /**
     * Creates the window with its localized title and shows it on the given stage, which triggers
     * the control setup.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface) {
        WindowUserBlocks wdw = new WindowUserBlocks(appGlobalI, Messages.GET(appGlobalI, Messages.UserBlocks_title), screenInterface);
        wdw.show(stage);
    }

    /**
     * Rebuilds the whole scroll area from the given list; every load, unblock or placeholder
     * redraw comes through here.
     */
    private void UpdateContent(ArrayList<OnlineUserData> aData) {
        this.data = aData;
        if (m_TablaScroll!=null) m_TablaScroll.clearChildren();

        Skin skin = getSkin();

        float pad = m_appGlobalI.GetMyAssets().GetMyFonts().pad;
        float padsmall = pad / 2;
        float innerPad = pad / 4;

        Drawable bkgnd = m_spriteDrawableCache.GetSpriteDrawable(COLOR_BACK);
        SpriteDrawable imgLine1 = m_spriteDrawableCache.GetSpriteDrawable(COLOR_LINE1);
        SpriteDrawable imgLine2 = m_spriteDrawableCache.GetSpriteDrawable(COLOR_LINE2);

        Table contentTable = new Table(skin);
        m_TablaScroll.setBackground(bkgnd);

        float buttonW = textWidth;
        float buttonH = UIUtils.GetTextHeight(skin, "default") * 5;


        // Only an empty, non-null list selects the "no blocks" info text; both null and a filled
        // list use the normal text.
        String txtInfo = Messages.GET(m_appGlobalI, (data!=null && data.size() == 0) ? Messages.Blocks_InfotextNo : Messages.Blocks_Infotext);
        Label lblInfo = new Label(txtInfo, skin, "label_tiny");
        lblInfo.setWrap(true);
        lblInfo.setColor(Color.LIGHT_GRAY);
        // The info label is three pads narrower than the text width so that it wraps inside the
        // scroll area's frame.
        m_TablaScroll.add(lblInfo).width(textWidth - pad *3).padLeft(innerPad).padRight(innerPad).padTop(padsmall).padBottom(padsmall);
        m_TablaScroll.row();


        float originalTotalContentHeight = 0;
        if (data != null && data.size() != 0) {
            for (int s = 0; s < data.size(); s++) {
                final OnlineUserData udata = data.get(s);
                ButtonImageTextWidget bttUser = new ButtonImageTextWidget(skin);
                TextureRegion texAvatar = m_textureRegionCache.GetRegion(udata.avatar);

                String strName = udata.name;
                // Rows alternate backgrounds: even indices use the first line color and odd
                // indices the second.
                SpriteDrawable imgLine = s % 2 == 0 ? imgLine1 : imgLine2;
                bttUser.Create(buttonW, buttonH, texAvatar, strName, imgLine);
                bttUser.setName("player." + udata.userId);
                contentTable.row();
                contentTable.add(bttUser).width(buttonW);

                bttUser.pack();

                // The listener captures this iteration's udata, so each row asks to unblock its
                // own user.
                bttUser.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        UnBlockConfirmation(udata.name, udata.userId);
                    }
                });
                // Adds up the packed row heights to work out how much filler is needed below the
                // list.
                originalTotalContentHeight += bttUser.getHeight();
            }
        }
        else
        {
            // Null data shows the loading text and an empty list shows the no-data text, in a cell
            // two rows tall.
            String msg = Messages.GET(m_appGlobalI, (data==null) ? Messages.Online_loading : Messages.Online_No_data);
            Label lblLoading = new Label(msg, skin, "label_tiny");
            lblLoading.setAlignment(Align.center);
            contentTable.row();
            Cell<Label> labelCell = contentTable.add(lblLoading).width(textWidth);
            labelCell.height(buttonH * 2f);
            contentTable.row();

            originalTotalContentHeight += buttonH*2;
        }

        float stageH = stage.getHeight();
        float spaceOver = stageH - originalTotalContentHeight;


        // Reserves two row heights for the buttons below, and two more in portrait; for example, a
        // stage 1000 tall with buttonH 100 and three rows of 120 gives 1000 - 360 - 200 = 440, or
        // 240 in portrait.
        spaceOver = spaceOver - buttonH * 2f;
        if (stage.getHeight() > stage.getWidth()) {
            spaceOver = spaceOver - buttonH * 2f;
        }

        // fill the remaining height so the list starts at the top
        if (spaceOver > 0) {
            contentTable.row();
            // An empty table of the computed height pushes short lists to the top of the scroll
            // pane.
            contentTable.add(new Table()).size(textWidth, spaceOver);
        }

        ScrollPane scrl = new ScrollPane(contentTable, skin, "scrollpane_transparent");
        m_TablaScroll.add(scrl).width(textWidth);
        // Turns off horizontal scrolling, so the list only scrolls vertically.
        scrl.setScrollingDisabled(true, false);
        this.scrollPane = scrl;

    }

    /**
     * Puts the nickname in its own paragraph with a color markup tag; only the Yes answer goes on
     * to UnBlock, and No simply closes the question.
     */
    private void UnBlockConfirmation(String aNickName, final int aUserID) {
        String info = Messages.GET(m_appGlobalI, Messages.Blocks_UnBlockText) + "\n\n[#80FF80]" + aNickName;
        WindowQuestion wdw = new WindowQuestion(m_appGlobalI.GetSkin(), Messages.GET(m_appGlobalI, Messages.Blocks_UnBlockTitle), info,
                Messages.GET(m_appGlobalI, Messages.Yes), Messages.GET(m_appGlobalI, Messages.No),
                new WindowQuestion.WindowQuestionListenerYes() {
                    @Override
                    public void PressedYes() {
                        UnBlock(aUserID);
                    }
                });
        wdw.show(stage);
    }

    /**
     * Builds a random sample list and renders it through UpdateContent, the same way a server
     * reply is shown.
     */
    private synchronized void DEBUG_GetDataSample() {
        int COUNT = 3;

        ArrayList<OnlineUserData> myData = new ArrayList<>();
        OnlineUserData aux;

        Random random = new Random();
        int random1 = random.nextInt(2);

        // Half the time the list is empty; otherwise the count is drawn from 0–2 or 0–49, each
        // with equal chance.
        COUNT = (random1 == 0) ? 0 : random.nextInt(random.nextInt(2) == 0 ? 3 : 50);

        for (int s = 0; s < COUNT; s++) {
            aux = new OnlineUserData();
            aux.userId = s + 1;
            aux.name = Avatars.GetRandomNameAvatar(random, s + 1).name;
            aux.avatar = Avatars.GetRandomNameAvatar(random, s + 1).avatar;
            myData.add(aux);
        }
        UpdateContent(myData);
    }


    /**
     * Builds one clickable row: an empty left column taking 10% of the width, an avatar icon
     * column of 12% and a wrapping name column of 70%.
     */
    public class ButtonImageTextWidget extends Table
    {
        Skin skin;

        public ButtonImageTextWidget(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        /**
         * Does nothing while the outer data is null; with a width of 960 the columns come to 96,
         * 115.2 and 672.
         */
        public void Create(final float aWidth, final float aHeight, TextureRegion aRegionImg, String aTextLabel, Drawable background) {

            if (data == null) {
                return;
            }

            if (background != null) {
                setBackground(background);
            }

            float pad = m_appGlobalI.GetMyAssets().GetMyFonts().pad;
            float innerPad = pad / 4;

            float labelWidth = aWidth * 0.7f;
            // The icon is a square three default text lines tall, scaled to fill that square.
            float iconSize = UIUtils.GetTextHeight(skin, "default") * 3;

            Table tableAvatar = new Table();
            Table tableIcon = new Table();
            Table tableLabel = new Table();

            add(tableAvatar).width(aWidth * 0.10f);
            add(tableIcon).width(aWidth * 0.12f);
            add(tableLabel).width(labelWidth);

            // A missing avatar region leaves the icon column empty instead of adding an image.
            if (aRegionImg != null) {
                Image img = new Image(new TextureRegionDrawable(aRegionImg));
                img.setSize(iconSize, iconSize);
                img.setScaling(Scaling.fill);
                tableIcon.add(img).height(iconSize);
            }

            Label lblText = new Label(aTextLabel, skin, "label_outline");
            lblText.setWidth(labelWidth);
            lblText.setWrap(true);
            // The label is 95% of its column and wraps, so long names add lines and make the row
            // taller.
            tableLabel.add(lblText).width(labelWidth * 0.95f).pad(pad);

            // Tables only pass touches to their children by default, so this is needed for the
            // row's click listener to fire anywhere on the row.
            this.setTouchable(Touchable.enabled);

            this.pad(innerPad);
            //height is auto
        }


    }

    /**
     * Asks for a nickname, filters and trims it, and passes it on only if it passes the 4 and 24
     * nickname check; an invalid name shows a toast, and cancelling does nothing.
     */
    private void AddNew() {

        UIGetTextInput(new Input.TextInputListener() {
            @Override
            public void input(String aNickName) {
                aNickName = TextUtils.FilterChars(aNickName, 32);
                aNickName = aNickName.trim();

                if (TextUtils.IsValidNickName(aNickName, 4, 24)) {
                    AddBlock(aNickName);
                } else {
                    screenInterface.ShowToast(Messages.GET(m_appGlobalI, Messages.Player_Name_error2));
                }
            }
            @Override
            public void canceled() {
            }
        }, Messages.GET(m_appGlobalI, Messages.Blocks_AddNewButton), "",
        Messages.GET(m_appGlobalI, Messages.Player_Name_label1));
    }

    /**
     * The hint is shown only when no starting text is given; non-desktop apps with platform
     * parameters use the platform's own input, and all others use an in-stage edit window.
     */
    public void UIGetTextInput(final Input.TextInputListener textInputListener, final String title, final String text, final String hint) {
        final String newHint = !TextUtils.isEmpty(text)?"":hint;
        PlatformParameters platformParameters = m_appGlobalI.GetPlatformParameters();
        if ( platformParameters != null && Gdx.app.getType() !=Application.ApplicationType.Desktop) {
            platformParameters.getTextInput(textInputListener, title, text, newHint);
        }
        else
        {
            WindowEdit.GetTextInput(textInputListener, m_appGlobalI, getStage(), title, text, newHint);
        }
    }



    /**
     * Fetches the block list behind a non-cancellable task window; on error the toast is shown and
     * the content keeps its previous state, including the loading placeholder if nothing has
     * loaded yet.
     */
    private void LoadData() {
        WindowModalTask m_WdwModalTask;
        m_WdwModalTask = new WindowModalTask(m_appGlobalI, Messages.GET(m_appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.BlocksList(new OnlineController.Response() {
                    @Override
                    public void Ok(String s) {
                        windowModalTask.hide();

                        // An empty reply leaves this list empty, which UpdateContent shows as the
                        // no-data message.
                        ArrayList<OnlineUserData> aBlocks = new ArrayList<>();
                        OnlineUserData udata;
                        String lines[];
                        if (!TextUtils.isEmpty(s)) {
                            // The reply holds records separated by '|', and each record carries
                            // its id, name and avatar under the ";I=", ";N=" and ";A=" keys.
                            lines = TextUtils.split(s, '|');
                            if (lines != null && lines.length > 0) {
                                for (String l :
                                        lines) {
                                    udata = new OnlineUserData();
                                    udata.userId = TextUtils.str2varInt(l, ";I=");
                                    udata.name = TextUtils.str2varStr(l, ";N=");
                                    udata.avatar = TextUtils.str2varStr(l, ";A=");
                                    // Records without a positive id or a name are dropped.
                                    if (udata.userId > 0 && !TextUtils.isEmpty(udata.name)) {
                                        aBlocks.add(udata);
                                    }
                                }
                            }
                        }
                        UpdateContent(aBlocks);
                    }

                    @Override
                    public void Error(int aErrorCode, String s) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, m_appGlobalI, aErrorCode, s);
                        // For this error code the whole screen stage is refreshed as well as the
                        // toast being shown.
                        if (aErrorCode == 21) {
                            screenInterface.RefreshStage();
                        }
                    }
                });
            }
        });
        m_WdwModalTask.setNoCancellable();
        m_WdwModalTask.show(stage);
    }

    /**
     * After the server confirms, the user is removed from a copy of the local list and the list is
     * redrawn, without fetching it again.
     */
    private void UnBlock(final int aUserID) {
        WindowModalTask m_WdwModalTask;
        m_WdwModalTask = new WindowModalTask(m_appGlobalI, Messages.GET(m_appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.BlocksDel(aUserID, new OnlineController.Response() {
                    @Override
                    public void Ok(String s) {
                        windowModalTask.hide();

                        // Copies into a new list, so data is replaced by UpdateContent rather than
                        // changed while it is still being read.
                        ArrayList<OnlineUserData> aCopia = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            aCopia.addAll(data);
                        }

                        // Only the first entry with a matching id is removed.
                        for (int s2 = 0; s2 < aCopia.size(); s2++) {
                            if (aCopia.get(s2).userId == aUserID) {
                                aCopia.remove(s2);
                                break;
                            }
                        }
                        UpdateContent(aCopia);
                    }

                    @Override
                    public void Error(int aErrorCode, String s) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, m_appGlobalI, aErrorCode, s);
                        if (aErrorCode == 21) {
                            screenInterface.RefreshStage();
                        }                    }
                });
            }
        });
        m_WdwModalTask.setNoCancellable();
        m_WdwModalTask.show(stage);
    }


    /**
     * Opens the report window with user id 0 and the typed nickname, tagged as coming from the
     * blocks list; when it reports success, the list is fetched again from the server.
     */
    private void AddBlock(final String aNickName) {
        WindowUserReport.Show(m_appGlobalI, stage, screenInterface, 0, aNickName,
                WindowUserReport.FromWhereReported.BLOCKS_LIST,
                new WindowUserReport.WindowUserReportListener() {
            @Override
            public void Reported() {

                LoadData();
            }
        });
    }


}
