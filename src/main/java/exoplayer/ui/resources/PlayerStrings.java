/*
 * Exposes the string resource ids of the fast-forward and rewind amount descriptions, copied from
 * R.string.
 */
package exoplayer.ui.resources;

public abstract class PlayerStrings {
    public static int exo_controls_fastforward_by_amount_description =
            R.string.exo_controls_fastforward_by_amount_description;
    public static int exo_controls_rewind_by_amount_description =
            R.string.exo_controls_rewind_by_amount_description;
}
