package com.lorvera.libs;

/**
 * Stand-in for the phone platform layer (ads, analytics, store pages, sharing) on the desktop:
 * every option it is asked for is only logged.
 */
public class PlatformParameters {
    // The desktop asks for the cookies and ads consent on the first start, as the phones do.
    public boolean FIRST_TIME_SHOW_COOKIES_CONSENT = true;

    public void ExecuteOption(int option, String param) {
        Log.d("@@@MAIN", "ExecuteOption " + option + " " + param);
    }
}
