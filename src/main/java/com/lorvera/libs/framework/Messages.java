/*
 * Turns the integer ids below into the texts of the shared windows. When the class loads, a
 * reflection pass over its public fields fills NAMES with each constant's value mapped to that
 * field's name. GET reads the bundle for the app's current language code and keeps it, with the
 * code it was read for, in static fields. It then looks up the text under the id's name. The
 * bundle is read again only when the code differs from the cached one, so a change of language
 * costs one reload.
 */
package com.lorvera.libs.framework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * The texts of the shared windows in the app's language. Each id's text is found in
 * "lang/messages_<lang>.properties" under the id's own name: GET(agi, Close) reads "Close".
 */
public class Messages {
    /**
     * Each id's field name is also its property key, written exactly: Save_changes is read under
     * "Save_changes". The values run 1 to 193 with no two alike, because NAMES is keyed by value
     * and a repeated value would leave only one of its names there.
     */
    public static final int Cancel = 1, Close = 2, No = 3, Update = 4, Yes = 5, Accept = 6, Save_changes = 7,
            Avatar_selector = 8, Background_selector = 9, Color_selector = 10, Country_selector = 11,
            FontSize_selector = 12;
    public static final int Blocks_AddNewButton = 13, Blocks_Infotext = 14, Blocks_InfotextNo = 15,
            Blocks_UnBlockText = 16, Blocks_UnBlockTitle = 17;
    public static final int Chat_Option_AddFriend = 18, Chat_Option_Notifications1 = 19,
            Chat_Option_Notifications2 = 20, Chat_Option_Report = 21, Chat_Options = 22;
    public static final int Consent_accept = 23, Consent_ads = 24, Consent_back = 25, Consent_cancel = 26,
            Consent_dialog_text1 = 27, Consent_dialog_text2 = 28, Consent_dialog_text2b = 29,
            Consent_dialog_text3 = 30, Consent_dialog_title = 31, Consent_exit = 32,
            Consent_exit_confirmation = 33, Consent_link_privacy = 34, Consent_linked_privacy_policy = 35;
    public static final int Friends_AddNewButton = 36, Friends_Infotext = 37, Friends_InfotextNo = 38,
            Friends_RemoveText = 39, Friends_RemoveTitle = 40;
    public static final int GameCreate_PRIVATE = 41, GameCreate_PUBLIC = 42,
            GameCreate_errorAtLeast2Humans = 43, GameCreate_option1 = 44, GameCreate_option1t = 45,
            GameCreate_option2 = 46, GameCreate_option2t = 47, GameCreate_option3 = 48,
            GameCreate_option3t = 49, GameCreate_playerAI = 50, GameCreate_playerAIs = 51,
            GameCreate_playerHum = 52, GameCreate_players = 53, GameCreate_release_to_update = 54,
            GameCreate_s_abrev = 55, GameCreate_seconds = 56, GameCreate_tapToSelectPlayer = 57,
            GameCreate_time = 58, GameCreate_timePerMove = 59, GameCreate_title = 60;
    public static final int Games_Error_join_own_game = 61, Games_Text1 = 62, Games_cancelGame = 63,
            Games_createGame = 64;
    public static final int Leaderboard_Day = 65, Leaderboard_Week = 66, Leaderboard_Month = 67,
            Leaderboard_Year = 68, Leaderboard_category_games = 69, Leaderboard_category_points = 70,
            Leaderboard_finished = 71, Leaderboard_games = 72, Leaderboard_global = 73,
            Leaderboard_mypos1 = 74, Leaderboard_mypos2 = 75, Leaderboard_mypos_na = 76,
            Leaderboard_points = 77, Leaderboard_ranking = 78, Leaderboard_title = 79, Leaderboard_wins = 80;
    public static final int Online_Label_online = 81, Online_No_data = 82, Online_Sending_data = 83,
            Online_account_options = 84, Online_finding_game = 85, Online_joining_game = 86,
            Online_loading = 87, Online_removing_game = 88, Online_waiting_opponent = 89;
    public static final int Player_Avatar = 90, Player_Country = 91, Player_E_Mail = 92,
            Player_E_Mail_error1 = 93, Player_E_Mail_error2 = 94, Player_E_Mail_label1 = 95,
            Player_E_Mail_label2 = 96, Player_Name = 97, Player_Name_error1 = 98, Player_Name_error2 = 99,
            Player_Name_label1 = 100, Player_Name_label2 = 101, Player_Password = 102,
            Player_Password_error1 = 103, Player_Password_error2 = 104, Player_Password_label1 = 105,
            Player_Password_label2 = 106, Player_Pin_error1 = 107, Player_Pin_error2 = 108,
            Player_Pin_label1 = 109, Player_Pin_label2 = 110;
    public static final int UserAddFriend_Text1 = 111, UserAddFriend_Text2 = 112;
    public static final int UserAddToFriend_AddFriend = 113, UserAddToFriend_Done = 114;
    public static final int UserBlocks_title = 115;
    public static final int UserDelete_Button = 116, UserDelete_Confirm1_Text = 117,
            UserDelete_Confirm2_Text = 118, UserDelete_Confirm_Hint = 119, UserDelete_Confirm_Value = 120,
            UserDelete_Input1 = 121, UserDelete_Input2 = 122, UserDelete_LabelDelete = 123,
            UserDelete_LabelText = 124;
    public static final int UserEdit_EmailNotVerified = 125, UserEdit_EmailNotVerifiedBut = 126,
            UserEdit_EmailVerified = 127, UserEdit_EmailVerify = 128, UserEdit_Infotext = 129,
            UserEdit_title = 130;
    public static final int UserFriends_title = 131;
    public static final int UserLogin_Forgot_Password = 132, UserLogin_Infotext = 133, UserLogin_login = 134,
            UserLogin_login_label = 135, UserLogin_title = 136;
    public static final int UserPassEdit_Pass_new1 = 137, UserPassEdit_Pass_new2 = 138,
            UserPassEdit_Pass_old = 139, UserPassEdit_button = 140, UserPassEdit_error_nomatch = 141,
            UserPassEdit_title = 142;
    public static final int UserPin_Error = 143, UserPin_Label = 144, UserPin_Ok = 145, UserPin_SendPin = 146,
            UserPin_SentPin = 147, UserPin_but_edit = 148, UserPin_button = 149, UserPin_pin = 150,
            UserPin_title = 151;
    public static final int UserRecover_Infotext = 152, UserRecover_Invalid_NameEmail = 153,
            UserRecover_Name_or_Email = 154, UserRecover_ReCreateGuest = 155, UserRecover_Send_new_pass = 156,
            UserRecover_SentPassword = 157, UserRecover_title = 158;
    public static final int UserReport_ButtonBlock = 159, UserReport_Option1 = 160, UserReport_Option2 = 161,
            UserReport_Option3 = 162, UserReport_Sent1 = 163, UserReport_Sent2 = 164, UserReport_Text1 = 165,
            UserReport_Text2 = 166, UserReport_continue = 167, UserReport_title = 168;
    /**
     * The three orientation texts are GameConfigBase's orientation choices 0, 1 and 2, in that
     * order.
     */
    public static final int Settings_title = 169, Settings_sounds = 170, Settings_sounds_volume = 171,
            Settings_language = 172, Settings_orientation = 173, Settings_orientation0 = 174,
            Settings_orientation1 = 175, Settings_orientation2 = 176, Settings_notifications = 177,
            Settings_theme = 178, Settings_letterFont = 179, Settings_set_level = 180, Settings_fullscreen = 181;
    public static final int Help_title = 182, News_title = 183;
    public static final int Stats_title = 184, Stats_played = 185, Stats_won = 186, Stats_best = 187;
    public static final int Premium_title = 188, Premium_text = 189, Premium_buy = 190, Purchase_unpaid = 191;
    public static final int Coins_title = 192, Coins_offer = 193;

    /**
     * Maps an id value to its field name; filled once by the static block below and only read
     * afterwards.
     */
    private static final IntMap<String> NAMES = new IntMap<>();
    /**
     * The bundle read last; null until the first GET.
     */
    private static I18NBundle texts;
    /**
     * The language code that texts was read for; it matches neither "es" nor "en" at first, so the
     * first GET always loads a bundle.
     */
    private static String textsLang = "";

    static {
        try {
            // getFields lists only public fields, so a new id must be public and static, and every
            // public field here must be an int for getInt(null) to succeed; an id that is not
            // public would have no name in NAMES.
            for (Field field : Messages.class.getFields()) NAMES.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
            // A checked exception cannot leave a static block, so it is rethrown unchecked and the
            // class then fails to initialize.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts are read again when the app's language has changed.
     */
    public static String GET(AppGlobalInterface appGlobalI, int id) {
        // The code is read on every call, so a change of language in the settings takes effect
        // with the next text asked for.
        String lang = appGlobalI.GetGameConfigLangCode();
        if (!lang.equals(textsLang)) {
            // With lang "en", this reads the "lang/messages" bundle for the English locale,
            // decoding it as UTF-8.
            texts = I18NBundle.createBundle(Gdx.files.internal("lang/messages"), new Locale(lang), "UTF-8");
            textsLang = lang;
        }
        // For example, id 2 gives the name "Close", which is the key looked up in the bundle.
        return texts.get(NAMES.get(id));
    }
}
