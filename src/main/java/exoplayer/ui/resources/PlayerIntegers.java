/*
 * Exposes two integer resource ids named for enabled and disabled media-button opacity. Each is an
 * id, read through getInteger, not the number itself.
 */
package exoplayer.ui.resources;

public abstract class PlayerIntegers {
    public static int exo_media_button_opacity_percentage_disabled =
            R.integer.exo_media_button_opacity_percentage_disabled;
    public static int exo_media_button_opacity_percentage_enabled =
            R.integer.exo_media_button_opacity_percentage_enabled;
}
