/*
 * Loads and holds the solitaire game's texture atlases, fonts and sounds, and maps game values
 * (cards, deck types, fountain piles, languages, particle types) to named regions in those
 * atlases. load() has to run first, since every getter reads atlases it creates, and it calls
 * appGlobal.LoadingProgress_STEP() eleven times as it goes. The card atlas and the background
 * texture are swapped later on demand: loadDeck replaces cardsAtlas only when the deck's asset
 * file name changes, and loadBackground disposes the previous background texture each time.
 * PlaySound chooses among the loaded Sound objects and plays nothing when GameConfig has sounds
 * off.
 */
package com.lorvera.projects.solitarios;

import com.LibJava.Utils.TextUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvera.libs.cards.Card;
import com.lorvera.libs.cards.DeckType;
import com.lorvera.libs.framework.MyAssetsInterface;
import com.lorvera.libs.utils.MyFonts;

public class MyAssets implements MyAssetsInterface {
    private final AppGlobal appGlobal;
    public MyAssets(AppGlobal appGlobal) {
        this.appGlobal = appGlobal;
    }

    /**
     * Region names in uiControlsAtlas; of these, this class itself looks up only UI_SHADOW.
     */
    public static final String UI_BOX0 = "grey_box";
    public static final String UI_BOX1 = "blue_boxCheckmark";
    public static final String UI_BUTMENU1 = "butmenu1";
    public static final String UI_BUTMENU2 = "butmenu2";
    public static final String UI_BUTSETTINGS = "butsettings";
    public static final String UI_BUTCLOSE = "butclose";
    public static final String UI_SHADOW = "shadow";
    public static final String UI_CARDBORDERG = "cardborderg";
    public static final String UI_CARDBORDERR = "cardborderr";
    public static final String UI_BUTUNDO = "butundo";
    public static final String UI_BUTGAME = "butgame";
    public static final String UI_BUTEXIT = "butexit";
    public static final String UI_SOLNEW_EN = "solnew_en";
    public static final String UI_SOLNEW_ES = "solnew_es";

    /**
     * Ids passed to PlaySound; any value outside 1..7, SOUND_MENU included, falls to its default
     * branch and plays the click sound.
     */
    public static final int SOUND_CARD = 1;
    public static final int SOUND_THROW = 2;
    public static final int SOUND_TICK = 3;
    public static final int SOUND_APPLAUSE = 4;
    public static final int SOUND_OK = 5;
    public static final int SOUND_REDEAL = 6;
    public static final int SOUND_FOUNTAIN = 7;

    public static final int SOUND_MENU = 8;

    /**
     * Set by loadBackground, either as the whole loaded background texture or as the back99 region
     * of backgroundsAtlas.
     */
    public TextureRegion backgroundRegion;

    /**
     * Owned here and disposed at the start of the next loadBackground call.
     */
    private Texture background;

    public TextureAtlas backgroundsAtlas;
    public TextureAtlas fountainsAtlas;
    public TextureAtlas uiControlsAtlas;
    public TextureAtlas decksSelectionAtlas;
    public TextureAtlas particlesAtlas;
    public TextureAtlas langsAtlas;

    public TextureAtlas gamesAtlas;

    public TextureAtlas cardsReversesAtlas;
    /**
     * Null until the first loadDeck call; it is replaced, with the old atlas disposed, whenever
     * the deck's asset file name changes.
     */
    public TextureAtlas cardsAtlas;

    public TextureAtlas quarzoappsAtlas;

    /**
     * Also returned as the fallback region when a card is null or its region is missing.
     */
    public TextureRegion cardShadowRegion;

    public MyFonts myFonts;

    public Sound sound_applause, sound_change, sound_bell, sound_tick, sound_chat, sound_fountain, sound_menu;
    /**
     * Four variants each, indexed 0..3 by the nextInt(4) draws in PlaySound.
     */
    public Sound []sounds_card;
    public Sound []sounds_throw;

    /**
     * Asset file name of the loaded cardsAtlas, which loadDeck compares against to skip reloading;
     * deckTypeCurrent starts null, so the first GetCardTextureRegion call with a non-null deck
     * type goes through loadDeck.
     */
    public String cardsNameCurrent = "";
    public DeckType deckTypeCurrent = null;


    private Texture loadTexture (String file) {
        return new Texture(Gdx.files.internal(file));
    }

    private Sound loadSound (String file) {
        return Gdx.audio.newSound(Gdx.files.internal(file));
    }

    public void load() {

        appGlobal.LoadingProgress_STEP();

        backgroundsAtlas = new TextureAtlas(Gdx.files.internal("images/backs.atlas"));
        appGlobal.LoadingProgress_STEP();

        cardsReversesAtlas = new TextureAtlas(Gdx.files.internal("images/rev.atlas"));
        appGlobal.LoadingProgress_STEP();

        // The deck-selection and games atlas file names carry the suffix from
        // appGlobal.GetAPPSufix().
        decksSelectionAtlas = new TextureAtlas(Gdx.files.internal("images/decks"+appGlobal.GetAPPSufix()+".atlas"));
        appGlobal.LoadingProgress_STEP();

        uiControlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
        appGlobal.LoadingProgress_STEP();

        langsAtlas = new TextureAtlas(Gdx.files.internal("images/langs.atlas"));
        appGlobal.LoadingProgress_STEP();

        fountainsAtlas = new TextureAtlas(Gdx.files.internal("images/fountains.atlas"));
        appGlobal.LoadingProgress_STEP();

        particlesAtlas = new TextureAtlas(Gdx.files.internal("images/particles.atlas"));
        appGlobal.LoadingProgress_STEP();

        gamesAtlas = new TextureAtlas(Gdx.files.internal("images/games"+appGlobal.GetAPPSufix()+".atlas"));
        appGlobal.LoadingProgress_STEP();

        // No progress step follows this load; the step after the shadow lookup covers both.
        quarzoappsAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));

        // Needs uiControlsAtlas, so it has to stay after that atlas is loaded.
        cardShadowRegion = uiControlsAtlas.findRegion(UI_SHADOW);

        appGlobal.LoadingProgress_STEP();

        myFonts = new MyFonts();
        myFonts.Load(this.appGlobal);
        appGlobal.LoadingProgress_STEP();


        sounds_card = new Sound[4];
        sounds_throw = new Sound[4];

        sound_applause = loadSound("sounds"+"/applause.wav");
        sound_bell = loadSound("sounds"+"/bell.wav");
        sounds_card[0] = loadSound("sounds"+"/card01.wav");
        sounds_card[1] = loadSound("sounds"+"/card02.wav");
        sounds_card[2] = loadSound("sounds"+"/card03.wav");
        sounds_card[3] = loadSound("sounds"+"/card04.wav");
        sound_change = loadSound("sounds"+"/change01.wav");
        sound_chat = loadSound("sounds"+"/chat.wav");
        sounds_throw[0] = loadSound("sounds"+"/throw01.wav");
        sounds_throw[1] = loadSound("sounds"+"/throw02.wav");
        sounds_throw[2] = loadSound("sounds"+"/throw03.wav");
        sounds_throw[3] = loadSound("sounds"+"/throw04.wav");
        sound_tick = loadSound("sounds"+"/tick.wav");
        sound_menu =  loadSound("sounds"+"/click.wav");
        sound_fountain = loadSound("sounds"+"/tick2.wav");
    }

    /**
     * Plays a SOUND_* sound when sounds are on in GameConfig; a card or a throw sounds as one of
     * its four variants, at random.
     */
    public void PlaySound(int sound) {
        // Returns before any random draw when sounds are off, so a silent call uses up no numbers
        // from the shared generator.
        GameConfig config = appGlobal.GetGameConfig();
        if (!config.sounds) return;
        Sound play;
        switch (sound) {
            case SOUND_CARD: play = sounds_card[appGlobal.GetRandom().nextInt(4)]; break;
            case SOUND_THROW: play = sounds_throw[appGlobal.GetRandom().nextInt(4)]; break;
            case SOUND_TICK: play = sound_tick; break;
            case SOUND_APPLAUSE: play = sound_applause; break;
            case SOUND_OK: play = sound_bell; break;
            case SOUND_REDEAL: play = sound_change; break;
            case SOUND_FOUNTAIN: play = sound_fountain; break;
            default: play = sound_menu;
        }
        play.play(config.sounds_volume);
    }

    //Load the cards depending on the selected deck
    public void loadDeck(DeckType deckTypeNew) {
        // Set before the early return, so deckTypeCurrent tracks the requested type even when two
        // deck types share one asset file and the atlas is kept.
        deckTypeCurrent = deckTypeNew;

        String checkName;
        checkName = DeckType.toAssetsFileName(deckTypeCurrent);

        if (checkName.equals(cardsNameCurrent)) return;

        cardsNameCurrent = checkName;

        // Disposes the old atlas before replacing it, so the regions handed out from it earlier
        // stop being usable.
        if (cardsAtlas != null) cardsAtlas.dispose();
        cardsAtlas = new TextureAtlas(Gdx.files.internal("images/"+cardsNameCurrent+".atlas"));
    }

    public void loadBackground(String backgroundSelected) {
        if (background != null) background.dispose();
        // For "back99" the region comes from backgroundsAtlas, while colorpicker.png is still
        // loaded into background and disposed on the next call.
        if (backgroundSelected.equals("back99")) {
            background = loadTexture("images/" + "colorpicker.png");
            backgroundRegion = backgroundsAtlas.findRegion("back99");
        } else {
            background = loadTexture("images/" + backgroundSelected + ".jpg");
            // Linear filtering smooths the photo when it is scaled to the screen.
            background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            backgroundRegion = new TextureRegion(background);
        }
    }

    public TextureRegion GetCardReverseTextureRegion(String cardReverseId)
    {
        return cardsReversesAtlas.findRegion(cardReverseId);
    }

    /**
     * -1, -2 and -3 name the shuffle, down and clear regions, and 0 names the ace region ("fontA"
     * for poker, "font1" otherwise); any other value is appended to a prefix, so poker 5 gives
     * "fontKp5" and a non-poker 5 gives "font12s5".
     */
    public TextureRegion GetFountainTextureRegion(DeckType deckType, int cnum){
        String fountain_reg;

        if (cnum == -1) {
            fountain_reg = "fontShuffle";
        } else if (cnum == -2 ) {
            fountain_reg = "fontDown";
        } else if (cnum == -3 ) {
            fountain_reg = "fontClear";
        } else if (cnum == 0 && !deckType.IsPokerDeck()){
            fountain_reg = "font1";
        } else if (cnum == 0 && deckType.IsPokerDeck()) {
            fountain_reg = "fontA";
        } else {
            fountain_reg = (deckType.IsPokerDeck() ? "fontKp" : "font12s") + cnum;
        }

        return fountainsAtlas.findRegion(fountain_reg);
    }

    public TextureRegion GetFountainNTextureRegion(int cnum) {
        String regName;

        // 0 gives the clear region; for example 7 gives "fontNum7".
        if (cnum == 0) regName = "fontClear";
        else regName = "fontNum" + cnum;

        return fountainsAtlas.findRegion(regName);
    }

    public TextureRegion GetParticleTextureRegion(int type)
    {
        String regName = "";
        // Type 0 is the circle; every other value, negatives included, gives the star.
        if (type == 0) {
            regName = "particlecircle";
        } else {
            regName = "particlestar";
        }

        return particlesAtlas.findRegion(regName);
    }

    public TextureRegion GetLangTextureRegion(String langCode)  {
        String checkName;
        checkName = langCode;
        // An empty or null code, and any code whose region is missing, falls back to "en"; the
        // result is null only if "en" is missing too.
        if (TextUtils.isEmpty(langCode)) checkName = "en";
        TextureAtlas.AtlasRegion findReg;
        findReg = langsAtlas.findRegion(checkName);
        if (findReg == null) findReg = langsAtlas.findRegion("en");
        return findReg;
    }

    public TextureRegion GetDeckTypeTextureRegion(DeckType deckType)  {
        return decksSelectionAtlas.findRegion(DeckType.toDeckName(deckType));

    }

    public TextureRegion GetCardTextureRegion(DeckType deckType, Card card){
        String regName;
        if (card == null) return NULL_CARD_REGION();

        // Reference comparison with the loaded deck type; on a mismatch loadDeck rebuilds
        // cardsAtlas only if the asset file name differs.
        if (deckType != deckTypeCurrent)
            loadDeck(deckType);

        if (deckType == DeckType.SPANISH40 || deckType == DeckType.SPANISH48 ||deckType == DeckType.SPANISH40_SOL || deckType == DeckType.SPANISH48_SOL){
            // Spanish decks use 12 slots per suit: suit 2, number 3 gives (2-1)*12+3 = 15, so
            // "s15"; a joker is always "s99".
            int cardElem = (card.suit - 1)*12 + card.number;
            regName = TextUtils.StringFormat("s%02d", (card.isJoker() ? 99 : cardElem));
        } else if (deckType == DeckType.SPANISH40_OLD || deckType == DeckType.SPANISH48_OLD){
            int cardElem = (card.suit - 1)*12 + card.number;
            regName = TextUtils.StringFormat("a%02d", (card.isJoker() ? 99 : cardElem));
        } else if (deckType.IsPokerDeck()){
            // Poker decks use 13 slots per suit: suit 4, number 13 gives 3*13+13 = 52, so "p52".
            int cardElem = (card.suit - 1)*13 + card.number;
            regName = TextUtils.StringFormat("p%02d", (card.isJoker() ? 99 : cardElem));
        } else {
            // Any other deck type gets an empty region name; whatever the lookup returns, a null
            // result falls back to the shadow region.
            regName = "";
        }

        TextureRegion tr = cardsAtlas.findRegion(regName);
        if (tr == null) tr = NULL_CARD_REGION();
        return tr;
    }

    private TextureRegion NULL_CARD_REGION() {
        return cardShadowRegion;
    }

    @Override
    public TextureAtlas GetFlagsTextureAtlas() {
        return null;
    }

    @Override
    public TextureAtlas GetAvatarsTextureAtlas() {
        return null;
    }

    @Override
    public TextureAtlas GetReactionsTextureAtlas() {
        return null;
    }

    /**
     * The interface gets the same atlas that the UI_* region names are looked up in.
     */
    @Override
    public TextureAtlas GetUITextureAtlas() {
        return uiControlsAtlas;
    }

    @Override
    public MyFonts GetMyFonts() {
        return myFonts;
    }
}
