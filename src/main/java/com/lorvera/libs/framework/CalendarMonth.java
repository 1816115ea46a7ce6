package com.lorvera.libs.framework;

import com.LibJava.Utils.DateTimeUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.IntUnaryOperator;

/**
 * The challenges of one month, the month of GameConfigBase.calendar_date, as a table the games'
 * calendar screens show; months run from the first challenge to today's. Each day shows its
 * state, and picking a day hands its date (yyyymmdd) to the game.
 */
public class CalendarMonth {
    // Day colours by state (ready, started, finished); a day without a challenge is dark.
    public static final Color[] DAY_COLORS = {null, new Color(0x3F7FC8FF), new Color(0xCB7922FF), new Color(0x00BA42FF)};
    private static final int STATE_READY = 1, STATE_FINISHED = 3;

    /**
     * Builds the screen's stage anew with the month; dayState gives a day's stored state: 0 ready,
     * 1 started, 2 finished (COTD.GetStateStored).
     */
    public static void Create(final AbstractScreenBase<?, ?> screen, final GameConfigBase config, int firstDate, Color colorButton,
                               IntUnaryOperator dayState, final IntConsumer play) {
        AppGlobalBase ag = screen.GetAppGlobal();
        LocalDate month = DateTimeUtils.toLocalDate(config.calendar_date).withDayOfMonth(1);
        int today = DateTimeUtils.dateToday();
        Locale locale = new Locale(config.GetLangCode());
        Table table = screen.NewStageTable(ag.LANG_GET("menu_challenge_cotd"), 7);
        float size = Math.min(screen.stage.getWidth(), screen.stage.getHeight() * 0.6f) / 8;
        TextButton prev = screen.ButtonCreate("<", colorButton, DateTimeUtils.fromLocalDate(month) > firstDate, () -> MonthMove(screen, config, -1));
        prev.setName("prev");
        table.add(prev).size(size);
        String title = month.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, locale) + " " + month.getYear();
        table.add(new Label(title, ag.GetSkin())).colspan(5);
        TextButton next = screen.ButtonCreate(">", colorButton, DateTimeUtils.fromLocalDate(month.plusMonths(1)) <= today, () -> MonthMove(screen, config, 1));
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
            final int date = DateTimeUtils.fromLocalDate(month.withDayOfMonth(day));
            boolean open = date >= firstDate && date <= today;
            TextButton button = screen.ButtonCreate(String.valueOf(day), DAY_COLORS[dayState.applyAsInt(date) + 1], open, () -> play.accept(date));
            button.setName("day" + date);
            table.add(button).size(size).pad(ag.pad / 4);
        }
        table.row();
        // The legend: a label in each state's colour.
        Table legend = new Table();
        for (int state = STATE_READY; state <= STATE_FINISHED; state++) {
            Label label = new Label(ag.LANG_GET("calendar_state" + state), ag.GetSkin(), "label_small");
            label.setColor(DAY_COLORS[state]);
            label.setAlignment(Align.center);
            legend.add(label).pad(ag.pad / 2);
        }
        table.add(legend).colspan(7).pad(ag.pad);
        table.row();
        table.add(screen.ButtonCreate(ag.LANG_GET("game_back"), colorButton, true, screen::ScreenPrevious)).colspan(7).width(size * 4).height(size * 0.8f);
    }

    private static void MonthMove(AbstractScreenBase<?, ?> screen, GameConfigBase config, int months) {
        config.calendar_date = DateTimeUtils.fromLocalDate(DateTimeUtils.toLocalDate(config.calendar_date).withDayOfMonth(1).plusMonths(months));
        screen.RebuildStage();
    }
}
