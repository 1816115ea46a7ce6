package com.lorvera.libs.framework.online;

import com.LibJava.Utils.TextUtils;
import com.lorvera.libs.framework.AppGlobalInterface;
import com.lorvera.libs.framework.ScreenInterface;

/**
 * The toast for an online error: the server's text and its code, e.g. "Wrong password (10)".
 */
public class OnlineErrors {
    public static void ShowErrorToast(ScreenInterface si, AppGlobalInterface agi, int numError, String message) {
        si.ShowToast("[#FF5722]" + (TextUtils.isEmpty(message) ? "Error" : message) + " (" + numError + ")[]");
    }
}
