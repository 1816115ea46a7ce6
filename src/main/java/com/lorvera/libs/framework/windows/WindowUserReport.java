/*
 * Modal dialog for reporting another user, who is identified by an id and a nick, with three
 * offence options the user can toggle. InitializeControls builds the option widgets; their shared
 * click listener flips option1 to option3 and swaps each widget's check image. The block button
 * calls SendReport, which packs the flags into a bit mask and sends it through OnlineController
 * inside a non-cancellable progress task. Reports made from a game send the game id and user id,
 * while other reports send the nick with a source tag. On success the optional listener's Reported
 * is called.
 */
package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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
import com.lorvera.libs.utils.ButtonTextImageWidget;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowModal;

public class WindowUserReport extends WindowModal {

    private final ScreenInterface screenInterface;
    private final int userId2;
    private final String userNick2;
    private final FromWhereReported fromWhereReported;
    private static final int FIELD_PIN=0;

    private static final Color COLOR_ERROR = new Color(0xFF5722FF);
    private final AppGlobalInterface appGlobalI;
    private Stage stage;
    /**
     * Toggled by the option widgets and read by SendReport as bits 1, 2 and 4. All three start
     * off, so a report sent with nothing selected carries 0.
     */
    boolean option1 = false;
    boolean option2 = false;
    boolean option3 = false;
    private OnlineController onlineController;

    /**
     * GAME makes SendReport use the current game id; the other two values pick the tag sent with a
     * nick-based report.
     */
    public enum FromWhereReported {
        GAME,
        BLOCKS_LIST,
        LEADER_BOARD
    }


    /**
     * Called after the server accepts a report. It may be null, and SendReport checks for that.
     */
    public interface WindowUserReportListener {
        void Reported();
    }
    private WindowUserReportListener listener;


    /**
     * No controls are built here; this stores the target user, the origin and the callback that
     * SendReport uses.
     */
    public WindowUserReport(AppGlobalInterface appGlobalI, String title, ScreenInterface screenI, int userId2, String userNick2,
                            FromWhereReported fromWhereReported, WindowUserReportListener listener) {
        super(title, appGlobalI.GetSkin(),"dialog");
        this.appGlobalI = appGlobalI;
        this.screenInterface = screenI;
        this.userId2 = userId2;
        this.userNick2 = userNick2;
        this.fromWhereReported = fromWhereReported;
        this.listener = listener;
        this.onlineController = OnlineController.GetInstance();
    }
    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage) {
        this.stage = stage;

        float fStageWidth = stage.getWidth();
        float fStageHeight = stage.getHeight();
        float padding = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // 75% of the stage width in landscape and 92% in portrait. An 800x480 stage gives 600; a
        // 480x800 stage gives 441.6, which is rounded to 442.
        float maxWidth = fStageWidth * (fStageWidth > fStageHeight ? 0.75f : 0.92f);
        maxWidth=Math.round(maxWidth);
        float paddingSmall = (int)(padding / 2);
        float paddingVerySmall = (int)(padding / 4);

        pad(padding);
        padTop(padding*3);

        TextureAtlas atlas = appGlobalI.GetMyAssets().GetUITextureAtlas();
        // The unchecked and checked images that the click listener swaps on each option.
        TextureRegion region = atlas.findRegion("grey_box");
        TextureRegion regionChecked = atlas.findRegion("blue_boxCheckmark");


        Skin skin = getSkin();

        Table tableMain = new Table(skin); add(tableMain).expand().fill(); row();
        Table tableButtons = new Table(skin); add(tableButtons);


        // A 1x1 clear pixel becomes the invisible spacer image, and a 1x1 translucent pixel
        // becomes the option background. The pixmaps are disposed once textures have been created
        // from them.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.CLEAR);
        pixmap.fill();

        Pixmap pixmapAlpha = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmapAlpha.setColor(new Color(0x20202040));
        pixmapAlpha.fill();
        Texture textureSpacer = WindowTexture(new Texture(pixmap));
        SpriteDrawable drawablePixmapAlpha = new SpriteDrawable(new Sprite(WindowTexture(new Texture(pixmapAlpha))));
        pixmap.dispose();
        pixmapAlpha.dispose();


        Table table = new Table(skin);

        float width = maxWidth * 0.95f;

        // Colour markup tints the reported nick.
        String textLabel = Messages.GET(appGlobalI, Messages.UserReport_Text1) + " [#FFBBBB]" + this.userNick2;
        Label label=new Label(textLabel,skin,"default");
        label.setWrap(true);
        table.add(label).width(width).padLeft(paddingVerySmall).padTop(paddingSmall).padBottom(paddingSmall); table.row();

        Label label2=new Label(Messages.GET(appGlobalI, Messages.UserReport_Text2),skin,"label_small");
        label2.setWrap(true);
        table.add(label2).width(width).padLeft(paddingVerySmall).padTop(paddingSmall).padBottom(paddingSmall); table.row();


        // Margin passed to each option widget, equal to two character heights of the font.
        float marginSize = appGlobalI.GetMyAssets().GetMyFonts().charsizey*2;

        // Options are told apart by name. The matching flag is toggled and the checked image is
        // shown when it is on. An actor whose name matches none keeps isOn false and shows the
        // unchecked image. The cast holds because this listener is added only to
        // ButtonTextImageWidget options.
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                Actor actorClicked = event.getListenerActor();
                ButtonTextImageWidget widgetClicked = (ButtonTextImageWidget)actorClicked;
                boolean isOn=false;
                if(actorClicked.getName().equals("option1")){
                    option1 = !option1;
                    isOn=option1;
                }else if(actorClicked.getName().equals("option2")){
                    option2 = !option2;
                    isOn=option2;
                }else if(actorClicked.getName().equals("option3")){
                    option3 = !option3;
                    isOn=option3;
                }
                widgetClicked.SetLabelImage(null, isOn?regionChecked:region);
            }
        };

        final int rows = 3;
        // Each option is three lines of the default label style tall.
        float height = UIUtils.GetTextHeight(skin, "default") * rows;

        // Builds option1 to option3, whose names must match the listener's checks. Each is
        // preceded by a spacer row height/100 tall, but at least 1 pixel: a height of 90 gives 1
        // and 300 gives 3.
        for(int i=1; i<=3; i++){

            String optionText="";
            switch(i){
                case 1:
                    optionText=Messages.GET(appGlobalI, Messages.UserReport_Option1);
                    break;
                case 2:
                    optionText=Messages.GET(appGlobalI, Messages.UserReport_Option2);
                    break;
                case 3:
                    optionText=Messages.GET(appGlobalI, Messages.UserReport_Option3);
                    break;
            }


            ButtonTextImageWidget option = new ButtonTextImageWidget(skin);
            option.pad(paddingSmall);
            option.Create(width, height, optionText, region, drawablePixmapAlpha, marginSize);
            option.setName("option" + i);
            option.addListener(listener);

            table.row();
            Image image = new Image(textureSpacer);
            table.add(image).size(width, Math.max(1f, height/100)).pad(paddingVerySmall);
            table.row();
            table.add(option).size(width, height).padLeft(paddingVerySmall).padRight(paddingVerySmall);
        }


        ScrollPane scroller = new ScrollPane(table, skin, "scrollpane_transparent");
        tableMain.add(scroller).width(width);
        // Only vertical scrolling is allowed.
        scroller.setScrollingDisabled(true, false);


        // Nothing ever disables this button, so a report can be sent with no option selected.
        TextButton buttonSave = new TextButton(Messages.GET(appGlobalI, Messages.UserReport_ButtonBlock),skin,"button_big");
        buttonSave.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SendReport();
            }
        });
        tableButtons.add( buttonSave ).size(width, buttonSave.getHeight()*1.1f).padTop(paddingVerySmall).expand().padLeft(padding).padRight(padding); tableButtons.row();


        TextButton button = new TextButton(Messages.GET(appGlobalI, Messages.Close),skin,"button_big");
        button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        tableButtons.add( button ).size(width, button.getHeight()*1.1f).padTop(paddingVerySmall).expand().padLeft(padding).padRight(padding); tableButtons.row();



    }


    private void SendReport(){

        // Non-zero only for GAME reports, and only then is the game path taken. A GAME report
        // whose GetGameId() is 0 or less goes down the nick path with an empty tag.
        final int gameId = fromWhereReported == FromWhereReported.GAME ? onlineController.GetGameId() : 0;

        // Bit mask of the chosen options. Options 1 and 3 give 1+4=5, and all three give 7.
        int typesOffense = 0;
        if(this.option1) typesOffense+=1;
        if(this.option2) typesOffense+=2;
        if(this.option3) typesOffense+=4;

        // The mask is reassigned above, so the anonymous class needs this final copy.
        final int typesOffense2=typesOffense;

        new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_Sending_data), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(WindowModalTask windowModalTask) {

                OnlineController.Response response = new OnlineController.Response() {
                    // In a game, marks this user's chat as reported, shows the Sent1 toast and
                    // refreshes the screen while this dialog stays up. Elsewhere, shows the Sent2
                    // toast and closes the dialog. In both cases the listener runs last.
                    @Override
                    public void Ok(String response) {
                        if(gameId>0){
                            onlineController.GetGame().SetChatReported(userId2, true);
                        }

                        windowModalTask.hide();
                        screenInterface.ShowToast("[#CCFFCC]" + Messages.GET(appGlobalI,
                                gameId>0 ? Messages.UserReport_Sent1 : Messages.UserReport_Sent2));

                        if(gameId>0){
                            screenInterface.RefreshStage();
                        }else{
                            hide();
                        }

                        if(listener!=null)
                            listener.Reported();
                    }

                    @Override
                    public void Error(int errorCode, String error_message) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, errorCode, error_message);
                        if (errorCode == 21) {
                            screenInterface.RefreshStage();
                        }
                    }
                };


                if(gameId>0) {
                    onlineController.BlocksNew(userId2, gameId, typesOffense2, "",
                            response);
                }else{
                    // The nick-based call carries a bracketed tag naming the list the report came
                    // from, or an empty one for GAME.
                    String from1="";
                    if(fromWhereReported == FromWhereReported.BLOCKS_LIST){
                        from1="[[BLOCKS_LIST]]";
                    }else if(fromWhereReported == FromWhereReported.LEADER_BOARD){
                        from1="[[LEADER_BOARD]]";
                    }
                    onlineController.BlocksNew(userNick2, typesOffense2, from1, response);
                }
            }
        }).setNoCancellable().show(stage);

    }

    /**
     * Each call builds a fresh dialog, so all option flags start cleared.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenI, int userId2, String userNick2,
                            FromWhereReported from, WindowUserReportListener listener) {

        String title = Messages.GET(appGlobalI, Messages.UserReport_title);
        WindowUserReport dialog = new WindowUserReport (appGlobalI,title, screenI, userId2, userNick2, from, listener);
        dialog.show(stage);
    }



}
