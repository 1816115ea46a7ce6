/*
 * Asks the user to confirm sending a friend request to another player, identified by nickname, and
 * sends it through the shared OnlineController. Accepting calls AddToFriend, which opens a
 * non-cancellable progress window on the stage saved by InitializeControls. That window's work
 * calls FriendsNew with the nickname and the current game id. Either response closes the progress
 * window and shows a toast: a success message or an error message. Because AddToFriend relies on
 * the saved stage, InitializeControls must run before Accept can be pressed.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
import com.lorvera.libs.utils.WindowModal;

public class WindowUserAddFriend extends WindowModal {
    private final AppGlobalInterface appGlobalI;
    private final ScreenInterface screenInterface;
    /**
     * Set in InitializeControls and used later by AddToFriend to show the progress window.
     */
    private Stage stage;
    private final int userId2;
    /**
     * The nickname is both shown in the prompt and used as the key in the friend request.
     */
    private final String userNick2;
    private OnlineController onlineController;

    public WindowUserAddFriend(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface, int userId2, String userNick2) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.userId2 = userId2;
        this.userNick2 = userNick2;
        onlineController = OnlineController.GetInstance();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;
        float wScreen = stage.getWidth();
        float hScreen = stage.getHeight();

        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        // Content width: 75% of the stage in landscape, 92% in portrait. For a 1280x720 stage this
        // is 960, so widget_w is 912.
        float wWin = Math.round(wScreen * (wScreen > hScreen ? 0.75f : 0.92f));

        // Truncated to whole pixels: pad 10 gives padi 5 and padsmall 2.
        float padi = (int) (pad / 2);
        float padsmall = (int) (pad / 4);

        pad(pad);
        padTop(pad * 3f);

        TextureAtlas taUI = appGlobalI.GetMyAssets().GetUITextureAtlas();
        TextureAtlas.AtlasRegion texInputFrame = taUI.findRegion("grey_box");
        TextureAtlas.AtlasRegion texCheckOverlay = taUI.findRegion("blue_boxCheckmark");

        Skin skin = getSkin();
        Table table = new Table(skin);
        add(table).expand().fill();
        row();

        Table table_buttons = new Table(skin);
        add(table_buttons);

        Pixmap pixmap_t = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap_t.setColor(Color.CLEAR);
        pixmap_t.fill();
        Pixmap pixmap_c = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap_c.setColor(new Color(0x20202040));
        pixmap_c.fill();

        // Translucent background drawable, passed through the inherited WindowTexture; the pixmaps
        // can be disposed because the Texture already holds the pixel data.
        SpriteDrawable d_item = new SpriteDrawable(new Sprite(WindowTexture(new Texture(pixmap_c))));
        pixmap_t.dispose();
        pixmap_c.dispose();

        Table table_scroll = new Table(skin);

        float widget_w = wWin * 0.95f;

        // The nickname goes on its own line in green, using a libGDX color markup tag.
        String text1 = Messages.GET(appGlobalI, Messages.UserAddFriend_Text1) + "\n[#40FF40]" + userNick2;
        Label item_text = new Label(text1, skin, "default");
        item_text.setWrap(true);
        table_scroll.add(item_text).width(widget_w).padLeft(padsmall).padTop(padi).padBottom(padi);
        table_scroll.row();

        item_text = new Label(Messages.GET(appGlobalI, Messages.UserAddFriend_Text2), skin, "label_small");
        item_text.setWrap(true);
        table_scroll.add(item_text).width(widget_w).padLeft(padsmall).padTop(padi).padBottom(padi);
        table_scroll.row();

        ScrollPane scrollPane = new ScrollPane(table_scroll, skin, "scrollpane_transparent");
        table.add(scrollPane).width(widget_w);
        // Horizontal scrolling is disabled, so the wrapped labels stay at widget_w and the pane
        // only scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);

        TextButton acceptButton = new TextButton(Messages.GET(appGlobalI, Messages.UserAddToFriend_AddFriend), skin, "button_big");
        // Starts the request first and then hides this dialog; the progress window has already
        // been shown on the stage by then.
        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AddToFriend();
                hide();
            }
        });
        table_buttons.add(acceptButton).size(widget_w, acceptButton.getHeight() * 1.1f).padTop(padsmall).expand().padLeft(pad).padRight(pad);
        table_buttons.row();
        TextButton closeButton = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        table_buttons.add(closeButton).size(widget_w, closeButton.getHeight() * 1.1f).padTop(padsmall).expand().padLeft(pad).padRight(pad);
        table_buttons.row();
    }

    /**
     * Convenience entry point that builds the dialog with the add-friend title and shows it on the
     * given stage.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface, int userId, String userNick) {
        new WindowUserAddFriend(appGlobalI, Messages.GET(appGlobalI, Messages.Chat_Option_AddFriend), screenInterface, userId, userNick).show(stage);
    }

    /**
     * The game id is read once, before the task starts, and captured as final for the callback.
     */
    private void AddToFriend() {
        final int gameid = onlineController.GetGameId();
        WindowModalTask wt = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.FriendsNew(userNick2, gameid,
                        new OnlineController.Response() {
                            @Override
                            public void Ok(String s) {
                                windowModalTask.hide();
                                screenInterface.ShowToast("[#40FF40]" + Messages.GET(appGlobalI, Messages.UserAddToFriend_Done));
                            }

                            @Override
                            public void Error(int iCodError, String sError) {
                                windowModalTask.hide();
                                OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, iCodError, sError);
                                // For error code 21 the screen is also refreshed, in addition to
                                // the toast.
                                if (iCodError == 21)
                                    screenInterface.RefreshStage();
                            }

                        }
                );
            }
        });
        // Cannot be cancelled, so it only closes when the request returns Ok or Error, since both
        // handlers hide it.
        wt.setNoCancellable();
        wt.show(stage);

    }



}
