/*
 * Copies the exo_controls_playback_speeds array resource id from R.array.
 */
package exoplayer.ui.resources;

public abstract class PlayerArrays {
    public static int exo_controls_playback_speeds = R.array.exo_controls_playback_speeds;
}
