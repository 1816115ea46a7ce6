package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.ScreenInterface;
import com.lorvera.libs.utils.WindowModal;

/**
 * Debug window: an image to move with a drag and to zoom with a pinch or the mouse wheel, seen
 * through a square view. The image is a board of coloured squares, so each move shows.
 */
public class WindowDebugZoomPanImage extends WindowModal {
    private static final int SQUARES = 8;
    // Each wheel step zooms by this factor, in or out.
    private static final float WHEEL_ZOOM = 1.25f;

    private final AppGlobalInterface appGlobalI;
    private Image image;
    private float viewSize;

    public WindowDebugZoomPanImage(AppGlobalInterface appGlobalI, String title) {
        super(title, appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        viewSize = Math.round(Math.min(stage.getWidth(), stage.getHeight()) * 0.8f);
        pad(pad);
        padTop(pad * 3);

        Pixmap pixmap = new Pixmap(SQUARES, SQUARES, Pixmap.Format.RGBA8888);
        for (int i = 0; i < SQUARES; i++)
            for (int j = 0; j < SQUARES; j++)
                pixmap.drawPixel(i, j, Color.rgba8888(new Color(Color.WHITE).fromHsv(360f * i / SQUARES, (i + j) % 2 == 0 ? 1f : 0.4f, 1f - 0.08f * j)));
        image = new Image(WindowTexture(new Texture(pixmap)));
        pixmap.dispose();
        image.setName("image");
        image.setSize(viewSize, viewSize);

        // The view clips the image, which it does not lay out: the gestures place it.
        final Table view = new Table();
        view.setClip(true);
        view.addActor(image);
        view.addListener(new ActorGestureListener() {
            private float startScale;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startScale = image.getScaleX();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                image.moveBy(deltaX, deltaY);
            }

            @Override
            public void zoom(InputEvent event, float initialDistance, float distance) {
                Zoom(startScale * distance / initialDistance / image.getScaleX());
            }
        });
        // The window has the scroll focus.
        addListener(new InputListener() {
            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
                Zoom(amountY < 0 ? WHEEL_ZOOM : 1 / WHEEL_ZOOM);
                return true;
            }
        });
        add(view).size(viewSize, viewSize);
        row();
        TextButton close = Button("Close", this::hide);
        add(close).size(viewSize, close.getHeight() * 1.1f).padTop(pad);
    }

    // Scales the image by factor about the centre of the view: the point seen there stays.
    private void Zoom(float factor) {
        float centre = viewSize / 2;
        image.setScale(image.getScaleX() * factor);
        image.setPosition(centre - (centre - image.getX()) * factor, centre - (centre - image.getY()) * factor);
    }

    public static void Show(AppGlobalInterface appGlobalI, Stage stage, ScreenInterface screenInterface) {
        new WindowDebugZoomPanImage(appGlobalI, "Zoom and pan").show(stage);
    }
}
