/*
 * Logs through libGDX once the app runs; otherwise to standard output.
 */
package com.lorvera.libs;

import com.badlogic.gdx.Gdx;

public class Log {
    public static void d(String tag, String msg) {
        if (Gdx.app != null)
            Gdx.app.log(tag, msg);
        else
            System.out.println(tag + ": " + msg);
    }
}
