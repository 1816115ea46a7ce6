/*
 * Starts the game on the desktop through the LWJGL3 backend, in a 540 by 960 portrait window, with
 * default platform parameters.
 */
package com.lorvera.projects.solitarios;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorvera.libs.PlatformParameters;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Solitaires");
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MainGame(new PlatformParameters()), config);
    }
}
