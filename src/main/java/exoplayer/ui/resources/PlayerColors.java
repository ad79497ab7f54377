/*
 * Exposes seven color resource ids copied from R.color when the class is initialized. Each is an
 * id to resolve through a resources lookup, not a color value itself.
 */
package exoplayer.ui.resources;

public abstract class PlayerColors {
    public static int exo_black_opacity_60 = R.color.exo_black_opacity_60;
    public static int exo_black_opacity_70 = R.color.exo_black_opacity_70;
    public static int exo_bottom_bar_background = R.color.exo_bottom_bar_background;
    public static int exo_edit_mode_background_color = R.color.exo_edit_mode_background_color;
    public static int exo_styled_error_message_background = R.color.exo_styled_error_message_background;
    public static int exo_white = R.color.exo_white;
    public static int exo_white_opacity_70 = R.color.exo_white_opacity_70;
}
