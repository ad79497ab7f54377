package com.galralor.derek.score;

/**
 * Drawables of the main screen status bar. Static but not final: numeric ids as linked
 * (src/main/stable-ids.txt).
 */
public abstract class AppDrawableIds {
    public static int ic_wifi_connect = 2131231173;
    public static int ic_wifi_error = 2131231174;
}
