package com.lorvera.projects.wordsearch;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * The challenges of one month, the month of GameConfig.calendar_date; months run from the first
 * challenge (COTD.FIRST_DATE_AVAILABLE) to today's. Each day shows its state, and picking a day
 * plays its challenge.
 */
public class CalendarScreen extends AbstractScreen {
    // Day colours by COTD state (ready, started, finished); a day without a challenge is dark.
    static final Color[] DAY_COLORS = {null, new Color(0x3F7FC8FF), new Color(0xCB7922FF), new Color(0x00BA42FF)};

    public CalendarScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_CALENDAR, returnScreen);
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        GameConfig config = ag.GetGameConfig();
        Preferences prefs = ag.GetPreferences();
        NewStageBack();
        LocalDate month = ToDate(config.calendar_date).withDayOfMonth(1);
        int today = DateTimeUtils.dateToday();
        Locale locale = new Locale(config.GetLangCode());
        float size = Math.min(stage.getWidth(), stage.getHeight() * 0.6f) / 8;

        Table table = new Table();
        table.setFillParent(true);
        table.add(new Label(ag.LANG_GET("menu_challenge_cotd"), ag.GetSkin(), "label_big")).colspan(7).pad(ag.pad);
        table.row();
        TextButton prev = ButtonCreate("<", GameScreen.COLOR_BUTTON, FromDate(month) > COTD.FIRST_DATE_AVAILABLE, () -> MonthMove(-1));
        prev.setName("prev");
        table.add(prev).size(size);
        String title = month.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, locale) + " " + month.getYear();
        table.add(new Label(title, ag.GetSkin())).colspan(5);
        TextButton next = ButtonCreate(">", GameScreen.COLOR_BUTTON, FromDate(month.plusMonths(1)) <= today, () -> MonthMove(1));
        next.setName("next");
        table.add(next).size(size);
        table.row();
        for (DayOfWeek day : DayOfWeek.values())
            table.add(new Label(day.getDisplayName(TextStyle.SHORT, locale), ag.GetSkin(), "label_small")).pad(ag.pad / 4);
        // Weeks start on Monday: a month starting on a Wednesday leaves two cells empty.
        int blanks = month.getDayOfWeek().getValue() - 1;
        for (int i = 0; i < blanks; i++) {
            if (i == 0) table.row();
            table.add();
        }
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            if ((blanks + day - 1) % 7 == 0) table.row();
            final int date = FromDate(month.withDayOfMonth(day));
            boolean open = date >= COTD.FIRST_DATE_AVAILABLE && date <= today;
            TextButton button = ButtonCreate(String.valueOf(day), DAY_COLORS[COTD.GetStateFinished(prefs, date) + 1], open, () -> Play(date));
            button.setName("day" + date);
            table.add(button).size(size).pad(ag.pad / 4);
        }
        table.row();
        // The legend: a label in each state's colour.
        Table legend = new Table();
        for (int state = COTD.STATE_READY; state <= COTD.STATE_FINISHED; state++) {
            Label label = new Label(ag.LANG_GET("calendar_state" + state), ag.GetSkin(), "label_small");
            label.setColor(DAY_COLORS[state]);
            label.setAlignment(Align.center);
            legend.add(label).pad(ag.pad / 2);
        }
        table.add(legend).colspan(7).pad(ag.pad);
        table.row();
        table.add(ButtonCreate(ag.LANG_GET("game_back"), GameScreen.COLOR_BUTTON, true, this::ScreenPrevious)).colspan(7).width(size * 4).height(size * 0.8f);
        stage.addActor(table);
    }

    private void MonthMove(int months) {
        GameConfig config = GetAppGlobal().GetGameConfig();
        config.calendar_date = FromDate(ToDate(config.calendar_date).withDayOfMonth(1).plusMonths(months));
        RebuildStage();
    }

    /**
     * A day not played yet gets a new challenge saved and marked started; a saved one goes on.
     */
    private void Play(int date) {
        AppGlobal ag = GetAppGlobal();
        Preferences prefs = ag.GetPreferences();
        String code = GameState.GAMEMODE_COTD_CODE + date;
        if (prefs.getString(code).isEmpty())
            GameState.SaveNewGameCOTD(ag, date);
        else
            prefs.putString("lastcode", code).flush();
        if (COTD.GetStateFinished(prefs, date) == 0) COTD.PutStarted(prefs, date);
        ChangeScreenGameWithAd();
    }

    // 20180501 is 1 May 2018.
    private static LocalDate ToDate(int date) {
        return LocalDate.of(date / 10000, date / 100 % 100, date % 100);
    }

    private static int FromDate(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }
}
