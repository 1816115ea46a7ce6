/*
 * Shows a modal, scrollable online leaderboard and lets the user filter it, page through it and
 * act on other players. The constructor prepares image caches, localized stat words and a country
 * list with a leading global entry. InitializeControls lays out the window, draws a loading state
 * and starts the first fetch. Every filter or date control changes the shared
 * leaderboardParameters and then calls GetData, which requests a ranking and rebuilds the content
 * through UpdateContent. Each player row has a long-press listener that leads to a block
 * confirmation and then a user report.
 */
package com.lorvera.libs.framework.windows;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.Countries;
import com.lorvera.libs.framework.Messages;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.framework.online.OnlineController;
import com.lorvera.libs.framework.online.OnlineErrors;
import com.lorvera.libs.framework.online.leaderboard.LeaderboardData;
import com.lorvera.libs.framework.online.leaderboard.LeaderboardParameters;
import com.lorvera.libs.utils.SpriteDrawableCache;
import com.lorvera.libs.utils.TextureRegionCache;
import com.lorvera.libs.utils.UIUtils;
import com.lorvera.libs.utils.WindowModal;
import com.lorvera.libs.utils.WindowQuestion;

public class WindowLeaderboard extends WindowModal
{
	/**
	 * Packed colour ints are handed to spriteDrawableCache for row and panel backgrounds, while
	 * the Color constants tint label text.
	 */
	private static final int COLOR_WHITE = 0xFFFFFFDD;
	private static final int COLOR_BACK = 0x202020A0;
	private static final int COLOR_LINE1 = 0x60606060;
	private static final int COLOR_LINE2 = 0xAAAAAA60;
	private static final int COLOR_LINE_ME = 0x259B2460;
	/**
	 * Indexed by rank-1, so ranks 1, 2 and 3 map to entries 0, 1 and 2 when a closed ranking draws
	 * its podium rows.
	 */
	private static final int COLORS_PODIUM[]={0xFF980060,0xFFC10760,0xFFDB3B60};
	private static final Color COLOR_TEXT_ME = new Color(0x8BC34AFF);
	private static final Color COLOR_TEXT2 = Color.LIGHT_GRAY;
    private static final Color COLOR_TEXT3 = new Color(0xB8D400FF);

    private TextureRegionCache textureRegionCacheAvatars;
	private TextureRegionCache textureRegionCacheFlags;
	private SpriteDrawableCache spriteDrawableCache;

    private AppGlobalInterface appGlobalI;
    private ScreenInterface screenInterface;
	private OnlineController onlineController;
    private Stage stage;
	private Table contentTable;
    /**
     * Placeholder only; InitializeControls replaces it with a fraction of the stage width before
     * any widget is sized.
     */
    private float textWidth=600;
	private LeaderboardParameters leaderboardParameters;	
	private Countries countries;

	private ScrollPane scrollPane;

	/**
	 * Fallback words that the constructor overwrites with localized messages; rows append them
	 * after the formatted numbers.
	 */
	private String L_points="points",
			L_games="games",
			L_wins="wins"
			;
    /**
     * Only prepares data; no widgets exist until InitializeControls runs with a stage.
     */
    public WindowLeaderboard(AppGlobalInterface appGlobalI, String title, ScreenInterface screenInterface)
    {
        super (title, appGlobalI.GetSkin(), "dialog");
		leaderboardParameters = new LeaderboardParameters();

		this.appGlobalI=appGlobalI;
		this.screenInterface=screenInterface;

		textureRegionCacheAvatars=new TextureRegionCache(appGlobalI.GetMyAssets().GetAvatarsTextureAtlas());
		textureRegionCacheFlags=new TextureRegionCache(appGlobalI.GetMyAssets().GetFlagsTextureAtlas());
		spriteDrawableCache = new SpriteDrawableCache();

		onlineController = OnlineController.GetInstance();

		// Init runs after construction, so the parameters hold their initialized values before the
		// first GetData copies them.
		leaderboardParameters.Init();

		L_points = Messages.GET(appGlobalI,Messages.Leaderboard_points);
		L_games = Messages.GET(appGlobalI,Messages.Leaderboard_games);
		L_wins = Messages.GET(appGlobalI,Messages.Leaderboard_wins);

		countries=new Countries();
		countries.Load(appGlobalI,false);
		String TEXT = "- "+Messages.GET(appGlobalI,Messages.Leaderboard_global).toUpperCase()+" -";
		// The global entry goes in front with an empty code, and SelectCountry stores that code in
		// filterCountry, which Buttons1Widget then shows as the global label.
		countries.countries.add(0, new Countries.Country(TEXT, ""));
		String myCountry = onlineController.GetUser().country;
		// When the user has a country, it is inserted at index 1 with a green colour tag and is
		// followed by an entry whose name and code are both empty, so the global entry stays
		// first.
		if (!TextUtils.isEmpty(myCountry)) {
			TEXT = "[#80FF80]"+countries.GetCountryName(myCountry);
			countries.countries.add(1, new Countries.Country(TEXT, myCountry));
			countries.countries.add(2,new Countries.Country("",""));
		}
    }

    @Override
    public void hide()
    {
        super.hide();
    }

    @Override
    public void InitializeControls(Stage stage)
    {
		this.stage=stage;
		float wi = stage.getWidth();
		float he = stage.getHeight();
		float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;

        // A landscape stage uses 75% of its width and a portrait one 92%; for example, a 1280x720
        // stage gives 960.
        if (wi>he) {
            textWidth=wi*0.75f;
        }
        else {
            textWidth=wi*0.92f;
        }
		// Rounds the width to a whole number so every column width derived from it starts from an
		// integer.
		textWidth=Math.round(textWidth);
        pad(pad);
        padTop(pad*3f);
		Skin skin = getSkin();

        // contentTable must exist before UpdateContent runs, because UpdateContent fills it and
        // sets its background.
        add(contentTable = new Table(skin)).expand().fill();
        row();

        Table t2 = new Table(skin);//BUTTONS AT THE END!
    	add(t2);
        {

			// Draws the filters and a "loading" label into contentTable at once, so the window has
			// content before the first response arrives.
			UpdateContent (null);

            TextButton b = new TextButton(Messages.GET(appGlobalI,Messages.Close), skin, "button_big");
            b.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        hide();
                    }
                });
            // The close button spans 95% of textWidth, matching the width of the content above it.
            t2.add(b).size(textWidth*0.95f, b.getHeight()*1.1f).padTop(pad/4f).expand().padLeft(pad).padRight(pad);

        }
        t2.row();

		// Called last so the stage, contentTable and layout are ready when the response rebuilds
		// the content.
		GetData();
	}


	/**
	 * Finds the current user's row by the name each row receives in UpdateContent and scrolls so
	 * it comes into view; nothing happens if the user is not in the loaded list.
	 */
	private void ScrollToPlayer() {
		if (scrollPane!=null) {
			Actor playerActor = scrollPane.findActor("player."+OnlineController.GetInstance().GetUserId());
			if (playerActor!=null) {
				// The row's Y is in the coordinates of the scrolled table, which is what scrollTo
				// expects, and the target area is textWidth wide and textWidth/2 tall.
				scrollPane.scrollTo(0, playerActor.getY(), textWidth, textWidth / 2);
			}
		}
	}

	/**
	 * Rebuilds the whole content each time, and a null ret means "still loading". A non-null ret
	 * copies its params into leaderboardParameters, so the controls show the parameters that the
	 * response was parsed with. allHeights adds up the height of each widget so the spacer at the
	 * end can be sized.
	 */
	private void UpdateContent(final LeaderboardData ret) {
		if (ret!=null) {
			leaderboardParameters.Set(ret.params);
		}

		if (contentTable!=null) {
			contentTable.clearChildren();
		}
		Skin skin=getSkin();
		final float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
		final float paddef = pad/4f;
		float allHeights=0;

		SpriteDrawable sdBack = spriteDrawableCache.GetSpriteDrawable(COLOR_BACK);

		//FILTER PARAMETERS
		contentTable.setBackground(sdBack);
		float h0 = UIUtils.GetTextHeight(skin,"default")*5f;
		float w0 = textWidth;
		{
			// The title names the games category when whatRank is non-zero and the points category
			// otherwise, including while loading.
			String title0 = Messages.GET(appGlobalI, ret != null && ret.params.whatRank!=0 ? Messages.Leaderboard_category_games : Messages.Leaderboard_category_points)+":";

			Buttons1Widget b1 = new Buttons1Widget(skin);
			b1.Create(w0, h0 * 0.25f, title0);
			b1.setBackground(sdBack);
			b1.align(Align.top);
			contentTable.add(b1).padBottom(paddef).align(Align.top);
			contentTable.row();
			b1.pack();
			allHeights += b1.getHeight();
		}

		{
			Buttons2Widget b2 = new Buttons2Widget(skin);
			String [] dataDates = {
				Messages.GET(appGlobalI,Messages.Leaderboard_Day),
				Messages.GET(appGlobalI,Messages.Leaderboard_Week),
				Messages.GET(appGlobalI,Messages.Leaderboard_Month),
				Messages.GET(appGlobalI,Messages.Leaderboard_Year)
			};
			b2.Create(w0, h0 * 0.33f, dataDates);
			b2.setBackground(sdBack);
			contentTable.add(b2).padBottom(paddef);
			contentTable.row();
			b2.pack();
			allHeights += b2.getHeight();
		}

		//INFO LINE
		Buttons3Widget b3 = new Buttons3Widget(skin);
		{
			String player="-";
			// With no data or zero players the info line shows "-".
			if (ret != null && ret.totalPlayers>0)
			{
				String p1=""; if (ret.isRankClosed) {p1= "( "+Messages.GET(appGlobalI,Messages.Leaderboard_finished).toUpperCase()+" )\n";};
				String p2="";
				// Position 0 shows the "not available" message, and a player found in the ranking
				// shows the exact position. A player not found shows a lower bound, so 500 rows
				// read gives ">500".
				if (ret.myPosition==0) p2=Messages.GET(appGlobalI,Messages.Leaderboard_mypos_na); else
					if (ret.playerFoundInRank) {p2 = TextUtils.intFormat (ret.myPosition);} else {p2 = ">" + TextUtils.intFormat (ret.totalRanksRead);}
				String p3 = " "+Messages.GET(appGlobalI,Messages.Leaderboard_mypos2)+" ";
				// A "+" before the total marks the player count as incomplete.
				String p4 = ret.totalPlayersNotAvailable?"+":"";
				String tot="";
				if(ret.totalPlayers >=0) tot=TextUtils.intFormat (ret.totalPlayers);
				player = p1+ Messages.GET(appGlobalI,Messages.Leaderboard_mypos1)+ ": " + p2 + p3+ p4 + tot;
			}
			b3.Create(w0, h0*0.66f, appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("arrow_left")
					, appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("arrow_right")
					, Messages.GET(appGlobalI,Messages.Leaderboard_ranking)+": "+leaderboardParameters.dateParameters.GetString(), player
			);
			b3.setBackground(sdBack);
			contentTable.add(b3);
			contentTable.row();
			b3.pack();
			allHeights += b3.getHeight();
		}

		float h1 = h0;
		Table t1 = new Table(skin);
		// The rows are built in the order the data arrives, one widget per player, and each is
		// given the full width w0.
		if (ret!=null && !ret.IsEmpty())
		{
			for (int i=0;i<ret.data.size();i++)
			{
				LeaderboardData.Player rank = ret.data.get(i);
				ButtonImageTextTextWidget b = new ButtonImageTextTextWidget(skin);
				t1.row();
				b.Create (w0, h1, ret, i);
                // ScrollToPlayer looks up this name to find the user's row.
                b.setName("player."+rank.userId);
				t1.add(b).width(w0);
				b.pack();
                // The long-press listener reads the Player from the user object, so this must be
                // set on every row that gets the listener.
                b.setUserObject(rank);
				allHeights+=b.getHeight();
                // One listener instance is shared by all rows; it keeps only the user and time of
                // the latest touch-down.
                b.addListener(listenerLongPress);
			}
		} else
		{
			// A null ret shows the loading message, and a non-null but empty one shows the "no
			// data" message, in a cell two rows tall.
			String noData = Messages.GET(appGlobalI,ret==null?Messages.Online_loading:Messages.Online_No_data);
			Label lbl = new Label(noData, skin, "label_tiny");
			lbl.setAlignment(Align.center);
			t1.row();
			Cell cell1 = t1.add(lbl).width(w0);
			cell1.height(h1*2f);
			t1.row();
			allHeights+=h1*2f;
		}

		//BLANK AT THE END
		float hHuecoFinal = stage.getHeight()-allHeights - h1*2;
		if (hHuecoFinal >0) {
			t1.row();
			Table tBlanc1 = new Table();
			t1.add(tBlanc1).size(w0, hHuecoFinal);
		}

		ScrollPane scroll = new ScrollPane(t1, skin, "scrollpane_transparent");
		contentTable.add(scroll).width(w0);
		// Only vertical scrolling is enabled; rows are fixed at w0 wide.
		scroll.setScrollingDisabled(true, false);

		// Kept so ScrollToPlayer can search the list that is currently shown.
		this.scrollPane=scroll;
	}

	/**
	 * The chosen country code becomes the filter, and the list is fetched again; the constructor
	 * built the choices.
	 */
	public void SelectCountry() {
		WindowSelectCountry window = new WindowSelectCountry(appGlobalI, countries, new WindowSelectCountry.ChangedListener() {
			@Override
			public void Changed(String country) {
				leaderboardParameters.filterCountry=country;
				GetData();
			}
		});
		window.show(stage);
	}

    /**
     * Builds a new window each time and shows it; the layout and first fetch follow from
     * InitializeControls.
     */
    public static void Show(AppGlobalInterface appGlobalI, Stage stage, String title, ScreenInterface screenInterface)
    {
        WindowLeaderboard aw= new WindowLeaderboard(appGlobalI, title, screenInterface);
        aw.show(stage);
    }


	/**
	 * Sends a copy of the current parameters, so later control changes do not alter the parameters
	 * used to parse this response. The same copy is passed to FromText, and UpdateContent later
	 * writes it back as ret.params.
	 */
	private synchronized void GetData() {
		final LeaderboardParameters params = new LeaderboardParameters(leaderboardParameters);
		onlineController.RankList(params, "", new OnlineController.Response() {
			@Override
			public void Ok(String result) {
				LeaderboardData ret = LeaderboardData.FromText(params,result,onlineController.GetUserId());
				UpdateContent(ret);
			}
			@Override
			public void Error(int errorCode, String errorText) {
				OnlineErrors.ShowErrorToast (screenInterface, appGlobalI, errorCode, errorText);
				// On any error a toast is shown; error code 21 also asks the screen to refresh its
				// stage.
				if (errorCode==21) screenInterface.RefreshStage();
			}
		});
	}


	/**
	 * The top filter row, with 70% of the width for the category toggle and 30% for the country
	 * picker. Each part is a touchable table with a down-triangle icon.
	 */
	public class Buttons1Widget extends Table
	{
		Skin skin;
		public Buttons1Widget(Skin skin)
		{
			super(skin);
			this.skin=skin;
		}


		public void Create(float w0, float h0, String title0)
		{
			float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
			float padhalf = pad / 2f;
			float paddef = pad / 4f;
			float arrow_size = UIUtils.GetTextHeight(skin,"default")*1f;

			Table tDate = new Table();
			Table tFilterCountry = new Table();
			add(tDate).width(w0*0.7f);
			add(tFilterCountry).width(w0*0.3f);

			Label lbl0 = new Label(title0, skin, "label_small");
			lbl0.setAlignment(Align.center);
			tDate.add(lbl0);

			Image img0 = new Image(new TextureRegionDrawable(appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("triangledown")));
			img0.setScaling(Scaling.fill);
			tDate.add(img0).size(arrow_size, arrow_size).pad(padhalf);
			tDate.setTouchable(Touchable.enabled);
			tDate.addListener(new ClickListener() {public void clicked(InputEvent event, float x, float y) {
				// Tapping the category title switches between the two ranking kinds and fetches
				// again.
				leaderboardParameters.ToggleWhatRank();
				GetData();
			}});

			String filterCountry = Messages.GET(appGlobalI,Messages.Leaderboard_global).toUpperCase();
			boolean isFilterCountry=false;
			// A set filter shows its country code in green in the default style; otherwise the
			// localized "global" word is shown in the tiny style.
			if (!TextUtils.isEmpty(leaderboardParameters.filterCountry)) {
				filterCountry="[#80FF80]"+leaderboardParameters.filterCountry;
				isFilterCountry=true;
			}
			Label lblCountry = new Label(filterCountry, skin,isFilterCountry?"default":"label_tiny");
			lblCountry.setAlignment(Align.center);
			tFilterCountry.add(lblCountry);
			Image imgCountry = new Image(new TextureRegionDrawable(appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("triangledown")));
			imgCountry.setScaling(Scaling.fill);
			tFilterCountry.add(imgCountry).size(arrow_size, arrow_size).pad(padhalf);
			tFilterCountry.setTouchable(Touchable.enabled);
			tFilterCountry.addListener(new ClickListener() {public void clicked(InputEvent event, float x, float y) {
				SelectCountry();
			}});

			this.pad(paddef);
		}
	}

	/**
	 * The period selector splits w0 evenly among the labels, so four labels over 960 give 240
	 * each. A thin bar under each label is filled white only for the selected period.
	 */
	public class Buttons2Widget extends Table
	{
		Skin skin;
		public Buttons2Widget(Skin skin)
		{
			super(skin);
			this.skin=skin;
		}
		public void Create(float w0, float h0, String[] data)
		{
			if (data==null) return;
			SpriteDrawable sdSelected = spriteDrawableCache.GetSpriteDrawable(COLOR_WHITE);

			float paddef = appGlobalI.GetMyAssets().GetMyFonts().pad/4f;
			float labelw = w0/data.length;
			for (int i=0;i<data.length;i++)
			{
				// Ids run downward from the first label, so Day is 4, Week 3, Month 2 and Year 1;
				// these values are compared with and passed to dateParameters.
				final int butid = 4-i;
				Table t1 = new Table();
				add(t1).width(labelw);
				String texto = data[i];
				Label lbl0 = new Label(texto, skin, "label_small");
				lbl0.setAlignment(Align.center);
				t1.add(lbl0).width(labelw);
				t1.row();
				Table t2 = new Table();

				if (butid== leaderboardParameters.dateParameters.what) t2.setBackground(sdSelected);

				t1.add(t2).width(labelw).height(paddef).pad(paddef);

				t1.setTouchable(Touchable.enabled);
				t1.addListener(new ClickListener() {public void clicked(InputEvent event, float x, float y) {
					leaderboardParameters.dateParameters.ChangeWhat(butid);
					GetData();
				}});
			}
			this.pad(paddef);
		}
	}

    /**
     * The info panel has arrow, text and arrow columns at 15/70/15% of w0. The first label shows
     * the ranking period and the second the user's position in the highlight colour. Create
     * returns with nothing built if either text is null.
     */
    public class Buttons3Widget extends Table
    {
        Skin skin;
        public Buttons3Widget(Skin skin)
        {
            super(skin);
            this.skin=skin;
        }
        public void Create(float w0, float h0, TextureRegion arrowLeft,TextureRegion arrowRight, String texto1, String texto3)
        {
            if (texto1==null || texto3==null) return;

            float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
            float pad2 = pad/4f;

            float w1 = w0*0.15f;
            float w2 = w0*0.7f;

            float size = UIUtils.GetTextHeight(skin,"default")*2f;

            Table tIma1 = new Table();
            Table tLab = new Table();
            Table tIma2 = new Table();
            add(tIma1).width(w1);
            add(tLab).width(w2);
            add(tIma2).width(w1);

            Image ima1 = new Image(new TextureRegionDrawable(arrowLeft));
            ima1.setSize(size, size);
            ima1.setScaling(Scaling.fill);
            tIma1.add(ima1).height(size).pad(pad);

			Label lbl1 = new Label(texto1, skin, "label_small");
			lbl1.setWidth(w1);
			lbl1.setWrap(true);
			lbl1.setAlignment(Align.center);
			tLab.add(lbl1).width(w2*0.95f).pad(pad2);

			tLab.row();
			Label lbl3 = new Label(texto3, skin, "label_small");
			lbl3.setColor(COLOR_TEXT_ME);
			lbl3.setWidth(w1);
            lbl3.setWrap(true);
            lbl3.setAlignment(Align.center);
            tLab.add(lbl3).width(w2*0.95f).pad(pad2);


            Image ima2 = new Image(new TextureRegionDrawable(arrowRight));
            ima2.setSize(size, size);
            ima2.setScaling(Scaling.fill);
            tIma2.add(ima2).height(size).pad(pad);
			this.setTouchable(Touchable.enabled);
			// The hit zones are wider than the arrow columns: a tap at or left of 25% of the width
			// goes back one period, and at or right of 75% goes forward. On a 960-wide panel these
			// are x<=240 and x>=720, and anything between scrolls to the user's row.
			this.addListener(new ClickListener() {public void clicked(InputEvent event, float x, float y) {
				int d=0;
				double wi=getWidth();
				if (x<=wi*0.25) d=-1;
				else if (x>=wi*0.75) d=1;
				if (d==0)
				{
					ScrollToPlayer();
				}
				else
				{
					leaderboardParameters.dateParameters.ChangeDate(d);
					GetData();
				}
			}});

            this.pad(pad2);
        }
    }

	/**
	 * One player row with rank, avatar, name with flag, and stats columns at 10/12/48/26% of w0.
	 * Create returns early on a null ret and reads the player at idx.
	 */
	public class ButtonImageTextTextWidget extends Table
	{
		Skin skin;
		public ButtonImageTextTextWidget(Skin skin)
		{
			super(skin);
			this.skin=skin;
		}
		public void Create(float w0, float h0, LeaderboardData ret, int idx)
		{
			if (ret==null) return;
			LeaderboardData.Player rank = ret.data.get(idx);
			boolean isme = (onlineController.GetUserId() == rank.userId);
			TextureRegion avatar = textureRegionCacheAvatars.GetRegion(rank.avatar);
			TextureRegion flag = textureRegionCacheFlags.GetRegion(rank.country);
			// Background priority runs from alternating stripes, to the current user's colour, to
			// the podium colour. The podium colour applies only when the rank is closed and rank
			// is 1 to 3.
			SpriteDrawable sd = spriteDrawableCache.GetSpriteDrawable(idx%2==0 ? COLOR_LINE1 : COLOR_LINE2);
			if (isme) sd= spriteDrawableCache.GetSpriteDrawable(COLOR_LINE_ME);
			if (ret.isRankClosed && rank.rank>=1 && rank.rank<=3) {
				sd = spriteDrawableCache.GetSpriteDrawable(COLORS_PODIUM[rank.rank-1]);
			}

			if (sd!=null) setBackground(sd);

			float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
			float w1 = w0*0.10f;
			float w2 = w0*0.12f;
			float w3 = w0*0.48f;
			float w4 = w0*0.26f;
			float insideHeight= UIUtils.GetTextHeight (skin, "default");
			float size = insideHeight*3f;

			Table tRank = new Table();
			Table tAvatar = new Table();
			Table tNameFlag = new Table();
			Table tStats = new Table();

			float paddef = pad / 4f;
			float padhalf = pad / 2f;

			add(tRank).width(w1);
			add(tAvatar).width(w2);
			add(tNameFlag).width(w3);
			add(tStats).width(w4);

			// Same podium rule as the background: a closed ranking shows the medal image for ranks
			// 1 to 3, and every other row shows the number, in the tiny style above 100.
			if (ret.isRankClosed && rank.rank>=1 && rank.rank<=3) {
				Image rankIma = new Image(new TextureRegionDrawable(appGlobalI.GetMyAssets().GetUITextureAtlas().findRegion("medal"+rank.rank)));
				rankIma.setSize(size, size);
				rankIma.setScaling(Scaling.fill);
				tRank.add(rankIma).height(size);
			}
			else {
				tRank.add(new Label(TextUtils.intFormat(rank.rank), skin, rank.rank>100?"label_tiny":"default"));
			}

			// A missing avatar region leaves its column empty but keeps its width.
			if (avatar != null) {
				Image avatarIma = new Image(new TextureRegionDrawable(avatar));
				avatarIma.setSize(size, size);
				avatarIma.setScaling(Scaling.fill);
				tAvatar.add(avatarIma).height(size);
			}

			Label lblName = new Label(rank.name, skin, "label_outline");
			// Scales the name to fit 90% of its column before packing, so long names shrink
			// instead of pushing the stats column.
			UIUtils.LabelScaleToFitW(lblName,  w3*0.9f);
			lblName.pack();
			lblName.setWidth(w3);
			lblName.setWrap(true);
			// The user's own name takes precedence over the online-friend green.
			if (isme) {lblName.setColor(COLOR_TEXT_ME);}
			else if (rank.isFriendOnline) {lblName.setColor(Color.GREEN);};
			// Bottom padding is added only without a flag, because the flag row brings its own
			// bottom padding.
			tNameFlag.add(lblName).width(w3*0.95f).padLeft(pad).padRight(padhalf).padTop(padhalf).padBottom(flag==null?pad:0);

			if (flag != null) {
				float sizeflag = size*0.45f;
				Image flagIma = new Image(new TextureRegionDrawable(flag));
				flagIma.setSize(sizeflag, sizeflag);
				flagIma.setScaling(Scaling.fill);
				tNameFlag.row();
				tNameFlag.add(flagIma).size(sizeflag).left().padLeft(pad).padBottom(paddef);
			}

			String points = TextUtils.intFormat (rank.points) + " " + L_points;
			String games = TextUtils.intFormat (rank.games) + " " + L_games;

			// For the games ranking the two stats swap, so the top line always shows the value
			// being ranked.
			if (ret.params.whatRank!=0) {
				String swap = points;
				points = games;
				games = swap;
			}

			String perc = "( " +rank.GetWinPerc()+" )";

			Label lblPts = new Label(points, skin, "label_tiny");
			lblPts.setWidth(w4);
			lblPts.setWrap(true);
			lblPts.setAlignment(Align.center);
			tStats.add(lblPts).width(w4*0.95f).padLeft(paddef).padRight(paddef);

			Label lblMatches = new Label(games, skin, "label_tiny");
			lblMatches.setWidth(w4);
			lblMatches.setWrap(true);
			lblMatches.setAlignment(Align.center);
			lblMatches.setColor(COLOR_TEXT2);
			tStats.row();
			tStats.add(lblMatches).width(w4*0.95f).padLeft(paddef).padRight(paddef);

			// The win percentage line is added only when the player's data asks for it.
			if (rank.showPercentage) {
				Label lblPerc = new Label(perc, skin, "label_tiny");
				lblPerc.setWidth(w4);
				lblPerc.setWrap(true);
				lblPerc.setAlignment(Align.center);
				lblPerc.setColor(COLOR_TEXT3);
				tStats.row();
				tStats.add(lblPerc).width(w4*0.95f).padLeft(paddef).padRight(paddef);
			}
            this.setTouchable(Touchable.enabled);

			this.pad(paddef);
		}
	}

	/**
	 * A press held at least 1200 ms on the same row counts as a long press.
	 */
	private static final long MILLIS_TO_LONG_PRESS_PLAYER = 1200;
    ClickListener listenerLongPress = new ClickListener() {

        private long actorTimeTouchDown = 0;
        private int actorUserIdTouchDown = 0;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            super.touchDown(event, x, y, pointer, button);

            actorTimeTouchDown = 0;
            actorUserIdTouchDown = 0;
            if (event != null && event.getListenerActor() != null) {
                LeaderboardData.Player player = (LeaderboardData.Player) event.getListenerActor().getUserObject();
                if (player != null) {
                    actorUserIdTouchDown = player.userId;
                    actorTimeTouchDown = System.currentTimeMillis();
                }
            }
            return true;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (event != null && event.getListenerActor() != null) {
                LeaderboardData.Player player = (LeaderboardData.Player) event.getListenerActor().getUserObject();
                if (player != null) {
                    if ((player.userId== actorUserIdTouchDown)
                            && (System.currentTimeMillis() - actorTimeTouchDown >= MILLIS_TO_LONG_PRESS_PLAYER)) {
                        BlockUser(player.name);
                    }
                }
            }
        }
    };

    /**
     * Asks for confirmation with a Yes/No question that names the player. Yes opens a user report
     * marked as coming from the leaderboard, and a finished report fetches the ranking again. The
     * square-bracket tags are libGDX colour markup, and [] returns to the previous colour.
     */
    private void BlockUser(final String userNick) {
        //ask whether to block that userNick
		final String TEXT_QUESTION = Messages.GET(appGlobalI,Messages.UserReport_ButtonBlock)+":[#80FF80] "+userNick+"[]\n" +
				"[#FFA0A0]"+ Messages.GET(appGlobalI,Messages.UserReport_Text2)+"[]\n"+
				Messages.GET(appGlobalI,Messages.UserReport_continue);

		final WindowQuestion wdialog =  new WindowQuestion(appGlobalI.GetSkin(), Messages.GET(appGlobalI,Messages.UserReport_title),
				TEXT_QUESTION,
				Messages.GET(appGlobalI, Messages.Yes),
				Messages.GET(appGlobalI, Messages.No),
				new WindowQuestion.WindowQuestionListenerYes()
				{
					@Override
					public void PressedYes() {
						WindowUserReport.Show(appGlobalI,stage, screenInterface, 0, userNick, WindowUserReport.FromWhereReported.LEADER_BOARD,
								new WindowUserReport.WindowUserReportListener() {
									@Override
									public void Reported() {
										GetData();
									}
                        });
					}
				}
		);
		wdialog.show(stage);

    }

}
