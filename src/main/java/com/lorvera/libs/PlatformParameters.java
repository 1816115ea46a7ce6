package com.lorvera.libs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Stand-in for the phone platform layer (ads, analytics, store pages, sharing, in-app billing) on
 * the desktop: every option it is asked for is only logged, and nothing is ever bought.
 */
public class PlatformParameters {
    // The desktop asks for the cookies and ads consent on the first start, as the phones do.
    public boolean FIRST_TIME_SHOW_COOKIES_CONSENT = true;

    /**
     * The options the apps ask for: 1 show an interstitial ad, 6 an analytics property
     * ("<appcode>_InHouseAd|icon_crosswords"), 10 open an app's store page (an in-house ad's, or the
     * app's own to rate it), 11 share the app's store page, 12 buy a product ("noads"), 16 an
     * account was deleted.
     */
    public void ExecuteOption(int option, String param) {
        Log.d("@@@MAIN", "ExecuteOption " + option + " " + param);
    }

    // Billing: on the desktop no product is ever owned.
    public boolean InAppIsPurchased(String product) {
        Log.d("@@@MAIN", "InAppIsPurchased " + product);
        return false;
    }

    // The platform's own text input; on the desktop, libGDX's.
    public void getTextInput(Input.TextInputListener listener, String title, String text, String hint) {
        Gdx.input.getTextInput(listener, title, text, hint);
    }
}
