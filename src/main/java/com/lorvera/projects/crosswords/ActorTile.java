package com.lorvera.projects.crosswords;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A letter tile: the region in the actor's colour with the letter centred on it. A touch hands
 * the tile and its letter to the handler.
 */
public class ActorTile extends Actor {

    public interface ActorTileEventTouch {
        boolean LetterTouched(ActorTile tile, char letter);
    }

    private final char letter;
    private final TextureRegion region;
    private final BitmapFont font;
    private final GlyphLayout layout = new GlyphLayout();
    private final Color baseColor = new Color(Color.WHITE);

    public ActorTile(char letter, TextureRegion region, BitmapFont font, final ActorTileEventTouch handler) {
        this.letter = letter;
        this.region = region;
        this.font = font;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return handler != null && handler.LetterTouched(ActorTile.this, ActorTile.this.letter);
            }
        });
    }

    /**
     * Turns the tile to the colour in timeIn seconds, then back to its own in timeOut; a new blink
     * replaces the running one.
     */
    public void SetBlink(Color color, float timeIn, float timeOut) {
        clearActions();
        addAction(Actions.sequence(Actions.color(color, timeIn), Actions.color(baseColor, timeOut)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
        batch.setColor(Color.WHITE);
        layout.setText(font, String.valueOf(letter));
        font.draw(batch, layout, getX() + (getWidth() - layout.width) / 2, getY() + (getHeight() + layout.height) / 2);
    }
}
