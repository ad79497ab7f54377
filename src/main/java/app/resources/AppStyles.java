/*
 * Exposes three style resource ids, each copied from R.style when the class is initialized.
 */
package app.resources;

/**
 * Application style resource id
 */
public abstract class AppStyles {
    public static int Theme_GalralorScore = R.style.Theme_GalralorScore;
    public static int LinkText = R.style.LinkText;
    public static int CustomDialogTheme = R.style.CustomDialogTheme;

}
