/*
 * Pairs a four-element int array with index fields 0 to 3 that point into it, so
 * SpreadTextView[SpreadTextView_spread_text_size] yields 2130969589.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class StyleableRes {
    public static int[] SpreadTextView = {
            2130969588,
            2130969589,
            2130969590,
            2130969591
    };
    public static int SpreadTextView_spread_text_color = 0;
    public static int SpreadTextView_spread_text_size = 1;
    public static int SpreadTextView_spread_text_style = 2;
    public static int SpreadTextView_spread_text_value = 3;

}
