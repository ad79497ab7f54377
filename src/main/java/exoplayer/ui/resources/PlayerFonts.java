/*
 * Copies the roboto_medium_numbers font resource id from R.font.
 */
package exoplayer.ui.resources;

public abstract class PlayerFonts {
    public static int roboto_medium_numbers = R.font.roboto_medium_numbers;
}
