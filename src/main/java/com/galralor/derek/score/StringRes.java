/*
 * Holds a single named int value in one public, non-final static field.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class StringRes {
    public static int china = 2131296256;

}
