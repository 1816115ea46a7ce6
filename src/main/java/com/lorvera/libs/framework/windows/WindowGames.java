/*
 * Shows a modal window that lists online games fetched through OnlineController and lets the
 * player create or cancel their own game, join another player's game, or refresh the list.
 * InitializeControls builds the layout, shows a loading placeholder through UpdateContent(null),
 * and then requests a full list with GetData(true). Each server response goes to UpdateContent,
 * which rebuilds the list when needed and then either opens the join-wait modal or schedules the
 * next GetData as a delayed action on labelUpdate. PollStop cancels that pending action by
 * clearing labelUpdate's actions. ScrollPane2 adds a pull-to-refresh gesture that calls
 * RefreshNow.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.games.GamesListData;
import com.lorvera.libs.utils.SpriteDrawableCache;
import com.lorvera.libs.utils.TextureRegionCache;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowModal;

public class WindowGames extends WindowModal {
    /**
     * Packed color ints are used as keys for spriteDrawableCache. This one is the background of
     * the whole content table.
     */
    private static final int COLOR_BACK = 0x202020A0;

    /**
     * Row backgrounds chosen in ButtonImageTextTextWidget.Create. The player's own game takes
     * precedence over the private or public color.
     */
    private static final int COLOR_LINE_PUBLIC = 0xAAAAAA60;
    private static final int COLOR_LINE_PRIVATE = 0x80FF8060;
    private static final int COLOR_LINE_ME = 0x5694FF50;
    /**
     * Tint for the name of the player's own game; libGDX reads the int as RGBA8888.
     */
    private static final Color COLOR_TEXT_ME = new Color(0x8B4AC3FF);
    private static final Color COLOR_TEXT2 = Color.LIGHT_GRAY;

    private final AppGlobalInterface appGlobalI;

    private Table contentTable;
    private ScrollPane2 scrollPane;
    private Stage stage;
    /**
     * Replaced in InitializeControls by a rounded share of the stage width. List rows, the
     * description label and the buttons are all sized from it.
     */
    private float textWidth = 600f;

    /**
     * These English defaults are overwritten in the constructor with localized messages from
     * Messages.
     */
    private String L_public = "PUBLIC";
    private String L_private = "PRIVATE";
    private String L_time = "Time";
    private String L_secs_abrv = "s.";
    private final ScreenInterface screenInterface;
    private boolean isOrientationHorizontal=false;
    private final WindowGamesListener listener;
    /**
     * Serves two purposes: it is the pull-to-refresh hint shown by ScrollPane2, and it carries the
     * delayed poll action, so clearing its actions stops polling.
     */
    private Label labelUpdate=null;
    private TextureRegionCache textureRegionCache;
    private SpriteDrawableCache spriteDrawableCache;
    private OnlineController onlineController;
    /**
     * Null until InitializeControls assigns it, which is why UpdateContent checks it before use.
     */
    private TextButton butCreateGame=null;

    /**
     * Time in milliseconds of the last response that rebuilt the list. GetData compares it with
     * the poll interval to choose between a full request and a lightweight poll.
     */
    private long timeLastFullList=0;
    private boolean isMyGameCreated = false;

    /**
     * The constructor only prepares caches and localized strings. The controls are built later in
     * InitializeControls, once a stage is available.
     */
    public WindowGames(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface, WindowGamesListener listener) {
        super(title, appGlobalI.GetSkin(), "dialog");

        this.appGlobalI = appGlobalI;
        this.screenInterface = screenInterface;
        this.listener = listener;
        this.textureRegionCache = new TextureRegionCache(appGlobalI.GetMyAssets().GetAvatarsTextureAtlas());
        this.spriteDrawableCache = new SpriteDrawableCache();
        onlineController = OnlineController.GetInstance();

        L_public = Messages.GET(appGlobalI, Messages.GameCreate_PUBLIC);
        L_private = Messages.GET(appGlobalI, Messages.GameCreate_PRIVATE);
        L_time = Messages.GET(appGlobalI, Messages.GameCreate_time);
        L_secs_abrv = Messages.GET(appGlobalI, Messages.GameCreate_s_abrev);
   }

    @Override
    public void hide() {
        // After the window closes, the pending poll is cancelled so no scheduled GetData fires. A
        // game the player created is then removed on the server.
        super.hide();
        PollStop();
        if (isMyGameCreated) {
            GameRemove();
        }
    }

    @Override
    public void InitializeControls(final Stage stage) {
        this.stage = stage;

        //Get util data
        float w = stage.getWidth();
        float h = stage.getHeight();
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // For example, a 1280x720 stage is horizontal and gives textWidth 960. A 720x1280 stage
        // gives 662.4, which is rounded to 662.
        isOrientationHorizontal = w > h;
        if (w > h) {
            textWidth = w * 0.75f;
        } else {
            textWidth = w * 0.92f;
        }
        //esto lo ponemos para que sea entero, redondeado
        textWidth = Math.round(textWidth);
        float smallPad = pad / 2;
        float quarterPad = pad / 4;

        this.pad(pad);
        // The top padding is three times the normal pad.
        this.padTop(pad * 3);
        Skin skin = getSkin();
        contentTable = new Table(skin);
        // Row one holds the content table, which takes all free space. Row two holds the buttons
        // table.
        add(contentTable).expand().fill();
        row();

        Table buttonsTable = new Table(skin);
        add(buttonsTable);


        // labelUpdate must exist before UpdateContent runs, because that method schedules the poll
        // action on it and hands it to ScrollPane2.
        labelUpdate = new Label("... " + Messages.GET(appGlobalI, Messages.GameCreate_release_to_update) + " ...", skin, "label_small");
        // Shows the loading placeholder. butCreateGame is still null here, so the button update
        // inside is skipped; the poll it schedules is cleared by GetData below.
        UpdateContent(null);

        TextButton butCreateGame = new TextButton(Messages.GET(appGlobalI, Messages.Games_createGame), skin, "button_big");
        butCreateGame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CreateOrCancelGame();
            }
        });
        // The button stays disabled until the first server response reaches UpdateContent, which
        // re-enables it and sets its create or cancel text.
        butCreateGame.setDisabled(true);
        this.butCreateGame = butCreateGame;
        isMyGameCreated = false;

        TextButton butRefresh = new TextButton(Messages.GET(appGlobalI, Messages.Update), skin, "button_big");
        butRefresh.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                RefreshNow();
            }
        });

        TextButton butClose = new TextButton(Messages.GET(appGlobalI, Messages.Close), skin, "button_big");
        butClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        if (isOrientationHorizontal) {
            // In landscape the three buttons use 0.40 + 0.26 + 0.26 of textWidth. With 960 that is
            // 384, 249.6 and 249.6.
            buttonsTable.add(butCreateGame).size(textWidth * 0.4f, butCreateGame.getHeight()*1.10f).padTop(quarterPad).padLeft(pad).padRight(smallPad).expand();
            buttonsTable.add(butRefresh).size(textWidth * 0.26f, butRefresh.getHeight()*1.10f).padTop(quarterPad).padRight(smallPad).expand();
            buttonsTable.add(butClose).size(textWidth * 0.26f, butClose.getHeight()*1.10f).padTop(quarterPad).padRight(pad).expand();
            buttonsTable.row();
        }
        else {
            // In portrait the create button fills one row. Refresh and close share the second row
            // inside a ButtonButtonWidget.
            buttonsTable.add(butCreateGame).size(textWidth * 0.95f, butCreateGame.getHeight()*1.10f).padTop(quarterPad).padLeft(pad).padRight(pad).expand();
            buttonsTable.row();

            ButtonButtonWidget buttonRefreshClose = new ButtonButtonWidget(skin);
            buttonRefreshClose.Create(butRefresh, butClose, textWidth * 0.95f,smallPad);
            buttonsTable.add(buttonRefreshClose).size(textWidth * 0.95f, butRefresh.getHeight()*1.10f).padTop(quarterPad).expand();
            buttonsTable.row();
        }
        // Requests the full list. GetData first calls PollStop, which also drops the placeholder
        // poll queued by UpdateContent(null).
        GetData(true);
    }
    /**
     * Adds the y of the actor and of each ancestor up to the topmost one, whose parent is null.
     * For example, a label at y 10 inside a table at y 40 inside a window at y 100 gives 150.
     */
    float getYRecursive(Actor actor)
    {
        float acum_y = 0;
        Actor parent,current;
        parent = current = actor;

        while (parent!=null)
        {
            // current and parent move up together, so the topmost actor's y is added before the
            // loop ends.
            acum_y += current.getY();
            parent = current.getParent();
            current = parent;
        }
        return acum_y;
    }
    @Override
    public void PosInitializeControls(final Stage stage) {
        //Buscamos el control "labelDesc" para colocar labelUpdate debajo, oculto

        Label labelDesc = this.<Label>findActor("labelDesc");
        if (labelDesc!=null) {
            float y = getYRecursive(labelDesc);
            // Untouchable so that the hidden hint never catches the drag that pulls the list.
            labelUpdate.setTouchable(Touchable.disabled);
            labelUpdate.setColor(Color.LIME);
            labelUpdate.setPosition(getWidth()/2, y-labelDesc.getHeight(), Align.center);
            labelUpdate.setVisible(false);
            // labelUpdate is added directly to the window, not to contentTable, so it survives the
            // clearChildren rebuilds in UpdateContent. It is attached only when labelDesc is
            // found.
            addActor(labelUpdate);
        }
    }

    private void PollStop()
    {
        // Removing every action from labelUpdate cancels a pending delayed GetData. GetData,
        // RefreshNow and GameJoin call this before starting new work.
        labelUpdate.clearActions();
    }

    private void CreateOrCancelGame()
    {
        // Disabled so repeated taps cannot send a second request. The next UpdateContent
        // re-enables it.
        butCreateGame.setDisabled(true);
        if (isMyGameCreated)
        {
            GameRemove();
        }
        else {
            // Whether the create window reports Created or Closed, the list is refreshed, and that
            // refresh re-enables the button.
            WindowGameCreate.Show(appGlobalI, stage, screenInterface, new WindowGameCreate.WindowGameCreateListener() {
                @Override
                public void Created() {
                    RefreshNow();
                }
                @Override
                public void Closed() {
                    RefreshNow();
                }
            });
        }
    }
    private void RefreshNow()
    {
        PollStop();
        GetData(true);
    }
    /**
     * Takes null for the loading state, or a parsed response. It updates the create or cancel
     * button, rebuilds the list unless the response says not to, and then decides the next step.
     */
    private void UpdateContent(final GamesListData gamesListData) {

        // A null argument counts as "no own game".
        isMyGameCreated = (gamesListData!=null && gamesListData.isMyGameCreated);

        if (butCreateGame!=null)
        {
            butCreateGame.setText(Messages.GET(appGlobalI,isMyGameCreated?Messages.Games_cancelGame:Messages.Games_createGame));
            butCreateGame.setDisabled(false);
            butCreateGame.setColor(isMyGameCreated?Color.GREEN:Color.WHITE);
        }

        // When a poll response sets noUpdateList, the current rows stay as they are. Only the
        // button state and the next scheduled step change.
        if (gamesListData==null || !gamesListData.noUpdateList)
        {
            if (contentTable!=null) {
                contentTable.clearChildren();
            }
            float heightTableContent = 0f;
            final Skin skin = this.getSkin();
            float pad = this.appGlobalI.GetMyAssets().GetMyFonts().pad;
            float smallPad = pad / 2f;
            float quarterPad = pad / 4f;
            SpriteDrawable back = spriteDrawableCache.GetSpriteDrawable(COLOR_BACK);

            Table tableList = new Table(skin);

            contentTable.setBackground(back);
            float w, h, charHeight;
            w = textWidth;
            charHeight = appGlobalI.GetMyAssets().GetMyFonts().charsizey;

            // Rebuilt on every refresh and named so PosInitializeControls can find it with
            // findActor.
            Label labelDesc = new Label(Messages.GET(appGlobalI, Messages.Games_Text1), skin, "label_small");
            labelDesc.setName("labelDesc");
            labelDesc.setWrap(true);
            contentTable.add(labelDesc).width(w-pad*2).padLeft(quarterPad).padTop(quarterPad).padBottom(quarterPad);
            contentTable.row();

            // Null shows the loading text and an empty list shows the no-data text. The
            // placeholder row is eight character heights tall.
            if (gamesListData==null || gamesListData.IsEmpty())
            {
                String mensaje = Messages.GET(appGlobalI, (gamesListData == null) ? Messages.Online_loading : Messages.Online_No_data);
                Label labelNoData = new Label(mensaje, skin, "label_tiny");
                labelNoData.setAlignment(Align.center);
                tableList.row();
                tableList.add(labelNoData).width(w);
                h = 8 * charHeight;
                tableList.getCell(labelNoData).height(h);
                tableList.row();
                heightTableContent += h;
            }
            else {
                for (int i = 0; i < gamesListData.data.size(); i++) {
                    final GamesListData.Game game = gamesListData.data.get(i);
                    ButtonImageTextTextWidget buttonGame = new ButtonImageTextTextWidget(skin);
                    buttonGame.Create(w, charHeight*5, gamesListData, i);
                    // Each row is named "player." followed by the creator's user id.
                    buttonGame.setName("player." + game.userId);

                    tableList.row();
                    tableList.add(buttonGame).width(w).padBottom(smallPad);
                    // pack gives the row its real height before that height, plus the gap, is
                    // added to heightTableContent.
                    buttonGame.pack();
                    h = buttonGame.getHeight() + smallPad;
                    heightTableContent += h;

                    buttonGame.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Tapping the player's own game only shows a toast. Any other row
                            // tries to join that game.
                            if (game.isMyGame) {
                                screenInterface.ShowToast("[#FFCCCC]" + Messages.GET(appGlobalI, Messages.Games_Error_join_own_game));
                            }
                            else {
                                GameJoin(game.gameId);
                            }
                        }
                    });
                }
            }
            // A filler table makes the list tall enough to be pulled. For example, with stage
            // height 720, charHeight 20, rows totalling 300 and landscape, the filler is 720 - 300
            // - 240 = 180. When the result is 0 or less, no filler is added.
            h = stage.getHeight() - heightTableContent - charHeight * (isOrientationHorizontal?12f:15.5f);//para dejar hueco al update
            if (h > 0) {
                tableList.row();
                Table tableEmpty = new Table();
                tableList.add(tableEmpty).size(w, h);
            }

            // Pull distance for refresh, four character heights. With charHeight 20 this is 80, so
            // a refresh triggers past 72 pixels of overscroll (90%).
            float heightUpdate = appGlobalI.GetMyAssets().GetMyFonts().charsizey*4;
            // A new pane is created on each rebuild, so the scroll position starts at the top
            // again.
            ScrollPane2 scrollPane = new ScrollPane2(tableList, skin, "scrollpane_transparent");

            scrollPane.SetUpdate(labelUpdate, heightUpdate, new ScrollPane2.UpdateListener() {
                @Override
                public void Update() {
                    RefreshNow();
                }
            });

            contentTable.add(scrollPane).width(w);
            // Only vertical scrolling is allowed.
            scrollPane.setScrollingDisabled(true, false);
            this.scrollPane = scrollPane;

        }
        float delay;
        // When the player's game is ready, the join-wait modal opens and no poll is scheduled.
        if (gamesListData!=null && gamesListData.isMyGameReadyToJoin)
        {
            GameJoinPoll();
        }
        else {
            if (isMyGameCreated) {
                // While the player's own game exists, polling waits twice the join retry time and
                // calls GetData(false), which may send a light poll. Otherwise it waits the list
                // poll interval and asks for a full list.
                delay = onlineController.TIME_SECS_GAMEJOIN_RETRY * 2f;
            } else {
               delay = onlineController.TIME_SECS_LISTGAMES_POLL;
            }
            labelUpdate.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                public void run() {
                    // isMyGameCreated is read when the delay ends, not when it was scheduled.
                    GetData(!isMyGameCreated);
                }
            })));
        }
    }

    /**
     * StartGame is called when the join-wait modal reports success.
     */
    public interface WindowGamesListener {
        public void StartGame();
    }

    public static void Show(final AppGlobalInterface appGlobalI, final Stage stage, String title, final ScreenInterface screenInterface, final WindowGamesListener listener) {
        WindowGames windowGames = new WindowGames(appGlobalI, title, screenInterface, listener);
        windowGames.show(stage);
    }

    /**
     * Sends a full request (empty parameters) when full is true or when the poll interval has
     * passed since the last full list; otherwise it sends ";ISPOLL=1;". For example, with a 5 s
     * interval, full false and the last full list 3 s ago, it sends a poll.
     */
    private void GetData(final boolean full) {
        PollStop();
        String parameters = "";

        if (full || System.currentTimeMillis()-timeLastFullList>= onlineController.TIME_SECS_LISTGAMES_POLL*1000)
        {
            parameters = "";
        }
        else
        {
            parameters = ";ISPOLL=1;";
        }
        // The same parameter string goes to GamesListData.FromText, so the parser knows which kind
        // of request produced the response.
        final String finalParameters = parameters;
        onlineController.TableList(parameters, new OnlineController.Response() {
            @Override
            public void Ok(String responseText) {
                GamesListData gamesListData = GamesListData.FromText(finalParameters, responseText, onlineController.GetUserId());
                UpdateContent(gamesListData);
                // The timestamp moves only when the response rebuilt the list, so poll-only
                // replies still lead to a full request once the interval passes.
                if (!gamesListData.noUpdateList) {
                    timeLastFullList=System.currentTimeMillis();
                }
            }
            @Override
            public void Error(int ErrorID, String ErrorDesc) {
                // Codes 21 and 311 refresh the whole stage. Other codes only show the toast, and
                // since PollStop already ran, polling resumes only through the refresh button or
                // the pull gesture.
                OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, ErrorID, ErrorDesc);
                if (ErrorID==21)
                {
                    screenInterface.RefreshStage();
                }
                else if (ErrorID==311)
                {
                    screenInterface.RefreshStage();
                }
            }
        }  );
    }

    /**
     * Stops polling and shows a modal that cannot be cancelled while TableJoin runs. Success hides
     * it and opens the join-wait modal. Failure hides it, shows the error, and either refreshes
     * the stage (codes 21 and 311) or refreshes the list.
     */
    private void GameJoin(final int gameid) {
        PollStop();
        WindowModalTask windowModalTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_joining_game), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                onlineController.TableJoin(gameid, new OnlineController.Response() {
                    @Override
                    public void Ok(String responseText) {
                        windowModalTask.hide();
                        GameJoinPoll();
                    }
                    @Override
                    public void Error(int ErrorID, String ErrorDesc) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, ErrorID, ErrorDesc);
                        if (ErrorID==21)
                        {
                            screenInterface.RefreshStage();
                        }
                        else if (ErrorID==311)
                        {
                            screenInterface.RefreshStage();
                        }
                        else
                        {
                            RefreshNow();
                        }
                    }
                });
            }
        });
        windowModalTask.setNoCancellable();
        windowModalTask.show(stage);
    }
    private void GameJoinPoll() {
        // Opens a join-wait modal of type ONLINE_CUSTOM that cannot be cancelled. Success hands
        // control to listener.StartGame; errors follow the same 21 / 311 / refresh pattern as the
        // other requests.
        WindowModalJoinGame windowModalJoinGame = new WindowModalJoinGame(appGlobalI, Messages.GET(appGlobalI, Messages.Online_finding_game), WindowModalJoinGame.Type.ONLINE_CUSTOM, null, new WindowModalJoinGame.Listener() {
            @Override
            public void Ok(Stage stage) {
                listener.StartGame();
            }

            @Override
            public void Error(int ErrorID, String ErrorDesc) {
                OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, ErrorID, ErrorDesc);
                if (ErrorID==21)
                {
                    screenInterface.RefreshStage();
                }
                else if (ErrorID==311)
                {
                    screenInterface.RefreshStage();
                }
                else
                {
                    RefreshNow();
                }
            }
        });
        windowModalJoinGame.setNoCancellable();
        windowModalJoinGame.show(stage);
    }
    private void GameRemove() {
        // The flag is cleared before the request, so a hide() that follows does not start a second
        // removal.
        isMyGameCreated = false;
        WindowModalTask windowModalTask = new WindowModalTask(appGlobalI, Messages.GET(appGlobalI, Messages.Online_removing_game), new WindowModalTask.WorkListener() {
            @Override
            public void DoWork(final WindowModalTask windowModalTask) {
                // TableRemove runs inside a modal that cannot be cancelled. Success or a
                // non-special error refreshes the list, which shows the create text on the button
                // again.
                onlineController.TableRemove(new OnlineController.Response() {
                    @Override
                    public void Ok(String responseText) {
                        windowModalTask.hide();
                        RefreshNow();
                    }
                    @Override
                    public void Error(int ErrorID, String ErrorDesc) {
                        windowModalTask.hide();
                        OnlineErrors.ShowErrorToast(screenInterface, appGlobalI, ErrorID, ErrorDesc);
                        if (ErrorID==21)
                        {
                            screenInterface.RefreshStage();
                        }
                        else if (ErrorID==311)
                        {
                            screenInterface.RefreshStage();
                        }
                        else
                        {
                            RefreshNow();
                        }
                    }
                });
            }
        });
        windowModalTask.setNoCancellable();
        windowModalTask.show(stage);
    }

    /**
     * Places two buttons side by side in one row, each (width - gap) / 2 wide. For example, width
     * 629 and gap 10 give 309.5 each. If either button is null, nothing is added.
     */
    public class ButtonButtonWidget extends Table {
        Skin skin;

        public ButtonButtonWidget(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        public void Create(TextButton buttonLeft, TextButton buttonRight, float width, float gap) {
            if (buttonLeft == null || buttonRight == null) return;
            float w = (width-gap)/2;

            add(buttonLeft).width(w).padRight(gap);
            add(buttonRight).width(w);
            row();
        }
    }

    /**
     * Builds the row for one game in four columns taking 8%, 12%, 48% and 28% of totalWidth. With
     * 960 these are 76.8, 115.2, 460.8 and 268.8.
     */
    public class ButtonImageTextTextWidget extends Table {
        Skin skin;

        public ButtonImageTextTextWidget(Skin skin) {
            super(skin);
            this.skin = skin;
        }

        public void Create(float totalWidth, float totalHeight, GamesListData gamesListData, int idx) {
            if (gamesListData==null) return;
            // idx must be a valid index into gamesListData.data.
            final GamesListData.Game game = gamesListData.data.get(idx);

            boolean isMyGame=game.isMyGame;
            boolean hasRules = !TextUtils.isEmpty(game.rulesString);
            float w;

            // When no avatar region is found, the avatar column stays empty.
            TextureRegion avatarRegion=textureRegionCache.GetRegion(game.avatar);
            int backcolor = isMyGame?COLOR_LINE_ME: (game.isPrivate? COLOR_LINE_PRIVATE : COLOR_LINE_PUBLIC);
            SpriteDrawable spriteDrawable = spriteDrawableCache.GetSpriteDrawable(backcolor);
            if (spriteDrawable!=null) {
                setBackground(spriteDrawable);
            }

            float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
            float wIdx = totalWidth * 0.08f;
            float wAvatar =totalWidth * 0.12f;
            float wText = totalWidth * 0.48f;
            float wFlag = totalWidth * 0.28f;

            float smallPad = pad / 2;
            float quarterPad = pad / 4;

            Table tableIdx = new Table();
            Table tableAvatar = new Table();
            Table tableText = new Table();
            Table tableFlag = new Table();

            add(tableIdx).width(wIdx);
            add(tableAvatar).width(wAvatar);
            add(tableText).width(wText);
            add(tableFlag).width(wFlag);

            // Shows the position as a 1-based number.
            tableIdx.add(new Label(TextUtils.intFormat(idx+1), skin, "label_tiny"));

            if (avatarRegion!=null) {
                Image image = new Image(new TextureRegionDrawable(avatarRegion));
                // The avatar is three text-line heights square and fills that box.
                float avatarSize = UIUtils.GetTextHeight(skin, "default")*3;
                image.setSize(avatarSize,avatarSize);
                image.setScaling(Scaling.fill);
                tableAvatar.add(image).height(avatarSize);
            }

            w = wText;
            Label labelName = new Label(game.name, skin, "label_outline");
            // The name is first scaled to fit 90% of its column, then wraps within the full column
            // width.
            UIUtils.LabelScaleToFitW(labelName, w * 0.9f);

            labelName.pack();

            labelName.setWidth(w);
            labelName.setWrap(true);
            if (isMyGame) {
                labelName.setColor(COLOR_TEXT_ME);
            }
            // Less padding is used when a rules line follows, which keeps the row compact.
            tableText.add(labelName).width(w * 0.95f).pad(hasRules?smallPad:pad);

            String line1 = (game.isPrivate ? L_private : L_public);
            String line2 = L_time + " : " + game.secondsForTurn + " " + L_secs_abrv;

            // The flag is looked up by the game's country in the flags atlas. If it is missing,
            // only the two text lines are shown.
            TextureRegion texFlag = appGlobalI.GetMyAssets().GetFlagsTextureAtlas().findRegion(game.country);
            if (texFlag != null) {
                w = pad * 1.5f;
                Image flagImage = new Image(texFlag);
                tableFlag.add(flagImage).size(w, w).padBottom(quarterPad/2);
                tableFlag.row();
            }
            Label labelPublicPrivate = new Label(line1, skin, "label_tiny");
            w = wFlag;
            labelPublicPrivate.setWidth(w);
            labelPublicPrivate.setWrap(true);
            labelPublicPrivate.setAlignment(Align.center);
            tableFlag.add(labelPublicPrivate).width(w* 0.95f).pad(quarterPad/2);

            Label labelLine2 = new Label(line2, skin, "label_tiny");
            w = wFlag;
            labelLine2.setWidth(w);
            labelLine2.setWrap(true);
            labelLine2.setAlignment(Align.center);
            labelLine2.setColor(COLOR_TEXT2);
            tableFlag.row();
            tableFlag.add(labelLine2).width(w* 0.95f).pad(quarterPad/2);

            this.setTouchable(Touchable.enabled);

            // The rules text appears only when the game has a rule string and the controller has
            // game rules loaded.
            if (hasRules && onlineController.GetGameRules()!=null) {
                tableText.row();
                String rulesText = onlineController.GetGameRules().GetStringRules(appGlobalI, game.rulesString);
                Label labelRules = new Label(rulesText, skin, "label_tiny");

                w = wText;
                labelRules.setWidth(w);
                labelRules.setWrap(true);
                labelRules.setAlignment(Align.left);
                labelRules.pack();
                tableText.add(labelRules).width(w* 0.95f);
            }

            pad(quarterPad);
        }
    }
    /**
     * A ScrollPane that runs a refresh when the list is pulled down past the top and released.
     * SetUpdate must be called before the pane acts, because act uses labelUpdate and listener.
     */
    static class ScrollPane2 extends ScrollPane {
        float heightUpdate;
        UpdateListener listener;
        Label labelUpdate;
        private final float PERCENTAGE = 0.9f;
        /**
         * How long, in milliseconds, the hint must stay visible before releasing the pull triggers
         * an update.
         */
        private final long MIN_TIME_TO_UPDATE =250;
        public interface UpdateListener {
            void Update();
        }
        public ScrollPane2(Actor widget, Skin skin, String name) {
            super(widget, skin, name);
        }

        public void SetUpdate(Label labelUpdate, float heightUpdate, UpdateListener listener)
        {
            this.labelUpdate = labelUpdate;
            this.heightUpdate = heightUpdate;
            this.listener = listener;
            labelUpdate.setVisible(false);

            // Arguments are the overscroll distance, the minimum speed and the maximum speed:
            // heightUpdate, 60% of it, and four times it.
            setupOverscroll(heightUpdate, 0.60f*heightUpdate, 4*heightUpdate);
            // A list that fits the pane can be pulled too.
            setForceScroll(false, true);
        }

        /**
         * Time when the hint last became visible. It is reset each time the pull crosses the
         * threshold again.
         */
        long timeVis= 0;

        public void act (float delta) {
            super.act(delta);

            //Para actualizar. Si se ve el label "..." es que puede actualizar
            if (getScrollY() < -heightUpdate*PERCENTAGE) {
                if (!labelUpdate.isVisible())
                {
                    labelUpdate.setVisible(true);
                    timeVis = System.currentTimeMillis();
                }
                // The update fires only after the finger is lifted and the hint has been shown for
                // at least 250 ms. The hint is hidden first so it does not stay on screen during
                // the refresh.
                if (!isPanning() && (System.currentTimeMillis()-timeVis)>= MIN_TIME_TO_UPDATE) {
                    labelUpdate.setVisible(false);
                    listener.Update();
                }
            } else {
                // Hides the hint as soon as the pull drops back above the threshold.
                labelUpdate.setVisible(false);
            }
        }
    }
}
