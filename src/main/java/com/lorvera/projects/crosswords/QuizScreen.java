package com.lorvera.projects.crosswords;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Practice: a definition from the word list and four words to choose from; the right one adds to
 * the score. The score, "right;asked", is kept under the code "quizlastcode" names, one per
 * language: "quiz_modedef_2" is the English one.
 */
public class QuizScreen extends AbstractScreen {
    static final int CHOICES = 4;

    final String code;
    final ArrayList<String[]> list; // {word, definition}
    int right, asked;
    String[] question;
    final ArrayList<String> choices = new ArrayList<String>();
    int answered = -1; // the choice picked for this question, -1 before

    public QuizScreen(MainGame mainGame, int returnScreen) {
        super(mainGame, MainGame.SCREEN_QUIZ, returnScreen);
        code = GetAppGlobal().GetPreferences().getString("quizlastcode");
        list = CrosswordDefinition.LoadWords(Integer.parseInt(code.substring(code.lastIndexOf('_') + 1)));
        String[] score = GetAppGlobal().GetPreferences().getString(code, "0;0").split(";");
        right = Integer.parseInt(score[0]);
        asked = Integer.parseInt(score[1]);
        NextQuestion();
    }

    // A word at random, and its choices: it and three others, in random order.
    private void NextQuestion() {
        ArrayList<String[]> words = new ArrayList<String[]>(list);
        Collections.shuffle(words, GetAppGlobal().GetRandom());
        question = words.get(0);
        choices.clear();
        for (int i = 0; i < CHOICES; i++) choices.add(words.get(i)[0]);
        Collections.shuffle(choices, GetAppGlobal().GetRandom());
        answered = -1;
    }

    @Override
    public void RebuildStage() {
        AppGlobal ag = GetAppGlobal();
        Table table = NewStageTable(ag.LANG_GET("menu_practice"), 1);
        float width = Math.min(stage.getWidth(), stage.getHeight()) * 0.9f, height = ag.charsizey * 3;
        Label score = new Label(ag.LANG_GET("quiz_score") + ": " + right + " / " + asked, ag.GetSkin());
        score.setName("score");
        table.add(score);
        table.row();
        Label definition = new Label(question[1], ag.GetSkin(), "label_big");
        definition.setWrap(true);
        definition.setAlignment(Align.center);
        table.add(definition).width(width).pad(ag.pad * 2);
        table.row();
        // Once answered, the right word shows right, and a wrong pick wrong.
        for (int i = 0; i < CHOICES; i++) {
            final int c = i;
            Color color = GameScreen.COLOR_BUTTON;
            if (answered >= 0 && choices.get(i).equals(question[0])) color = GameScreen.COLOR_RIGHT;
            else if (answered == i) color = GameScreen.COLOR_WRONG;
            TextButton button = ButtonCreate(choices.get(i), color, true, () -> Answer(c));
            button.setName("choice" + i);
            table.add(button).width(width * 0.8f).height(height).pad(ag.pad / 4);
            table.row();
        }
        TextButton next = ButtonCreate(ag.LANG_GET("quiz_next"), CustomScreen.COLOR_CHOSEN, answered >= 0, () -> {
            NextQuestion();
            RebuildStage();
        });
        next.setName("next");
        table.add(next).width(width * 0.6f).height(height).padTop(ag.pad * 2);
        table.row();
        table.add(ButtonCreate(ag.LANG_GET("game_back"), Color.GRAY, true, this::ScreenPrevious)).width(width * 0.4f).height(height * 0.8f).pad(ag.pad);
    }

    // The first pick of a question counts: the score is kept at once.
    void Answer(int choice) {
        if (answered >= 0) return;
        answered = choice;
        asked++;
        if (choices.get(choice).equals(question[0])) right++;
        GetAppGlobal().GetPreferences().putString(code, right + ";" + asked).flush();
        RebuildStage();
    }
}
