/*
 * Builds and runs the word list panel beside a word search grid. Create reads the words from the
 * game state and sorts them. It then picks a column count and font that fit the width, and sizes a
 * background box inside the given position. When that box would reach the buttons area it becomes
 * scrollable, with a border, a scroll icon and a cover. WordsUpdate then lays out one label per
 * word, striking found words. Create must run first, since Update, IsPointerInside and
 * WordsShow/WordsHide all rely on the words, layer and rectangles it sets.
 */
package com.lorvera.projects.wordsearch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.utils.MyFonts;
import com.lorvera.libs.utils.UIActorCreator;
import com.lorvera.libs.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ControlWords {
    AppGlobal appGlobal;
    GameState gameState;
    MyAssets assets;
    ArrayList<Word> words;
    /**
     * This is the caller's own Rectangle, not a copy, so the height cut in Create changes it for
     * the caller too.
     */
    Rectangle position; //where is located
    Rectangle backRect; //where backgound is located (centered in a position)
    Table layer;
    int numcols;
    float sizeCol;
    Image imageViewScroll = null;
    Image imageViewBorder = null;
    Image imageViewCover = null;
    boolean canBeTouched = false;
    /**
     * Only margin has an explicit start value; Create sets it to one character width.
     */
    float pad,pad2,pad4,wordHeight,margin = 0f;
    String font = "default", words_title = "";
    boolean showing = false;

    public void Create(AppGlobal appGlobal, Stage stage, Table layer, Rectangle position, Rectangle buttonsPosition, GameState gameState) {

        this.appGlobal = appGlobal;
        this.assets = appGlobal.GetAssets();
        this.position = position;
        this.layer = layer;
        this.gameState = gameState;

        // This local copy shadows the field for the rest of Create.
        float pad = appGlobal.pad;
        this.pad = pad;
        pad2 = pad/2f;
        pad4 = pad/4f;

        boolean portrait = stage.getWidth() < stage.getHeight();

        // The title bar's height is taken out of the list area here and added back when the panel
        // rectangle pos is built.
        float topBarHeight = appGlobal.charsizey * 2.1f;
        position.height -= topBarHeight;

        Theme theme = appGlobal.GetGameConfig().GetTheme();

        // With every sortPosition at 0, the sort puts unfound words first and each group in String
        // order.
        words = GetWords();
        Collections.sort(words);

        int nwords = words.size();
        // Up to 14 words use two columns, more use three; e.g. 20 words start with 3.
        if ( nwords <= 14)
            numcols = 2;
        else
            numcols = 3;

        int larger = GetLargerSizeWord(words);

        // In landscape, three columns fall back to two when three widths of the longest word plus
        // 1.5 characters, at the tiny font factor, exceed the width.
        if (!portrait) {
            if (numcols == 3) {
                if ((larger + 1.5f) * 3f * MyFonts.GetFactorTiny() * appGlobal.charsizex > position.width )
                    numcols = 2;
            }
        }

        // Ceiling division: 20 words in 3 columns gives (20+2)/3 = 7 rows.
        int numrows = (nwords + numcols -1)/numcols;

        // Row height as a multiple of text height; fewer words get more spacing between rows.
        float font_height_ratio;
        if (nwords <= 9)
            font_height_ratio = 2.5f;
        else if (nwords <= 18)
            font_height_ratio = 2.0f;
        else if (nwords <= 30)
            font_height_ratio = 1.5f;
        else
            font_height_ratio = 1.3f;

        margin = appGlobal.charsizex;
        font = "default";

        // try fonts from bigger to smaller until the columns fit in width
        for (int tryNumber = 1; tryNumber <= 3; tryNumber ++) {
            // At 40 or more words the default font is skipped; in landscape at 50 or more the
            // small font is skipped too, leaving only tiny.
            if (nwords >= 40 && tryNumber == 1 ) continue;
            if (!portrait && nwords >= 50 && tryNumber <= 2 ) continue;

            float f = 1.0f;
            switch (tryNumber) {
                case 2:
                    f = MyFonts.GetFactorSmall();
                    font = "label_small";
                    break;
                case 3:
                    f = MyFonts.GetFactorTiny();
                    font = "label_tiny";
                    break;
                default:
                    font = "default";
            }
            // Example: 3 columns, factor 1, charsizex 20, longest word 9 gives 3*20*1.15*10 = 690,
            // which must be under width minus both margins. If no try fits, font stays
            // "label_tiny" from the last pass.
            float widthNeeded = numcols * f * appGlobal.charsizex * 1.15f * (larger + 1);
            if (widthNeeded < position.width - (margin *2) ) {
                break;
            }
        }

        wordHeight = UIUtils.GetTextHeight(appGlobal.GetSkin(), font) * font_height_ratio;

        // Columns split the inner width evenly, whatever the word lengths.
        sizeCol = ( position.width - (margin*2)) / numcols;
        backRect = new Rectangle(position.x + pad2, position .y, position.width - pad2*2, (wordHeight * numrows) + (margin*2));

        // Up to 10 passes; each overflowing, scrollable pass shrinks the row ratio by 5% (e.g.
        // 2.0, 1.9, 1.805) until it falls to 1.3 or below.
        for (int tryNumber = 1; tryNumber <= 10; tryNumber ++) {
            backRect = new Rectangle(position.x + pad2, position .y, position.width - pad2*2, (wordHeight * numrows) + (margin*2));
            if (position.height > backRect.height) {
                //big enoguh to fit inside position
                backRect.y = backRect.y + (position.height - backRect.height )/2;  //centered
                canBeTouched = false; //fit list in position
                break;
            }
            else {
                // The box keeps its top level with the top of position and extends below
                // position.y by the overflow.
                backRect.y = backRect.y - (backRect.height - position.height); //adjust backRect y postion to fit position
                // Overflow that stops above the buttons area plus a margin is left as is, without
                // scrolling.
                canBeTouched = backRect.y <=  (buttonsPosition.y + buttonsPosition.height + margin); //scrollable when it reaches the buttons area
                if ( !canBeTouched ) {
                    break;
                }
                if ( font_height_ratio > 1.3f ) {
                    font_height_ratio *= 0.95f;
                    wordHeight = UIUtils.GetTextHeight(appGlobal.GetSkin(), font) * font_height_ratio;
                }
                else {
                    break; //next do not improve anything
                }
            }
        }

        // In landscape a list that fits is raised by a quarter of the free height, above the
        // centre, once the gap is over 10.
        if (!portrait) {
            if ( position.height > backRect.height ) {
                float vspace = position.height - backRect.height;
                if (vspace > 10)
                    backRect.y += (vspace * 0.25f);
            }
        }

        Color color_back = theme.wordsearch. colorBack;
        // A copy, so setting the alpha to 0.66 leaves the theme's color unchanged.
        Color color_border = new Color(theme.wordsearch. colorLetterGiven);
        color_border.a = 0.66f;

        Rectangle pos = new Rectangle(backRect);
        pos.height += topBarHeight;
        Image imageViewFull_ = appGlobal.GetAssets().GetPanels().PanelCreate(pos, color_back);
        // The border is only built for a scrollable list and stays hidden until WordsShow.
        if (canBeTouched) {
            Rectangle posBorder = new Rectangle(pos);
            posBorder.x -= pad4;
            posBorder.width += pad4*2;
            posBorder.y -= pad2;
            posBorder.height += pad4 + pad2;
            Image imageViewBorder_ = appGlobal.GetAssets().GetPanels().PanelCreate(posBorder, color_border);
            layer.addActor(imageViewBorder_);
            this.imageViewBorder = imageViewBorder_;
            imageViewBorder_.setVisible(false);
        }

        // Added after the border so the panel draws over it.
        layer.addActor(imageViewFull_);

        Image imageViewTitle = appGlobal.GetAssets().GetPanels().TitleCreate(pos, topBarHeight, color_border);
        layer.addActor(imageViewTitle);

        float xc = imageViewTitle.getX() + imageViewTitle.getWidth() / 2f;
        float yc = imageViewTitle.getY() + imageViewTitle.getHeight() / 2f;

        WordsUpdate();

        Label label = new Label(words_title, appGlobal.GetSkin());
        UIUtils.LabelScaleToFitW(label, imageViewTitle.getWidth() - pad * 2);
        label.setPosition(xc, yc, Align.center);
        label.setColor(theme.wordsearch.colorBack);
        layer.addActor(label);


        // The scroll icon sits at the bottom right of position and ignores touches so they reach
        // the layer. The cover is filled with the UI background color and hides the part of the
        // panel below position.y.
        if (canBeTouched) {
            float but_size = appGlobal.charsizex * 2.5f;
            imageViewScroll = new Image(assets.GetUIControlsTextureRegion("butscroll"));
            imageViewScroll.setPosition(backRect.x + backRect.width - but_size, position.y);
            imageViewScroll.setSize(but_size, but_size);
            imageViewScroll.setTouchable(Touchable.disabled);
            layer.addActor(imageViewScroll);

            imageViewCover = UIActorCreator.Rectangle(theme.ui.colorBack, backRect.x , imageViewFull_.getY(), backRect.width, position.y - imageViewFull_.getY() );
            layer.addActor(imageViewCover);
        }
    }

    /**
     * Only a scrollable list claims touches, tested against position after its height was cut.
     */
    public boolean IsPointerInside(float x,float y) {
        if (!canBeTouched) return false; //not touchable
        return position.contains(x,y);
    }

    public void WordsShow( ) {
        ShowHide(true);
    }

    public void WordsHide( ) {
        ShowHide(false);
    }


    /**
     * A repeated call with the same value does nothing. Showing brings the layer to the front and
     * hides the icon and cover so the whole list shows, framed by the border; hiding reverses all
     * of this.
     */
    private void ShowHide(boolean show) {
        if (show != showing) {
            showing = show;
            if (showing) {
                layer.setZIndex( 9999 );
                if (imageViewScroll != null)
                    imageViewScroll.setVisible(false);
                if (imageViewCover != null)
                    imageViewCover.setVisible(false);
                if (imageViewBorder != null)
                    imageViewBorder.setVisible(true);
            }
            else {
                layer.setZIndex( 0);
                if (imageViewScroll != null)
                    imageViewScroll.setVisible(true);
                if (imageViewCover != null)
                    imageViewCover.setVisible(true);
                if (imageViewBorder != null)
                    imageViewBorder.setVisible(false);
            }
        }
    }

    /**
     * Labels go in row-major order from the top of backRect: col wraps at numcols and row then
     * moves down one wordHeight.
     */
    private void WordsUpdate() {
        Theme theme = appGlobal.GetGameConfig().GetTheme();
        float x = backRect.x + margin;
        float y = backRect.y;

        // A 1x1 texture source in colorFound for the strike lines, disposed once every word is
        // placed.
        Pixmap pixmap = new Pixmap (1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(theme.wordsearch.colorFound);
        pixmap.fill();

        // The strike is 10% of the text height, with a floor of 1.
        float thickness = Math.max(1f, UIUtils.GetTextHeight(appGlobal.GetSkin(), font) * 0.1f);

        // libGDX Color.toString gives RRGGBBAA hex, so the first six characters make a color
        // markup tag without alpha.
        String color_init_tag_2 = "[#" + theme.wordsearch.colorLetterGiven.toString().substring(0, 6) + "]";

        int col = 0, row = 0;

        for (Word word : words ) {
            float xc = x + (sizeCol*col);
            float yc = y + backRect.height - wordHeight - margin - (wordHeight*row);

            Label label = new Label(word.word, appGlobal.GetSkin(),font);
            label.setPosition(xc, yc);
            label.setTouchable(Touchable.disabled);

            // Found words are tinted directly; unfound words carry the markup tag so Update can
            // recolor parts of them later.
            if (word.isFound) {
                label.setColor(theme.wordsearch.colorFound);
            } else {
                label.setText(color_init_tag_2 + word.word);
            }
            layer.addActor(label);
            word.labelActor = label;

            if ( word.isFound) {
                Rectangle textSize = UIUtils.GetTextSize(appGlobal.GetSkin(),font, word.word);
                // The strike is drawn at 70% of the text height above the label's y, across the
                // word's measured width.
                float y1 = yc + (textSize.height*0.7f);
                Image strike = UIActorCreator.Line(pixmap, xc, y1, textSize.width, true, thickness);
                layer.addActor(strike);
                word.strikeActor = strike;
            }
            col += 1;
            if (col >= numcols) {
                col = 0;
                row += 1;
            }
        }
        pixmap.dispose();
    }


    /**
     * For each unfound word with a label, a selection shorter than the word and matching its start
     * is drawn in the selection color, the rest in the given color. Example: "CA" on "CAT" gives
     * the selection tag + "CA" + the given tag + "T". A selection that no longer matches resets a
     * word marked selected. An empty selection matches every unfound word; a selection as long as
     * the word never matches.
     */
    public void Update(GameState gameState, String word_selected) {
        Theme theme = appGlobal.GetGameConfig().GetTheme();
        String color_selected_2 = "[#" + theme.wordsearch.colorSelection.toString().substring(0, 6) + "]";
        String color_init_tag_2 = "[#" + theme.wordsearch.colorLetterGiven.toString().substring(0, 6) + "]";

        int word_selected_len = word_selected.length();
        for (Word word : words ) {
            if ( word.isFound || word.labelActor == null)
                continue;
            if (word_selected_len < word.word.length() && word_selected.equals(word.word.substring(0,word_selected_len) ) ) {
                word.isSelected = true;
                if (word.labelActor != null)
                    word.labelActor.setText(color_selected_2 + word_selected + color_init_tag_2 + word.word.substring(word_selected_len) );
            }
            else {
                if (word.isSelected) {
                    word.labelActor.setText( color_init_tag_2 + word.word);
                }
            }
        }
    }


    /**
     * Returns the longest word's length, or 0 for null or empty input.
     */
    private int GetLargerSizeWord( ArrayList<Word> words) {
        int ret = 0;
        if (words == null || words.size() == 0)
            return ret;
        for (Word word : words ) {
            ret = Math.max(ret, word.word.length());
        }
        return ret;
    }

    private ArrayList<Word> GetWords( ) {

        ArrayList<Word> ret = new ArrayList<>();

        int nwords = gameState.wordsearchData.words.size();

        // Title has no space before the count, e.g. "Animals(12)", and the count includes found
        // words.
        words_title = gameState.wordsearchData.params.title + "(" + nwords + ")";
        for (int w = 0; w < nwords; w++) {
            WordSearchData.WordPos wp = gameState.wordsearchData.words.get(w);
            // Every word starts with sortPosition 0, in data order, found as the data has it.
            ret.add(new Word(0,wp.word, wp.found));
        }
        return ret;
    }

    /**
     * One entry of the list, holding its text, found flag and the actors built for it.
     */
    private class Word implements Comparable<Word> {
        String word;
        int sortPosition;
        boolean isFound;
        Label labelActor;
        Image strikeActor;
        boolean isSelected;
        Word (  String word) {
            this.sortPosition = 0;
            this.labelActor = null;
            this.strikeActor = null;
            this.word = word;
            this.isFound = false;
            this.isSelected = false;
        }

        Word (  String word, boolean isFound ) {
            this.sortPosition = 0;
            this.labelActor = null;
            this.strikeActor = null;
            this.word = word;
            this.isFound = isFound;
            this.isSelected = false;
        }

        Word (  int sortPosition, String word, boolean isFound ) {
            this.sortPosition = sortPosition;
            this.labelActor = null;
            this.strikeActor = null;
            this.word = word;
            this.isFound = isFound;
            this.isSelected = false;
        }

        /**
         * Unfound words come before found ones. Within a group, a positive sortPosition on the
         * other word means order by position; otherwise order by String.compareTo, which is
         * case-sensitive.
         */
        public int compareTo(Word d) {
            if (isFound == d.isFound) {
                if (d.sortPosition > 0)
                    return Integer.compare(sortPosition, d.sortPosition);
                else
                    return word.compareTo(d.word);
            } else
                return (isFound ? 1 : -1);
        }
    }

}
