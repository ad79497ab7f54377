/*
 * Holds two named int values, 2131689472 and 2131689473, in mutable static fields.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class MipmapRes {
    public static int app_icon = 2131689472;
    public static int ic_launcher = 2131689473;

}
