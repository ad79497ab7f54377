package res;

/**
 * Drawables of the player controls. Static but not final: read from R.
 */
public abstract class PlayerDrawables {
    public static int ic_player_pause = R.drawable.ic_player_pause;
    public static int ic_player_play = R.drawable.ic_player_play;
    public static int superplayer_ic_light_max = R.drawable.superplayer_ic_light_max;
    public static int superplayer_ic_volume_max = R.drawable.superplayer_ic_volume_max;
}
