/*
 * Builds a modal chat-options dialog with two action buttons, a notifications toggle and a close
 * button inside a vertically scrolling table. One shared click listener dispatches on the integer
 * user object stored on each clickable actor: 1 calls AddFriend, 2 calls Report, and 9 flips
 * notifications. Any other click closes the window. The caller-supplied Listener both performs the
 * actions and owns the notifications flag. ChatActiveToggle writes the flag through the Listener
 * and then reads it back to redraw the checkbox image. Show is the entry point; it builds the
 * window titled with the localized chat-options text and shows it on the given stage.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.utils.ButtonImageTextTextWidget;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.WindowModal;

public class WindowChatOptions  extends WindowModal {
    /**
     * Callbacks through which the dialog acts. The dialog never stores the notifications flag
     * itself; it always asks the listener.
     */
    public interface Listener {
        void AddFriend();
        boolean GetOnlineChatNotifications();
        void SetOnlineChatNotifications(boolean val);
        void Report();
    }

    /**
     * Kept as a field so ChatActiveToggle can swap its image after the widget has been laid out.
     */
    ButtonImageTextTextWidget buttonChatActive;
    AppGlobalInterface appGlobalI;
    Listener listener;

    /**
     * Passes the "dialog" window style from the app skin to WindowModal, and keeps the context and
     * listener for later layout and click handling.
     */
    public WindowChatOptions(AppGlobalInterface appGlobalImp, String title, Listener listener) {
        super(title, appGlobalImp.GetSkin(), "dialog");
        this.appGlobalI = appGlobalImp;
        this.listener = listener;
    }

    @Override
    public void PosInitializeControls(Stage stage) {

    }

    @Override
    public void InitializeControls(Stage stage) {
        // Landscape stages use 65% of the width and portrait stages 85%. For example, 1280x720
        // gives round(832.0) = 832, and 720x1280 gives round(612.0) = 612.
        float xPercentage = 0.65F;
        float heightPercentage = 0.85F;
        float stageWidth = stage.getWidth();
        float stageHeight = stage.getHeight();
        // The pad is truncated to an int and so are its fractions, so a pad of 10.7 gives pad 10,
        // pad_2 5 and pad_4 2.
        float pad = (int) appGlobalI.GetMyAssets().GetMyFonts().pad;
        float pad_2 = (int) (pad / 2F);
        float pad_4 = (int)(pad/4F);
        pad(pad);
        padTop(pad*3);

        Skin skin = this.getSkin();

        Table contextTable = new Table(skin);
        add(contextTable).expand().fill().padTop(pad_4).row(); // context table fills the remaining space
        Table buttonTable = new Table(skin);
        add(buttonTable);

        float maxWidthOpt;
        if (stageWidth > stageHeight) {
            maxWidthOpt = (float) Math.round(stageWidth * xPercentage);
        } else {
            maxWidthOpt = (float) Math.round(stageWidth * heightPercentage);
        }
        Table buttonContainerTable = new Table(skin);

        // Created once and attached to the option buttons, the toggle and the close button. An
        // actor without a user object, or a null listener, skips the dispatch and only hides the
        // window.
        ClickListener optionClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor =  event.getListenerActor(); // the listener actor is the container holding the option id
                if((actor.getUserObject()!=null) && (WindowChatOptions.this.listener!=null)){
                    // Unboxes the Integer stored by setUserObject. Every user object set in this
                    // class is an int.
                    int op = (int)actor.getUserObject();
                    switch (op){
                        case 1: WindowChatOptions.this.listener.AddFriend();break;
                        case 2: WindowChatOptions.this.listener.Report();break;
                        case 9: WindowChatOptions.this.ChatActiveToggle();break;
                        default: break;
                    }
                    // the notifications toggle keeps the window open
                    if (op==9) return;
                }
                // Reached after AddFriend, Report or any unknown id, and for the close button, so
                // each of these closes the dialog.
                WindowChatOptions.this.hide();
            }
        };

        //BUTTON OPTIONS
        for (int i = 0; i < 2; i++) {
            String nameOpt = "";
            switch (i){
                case 0: nameOpt = Messages.GET(appGlobalI, Messages.Chat_Option_AddFriend); break;
                case 1: nameOpt = Messages.GET(appGlobalI, Messages.Chat_Option_Report); break;
            }
            String name = nameOpt+"...";

            TextButton but_opt = new TextButton(name, skin, "button_big");
            but_opt.getLabel().setFontScale(0.85F);
            but_opt.setName("but_user_opt" + i);
            but_opt.setUserObject(i + 1);

            but_opt.addListener(optionClickListener);
            // The row height is 1.35 times the button's initial height. All buttons share the same
            // width, maxWidthOpt.
            buttonContainerTable.add(but_opt).size(maxWidthOpt,(float)Math.round(but_opt.getHeight()*1.35F)).padTop(pad_2).expand().padLeft(pad_4).padRight(pad_4);
            buttonContainerTable.row();
        }

        //CHECKBOX
        boolean onlineNotificationActive =listener.GetOnlineChatNotifications();
        String textureRegionName = (onlineNotificationActive?"blue_boxCheckmark":"grey_box");
        TextureAtlas.AtlasRegion boxCheck = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion(textureRegionName);
        // Toggle height is round(charsizey * 5) and its text height is charsizey * 2. With
        // charsizey 20 that gives 100 and 40, and a separator thickness of max(1, 100/100) = 1.
        float height_all = (float)Math.round(appGlobalI.GetMyAssets().GetMyFonts().charsizey * 5);
        float height_text = appGlobalI.GetMyAssets().GetMyFonts().charsizey * 2;

        //Línea separadora
        buttonContainerTable.row().padTop(pad_2);
        // Thin white bar above the notifications toggle, sized from height_all so it stays at
        // least 1 pixel tall.
        buttonContainerTable.add(UIActorCreator.Rectangle(Color.WHITE)).size(maxWidthOpt, Math.max(1,height_all/100)).pad(pad_2);
        buttonContainerTable.row();

        String text1 = Messages.GET(appGlobalI, Messages.Chat_Option_Notifications1);
        String text2 = Messages.GET(appGlobalI, Messages.Chat_Option_Notifications2);
        this.buttonChatActive = new ButtonImageTextTextWidget(skin);
        this.buttonChatActive.Create(maxWidthOpt, height_all, boxCheck, text1, text2, null, height_text);
        // Id 9 matches the switch case that toggles notifications without closing the window.
        buttonChatActive.setUserObject(9);
        buttonChatActive.addListener(optionClickListener);
        buttonContainerTable.add(this.buttonChatActive).size(maxWidthOpt, height_all).padTop(pad_4).expand().padLeft(pad_4).padRight(pad_4);
        buttonContainerTable.row();

        buttonContainerTable.row();
        buttonContainerTable.add(UIActorCreator.Rectangle(Color.WHITE)).size(maxWidthOpt, Math.max(1,height_all/100)).pad(pad_2);
        buttonContainerTable.row();

        ScrollPane scrollPane = new ScrollPane(buttonContainerTable, skin, "scrollpane_transparent");
        contextTable.add(scrollPane);
        // Horizontal scrolling is disabled and vertical scrolling allowed, so a long option list
        // scrolls only up and down.
        scrollPane.setScrollingDisabled(true, false);

        //SHOW DE CLOSE BUTTON
        {
            // No user object is set here, so clicking Close always falls through to hide().
            TextButton but = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
            but.setName("close");
            but.addListener(optionClickListener);
            buttonTable.add(but).size(maxWidthOpt, but.getHeight()*1.1F).padTop(pad_2).expand().padLeft(pad_2).padRight(pad_2);
            buttonTable.row();
        }

    }

    /**
     * Reads the flag again after setting it, so the image shows whatever value the listener
     * actually stored rather than the value this method assumed.
     */
    private void ChatActiveToggle(){
        boolean onlineNotificationActive;
        onlineNotificationActive =listener.GetOnlineChatNotifications();
        listener.SetOnlineChatNotifications(!onlineNotificationActive);
        onlineNotificationActive =listener.GetOnlineChatNotifications();

        String textureRegionName;
        textureRegionName = (onlineNotificationActive?"blue_boxCheckmark":"grey_box");
        TextureAtlas.AtlasRegion boxCheck = appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion(textureRegionName);
        this.buttonChatActive.SetImage(boxCheck);
    }

    /**
     * The window is created here, but its controls are built in InitializeControls, which reads
     * the listener.
     */
    public static void Show(final AppGlobalInterface appGlobalI, Stage stage, final Listener listener) {
        String title = Messages.GET(appGlobalI, Messages.Chat_Options);

        WindowChatOptions window = new WindowChatOptions(appGlobalI, title, listener);
        window.show(stage);
    }

}
