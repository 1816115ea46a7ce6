/*
 * Builds short scene2d animations on a Table: a burst of small pastel shapes pushed outward from a
 * card's edges, a shower of larger shapes falling across the stage, and a "win" panel that slides
 * in, holds and slides out. Each particle is an ActorParticle given its own move, spin, squash and
 * fade actions, and it removes itself via removeActor once its travel time has elapsed; the
 * panel's actors are not removed here. Every random value comes from appGlobal.GetRandom(), so
 * these effects draw from the app's shared generator. All three methods return at once when table
 * is null.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lorvera.libs.utils.ColorsRandom;

import java.util.Random;

public class Particles {
    /**
     * Base count that CardCreate scales: esperanza_random 0.5 gives 50 particles, and the int cast
     * truncates, so 0.009 or any value of zero or less gives none.
     */
    private static final int NUM_PARTICLES = 100;

    /**
     * Same burst with no start delay.
     */
    public static void CardCreate(final AppGlobal appGlobal, Table table, Rectangle card, float esperanza_random) {
        CardCreate(appGlobal, table, card, esperanza_random, 0);
    }

    public static void CardCreate(final AppGlobal appGlobal, Table table, Rectangle card, float esperanza_random, float delay) {
        if (table == null) return;

        Random rnd;

        rnd = appGlobal.GetRandom();

        // One vector is reused for every particle, as it is read right after being set.
        Vector2 vector = new Vector2();

        int num_particles;
        num_particles = (int)(NUM_PARTICLES * esperanza_random);
        for (int i = 0; i < num_particles; i++) {
            int tipo_forma;
            float size;
            float velocidad_giro;
            float velocidad_escala;
            float velocidad_traslacion;
            float distancia_traslacion;

            tipo_forma = rnd.nextInt(2);

            // Size is 0.4 to 0.6 charsizey, spin and squash cycles take 2 to 4 s, travel takes 1.5
            // to 3.5 s, and the travel distance is 15 to 25 particle sizes.
            size = appGlobal.charsizey * (0.4f + 0.2f * rnd.nextFloat());
            velocidad_giro = (2 + 2 * rnd.nextFloat());
            velocidad_escala = (2 + 2 * rnd.nextFloat());
            velocidad_traslacion = 1.5f + 2 * rnd.nextFloat();
            distancia_traslacion = (15f + 10f * rnd.nextFloat()) * size;

            //posición de partida en el 4 lados de la carta
            float posx = 0, posy = 0;

            // 0 = left, 1 = right, 2 = bottom, 3 = top; Random.nextInt needs a positive bound, so
            // the card's width and height must each be at least 1 after truncation or this throws.
            int posini = rnd.nextInt(4);

            int random_mover = rnd.nextInt(2);

            //lado izquierdo
            if (posini == 0) {
                // Shifted one size past the edge so the particle starts just outside the card.
                posx = card.x - size;
                posy = card.y + rnd.nextInt((int)card.height);
            }
            //lado derecho
            else if (posini == 1) {
                posx = card.x + card.width;
                posy = card.y + rnd.nextInt((int)card.height);
            }
            //lado abajo
            if (posini == 2) {
                posy = card.y - size;
                posx = card.x + rnd.nextInt((int)card.width);
            }
            //lado arriba
            else if (posini == 3) {
                posy = card.y + card.height;
                posx = card.x + rnd.nextInt((int)card.width);
            }

            Color color_elem = ColorsRandom.GetRandomColorPastel(rnd);
            ActorParticle actor = new ActorParticle(appGlobal, tipo_forma, color_elem, size, posx, posy);
            actor.setOrigin(size / 2, size / 2);
            float centerx = card.x + card.width / 2;
            float centery = card.y + card.height / 2;

            // The ray from the card centre through the start point, stretched to the travel
            // distance: centre (100,100) and start (40,130) give direction (-60,30), and with
            // length 300 the particle ends 300 units from the centre along it.
            vector.set(posx - centerx, posy - centery);
            vector.setLength(distancia_traslacion);


            if (delay > 0) {
                actor.addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.moveTo(centerx + vector.x, centery + vector.y, velocidad_traslacion))
                );
            } else {
                actor.addAction(Actions.moveTo(centerx + vector.x, centery + vector.y, velocidad_traslacion));
            }

            // Shape type 1 starts at a random angle and turns once per velocidad_giro, 99 times.
            if (tipo_forma == 1) {
                actor.setRotation(rnd.nextInt(360));
                actor.addAction(Actions.repeat(99, Actions.rotateBy(360, velocidad_giro)));
            }
            // Squashes alternately in x or y to zero and back, which reads as a flip.
            if (random_mover == 0) {
                actor.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(0, 1, velocidad_escala / 2),
                        Actions.scaleTo(1, 1, velocidad_escala / 2)
                )));
            } else {
                actor.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(1, 0, velocidad_escala / 2),
                        Actions.scaleTo(1, 1, velocidad_escala / 2)
                )));
            }

            // With a delay the particle stays hidden until the delay ends, then fades over its
            // travel time, and removal at delay plus travel time lines up with the end of the
            // move.
            if (delay > 0) {
                actor.setVisible(false);
                actor.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true), Actions.alpha(0, velocidad_traslacion)));
                actor.addAction(Actions.sequence(Actions.delay(velocidad_traslacion + delay), Actions.removeActor()));
            } else {
                actor.addAction(Actions.alpha(0, velocidad_traslacion));
                actor.addAction(Actions.sequence(Actions.delay(velocidad_traslacion), Actions.removeActor()));
            }
            table.addActor(actor);
        }

    }

    public static void WinCreate(final AppGlobal appGlobal, Table table, Stage stage) {
        if (table == null) return;

        Random rnd;
        rnd = appGlobal.GetRandom();

        float stage_width = stage.getWidth();
        float stage_height = stage.getHeight();

        int num_particles;
        // Fixed count, independent of any argument.
        num_particles = 200;
        for (int i = 0; i < num_particles; i++) {
            int tipo_forma;
            Color color_elem;
            float size;
            float velocidad_giro;
            float velocidad_escala;
            float velocidad_traslacion;
            float distancia_traslacion;
            float desplazamiento_x;
            float posx;

            tipo_forma = rnd.nextInt(2);

            // Double the card-burst size, so 0.8 to 1.2 charsizey.
            size = 2 * appGlobal.charsizey * (0.4f + 0.2f * rnd.nextFloat());
            velocidad_giro = (2 + 2 * rnd.nextFloat());
            velocidad_escala = (2 + 2 * rnd.nextFloat());
            velocidad_traslacion = 1.5f + 2f * rnd.nextFloat();
            // Start height above the top edge ranges from 0 to 50 sizes, so particles enter at
            // staggered times; sideways drift is within plus or minus 2 sizes.
            distancia_traslacion = 2 * size * (25f * rnd.nextFloat());
            desplazamiento_x = 4 * size * (rnd.nextFloat() - 0.5f);
            int random_mover = rnd.nextInt(2);

            posx = stage_width * rnd.nextFloat();

            color_elem = ColorsRandom.GetRandomColorPastel(rnd);

            // starts above the top edge and falls below the bottom edge
            ActorParticle actor = new ActorParticle(appGlobal, tipo_forma, color_elem, size, posx, stage_height + distancia_traslacion);
            actor.setOrigin(size / 2, size / 2);

            // Tripled travel time gives 4.5 to 10.5 s, ending two sizes below the bottom edge.
            velocidad_traslacion *= 3;
            actor.addAction(Actions.moveTo(posx + desplazamiento_x, -size * 2, velocidad_traslacion));

            if (tipo_forma == 1) {
                actor.setRotation(rnd.nextInt(360));
                actor.addAction(Actions.repeat(99, Actions.rotateBy(360, velocidad_giro)));
            }
            if (random_mover == 0) {
                actor.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(0, 1, velocidad_escala / 2),
                        Actions.scaleTo(1, 1, velocidad_escala / 2)
                )));
            } else {
                actor.addAction(Actions.repeat(99, Actions.sequence(
                        Actions.scaleTo(1, 0, velocidad_escala / 2),
                        Actions.scaleTo(1, 1, velocidad_escala / 2)
                )));
            }

            // Removed at 1.1 times the travel time, after its move has ended below the stage.
            actor.addAction(Actions.sequence(Actions.delay(velocidad_traslacion * 1.1f), Actions.removeActor()));
            table.addActor(actor);
        }
    }
    public static void WinPanelCreate(final AppGlobal appGlobal, Table table, Stage stage) {

        if (table == null) return;

        // Offset of the drop shadow, to the lower left.
        float posyinc = appGlobal.charsizex / 8;

        String text = appGlobal.LANG_GET("label_win");
        GlyphLayout gl;
        gl = new GlyphLayout(appGlobal.GetAssets().myFonts.fontTitle, text);

        // Panel size comes from measuring the text in the title font: 2.5 times its width and 4
        // times its height, with the width capped at the stage width.
        float width = gl.width * 2.5f;
        float height = gl.height * 4f;
        float posx = stage.getWidth();
        float posy = stage.getHeight() / 2 - height / 2;

        width = Math.min(width, stage.getWidth());

        Image img = new Image(appGlobal.GetAssets().uiControlsAtlas.findRegion("winpanel"));
        img.setSize(width, height);

        // Starts fully off the left edge, vertically centred.
        img.setPosition(-width, posy);

        Label label, labelshadow;
        label = new Label(text, appGlobal.GetSkin(), "label_big");
        label.setAlignment(Align.center);
        label.setColor(Color.WHITE);
        label.setSize(img.getWidth(), img.getHeight());
        label.setPosition(img.getX(), img.getY());

        labelshadow = new Label(text, appGlobal.GetSkin(), "label_big");
        labelshadow.setAlignment(label.getLabelAlign());
        labelshadow.setColor(Color.BLACK);
        labelshadow.setSize(label.getWidth(), label.getHeight());
        labelshadow.setPosition(label.getX()-posyinc, label.getY()-posyinc);

        float duracion = 0.875f;
        float durac_mantener = 5.25f;
        // Moving from -width by (stageWidth + width) / 2 centres the panel: stage 800 and width
        // 400 give 600, so x goes -400 to 200 (spanning 200..600), and the second move of the same
        // amount takes it to 800, past the right edge.
        float posx_fin = (stage.getWidth() + width) / 2;
        // The image and both labels get identical sequences, so they move as one for 0.875 + 5.25
        // + 0.875 = 7 s.
        img.addAction(Actions.sequence(
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2Out),
                Actions.delay(durac_mantener),
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2In)
        ));
        label.addAction(Actions.sequence(
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2Out),
                Actions.delay(durac_mantener),
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2In)
        ));
        labelshadow.addAction(Actions.sequence(
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2Out),
                Actions.delay(durac_mantener),
                Actions.moveBy(posx_fin, 0, duracion, Interpolation.pow2In)
        ));

        // Add order is draw order: panel, then shadow, then the white label on top.
        table.addActor(img);
        table.addActor(labelshadow);
        table.addActor(label);
    }
}
