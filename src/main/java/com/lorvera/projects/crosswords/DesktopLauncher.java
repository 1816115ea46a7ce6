/*
 * Starts the game on the desktop: a window titled Crosswords runs MainGame with fresh platform
 * parameters.
 */
package com.lorvera.projects.crosswords;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorvera.libs.PlatformParameters;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Crosswords");
        // A portrait window, so the game screen stacks its grid above the definitions.
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MainGame(new PlatformParameters()), config);
    }
}
