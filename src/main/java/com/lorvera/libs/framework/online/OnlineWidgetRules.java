/*
 * Declares the base for online widgets: a scene2d Table subclass holding a shared app context,
 * with Update() left to subclasses.
 */
package com.lorvera.libs.framework.online;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorvera.libs.framework.AppGlobalInterface;

public abstract class OnlineWidgetRules extends Table {
    protected AppGlobalInterface appGlobalInterface;

    public abstract void Update();
}
