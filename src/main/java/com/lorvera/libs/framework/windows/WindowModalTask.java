package com.lorvera.libs.framework.windows;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.utils.WindowModal;

/**
 * A progress window: it shows the message and, once it is on the stage, starts the work, which
 * closes it with hide() when it ends.
 */
public class WindowModalTask extends WindowModal {
    public interface WorkListener {
        void DoWork(WindowModalTask windowModalTask);
    }

    private final AppGlobalInterface appGlobalI;
    private final String message;
    private final WorkListener workListener;

    public WindowModalTask(AppGlobalInterface appGlobalI, String message, WorkListener workListener) {
        super("", appGlobalI.GetSkin(), "dialog");
        this.appGlobalI = appGlobalI;
        this.message = message;
        this.workListener = workListener;
    }

    @Override
    public WindowModalTask setNoCancellable() {
        super.setNoCancellable();
        return this;
    }

    @Override
    public void InitializeControls(Stage stage) {
        float pad = appGlobalI.GetMyAssets().GetMyFonts().pad;
        pad(pad * 2);
        add(new Label(message, getSkin(), "default"));
    }

    @Override
    public void PosInitializeControls(Stage stage) {
        workListener.DoWork(this);
    }
}
