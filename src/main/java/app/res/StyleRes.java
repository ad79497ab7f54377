/*
 * Mirrors four R.style ids as non-final static ints, copied at class initialization.
 */
package app.res;

public abstract class StyleRes {
    public static int SlideFromBottom = R.style.SlideFromBottom;

    public static int SlideFromRight = R.style.SlideFromRight;

    public static int SuperPlayerAppProgressBarStyle = R.style.SuperPlayerAppProgressBarStyle;

    public static int Theme_GalralorScore = R.style.Theme_GalralorScore;
}
