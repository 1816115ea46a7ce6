/*
 * An account options menu whose four buttons open the user edit, login, friends and blocks dialogs
 * on top of it, plus a close button. One listener dispatches by the Integer user object, or by the
 * "close" name when no user object is set. After layout, PosInitializeControls overlays a yellow
 * notice on the edit button when the current online user is a non-guest account that is not
 * verified.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineUserData;
import com.lorvera.libs.utils.UIOverlays;
import com.lorvera.libs.utils.WindowModal;

public class WindowUserOptions extends WindowModal {
    AppGlobalInterface appGlobalI;
    ScreenInterface screenInterface;

    public WindowUserOptions(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float screenWidth = stage.getWidth();
        float screenHeight = stage.getHeight();
        // The pad is truncated to an integer before deriving the thinner paddings: 13.6 becomes
        // 13, giving 6 and 3.
        float pad = (int)appGlobalI.GetMyAssets().GetMyFonts().pad;
        int lineWidth = (int) (pad / 2);
        int lineWidth2 = (int) (pad / 4);

        // Landscape uses 65% of the stage width, portrait 85%: 1920 gives 1248, a 1080-wide
        // portrait stage gives 918.
        float windowsWidth = Math.round(screenWidth > screenHeight ? screenWidth * 0.65f : screenWidth * 0.85f);


        // margenes de la ventana
        pad(pad);
        padTop(3 * pad);

        Skin skin = getSkin();

        // Cada tabla anida dentro de la otra
        // tabla contenedora principal
        Table myTable1 = new Table(skin);
        // Las columnas de esta tabla se ajustan lo mas posible dentro del padre (expand.fill)
        this.add(myTable1).expand().fill().padTop(lineWidth2);

        this.row(); // sig row

        // Tabla "fixed" para poner el boton de cerrar
        Table myTableButtons = new Table(skin);
        this.add(myTableButtons);


        Table myTable2 = new Table(skin);


        ClickListener listenerButton = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                Actor buttonPressed = event.getListenerActor();
                // Option buttons carry their loop index 0 to 3 as user object. The close button
                // has none and falls through to the name check; other values are ignored.
                if ( buttonPressed.getUserObject() != null) {
                    int value = (Integer) buttonPressed.getUserObject();
                    switch( value) {
                        case 0:
                            WindowUserEdit.Show( appGlobalI, stage, screenInterface );break;
                        case 1:
                            WindowUserLogin.Show( appGlobalI, stage,screenInterface ); break;
                        case 2:
                            WindowUserFriends.Show( appGlobalI, stage,screenInterface ); break;
                        case 3:
                            WindowUserBlocks.Show( appGlobalI, stage,screenInterface ); break;
                    }
                }
                else
                if ( buttonPressed.getName().equals("close")) {
                    hide();
                }
            }
        };



        // The loop index serves as caption selector, user object and name suffix, so this switch
        // and the listener's switch must stay in the same order.
        for(int i = 0; i < 4;i++) {
            String option = "";
            switch (i ) {
                case 0: option = Messages.GET(appGlobalI, Messages.UserEdit_title); break;
                case 1: option = Messages.GET(appGlobalI, Messages.UserRecover_title); break;
                case 2: option = Messages.GET(appGlobalI, Messages.UserFriends_title); break;
                case 3: option = Messages.GET(appGlobalI, Messages.UserBlocks_title); break;
            }

            TextButton buttonUserOption = new TextButton(option  + "...", skin, "button_big");
            buttonUserOption.getLabel().setFontScale(0.85f);
            // "but_user_opt0" is the name PosInitializeControls looks up for the edit button.
            buttonUserOption.setName("but_user_opt" + i);
            buttonUserOption.setUserObject(i);
            buttonUserOption.addListener(listenerButton);

            // The first option is 1.45 times its natural height, the rest 1.25, rounded to whole
            // units.
            float factor = ( i == 0 ? 1.45f : 1.25f);

            myTable2.add(buttonUserOption).size(windowsWidth, Math.round(buttonUserOption.getHeight() * factor)).padTop(lineWidth).expand().padLeft(lineWidth2).padRight(lineWidth2);
            myTable2.row();
        }


        // Arriba, ponemos myTable2 dentro de myTable1 pero en el sitio expansible (que es todo el espacio, en altura)
        Cell cell1 = myTable1.add(new ScrollPane(myTable2, skin, "scrollpane_transparent"));
        // solo scroll vertical
        ((ScrollPane) cell1.getActor()).setScrollingDisabled(true, false);


        TextButton buttonClose = new TextButton(Messages.GET(appGlobalI, Messages.Close) , skin, "button_big");
        buttonClose.setName("close");
        buttonClose.addListener(listenerButton);
        myTableButtons.add(buttonClose).size(windowsWidth, buttonClose.getHeight() * 1.1f).padTop(pad).expand().padLeft(lineWidth).padRight(lineWidth);
        myTableButtons.row();

   }


    @Override
    public void PosInitializeControls(Stage stage) {
        OnlineUserData user = OnlineController.GetInstance().GetUser() ;
        // No overlay when there is no user, for guests, or once the account is verified.
        if ( user != null && !user.IsGuest()  && !user.verified) {
            TextButton buttonEdit = stage.getRoot().findActor("but_user_opt0");
            if (buttonEdit != null) {
                // Uses a fixed padding of 0.5 and the 0.15 position, centred, and colours the
                // returned label yellow.
                UIOverlays.OverlayText(buttonEdit, Messages.GET(appGlobalI, Messages.UserPin_but_edit), getSkin(), "label_tiny", 0.5f, 0.15f, Align.center).setColor(Color.YELLOW);
            }
        }
    }


    public static void Show( AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface ) {
        String title = Messages.GET(appGlobalI, Messages.Online_account_options);
        new WindowUserOptions(appGlobalI, title, screenInterface).show(stage);
    }
}
