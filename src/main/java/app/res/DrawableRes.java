/*
 * Exposes drawable resource ids as static int fields of an abstract holder class. Each field
 * copies the value of the R.drawable field with the same name when the class initializes. Callers
 * read ids here instead of reaching into R directly. The fields are not final, so a later
 * assignment changes what every reader of this class sees but leaves R untouched. The names cover
 * player controls, playlist and collection icons, volume and brightness indicators, and
 * progress-bar drawables.
 */
package app.res;

public abstract class DrawableRes {

    /**
     * Each value is copied once, when the class initializes, and later changes to R.drawable are
     * not reflected here.
     */
    public static int ic_ab_mode = R.drawable.ic_ab_mode;
    public static int ic_audio_track = R.drawable.ic_audio_track;
    public static int ic_change_pitch = R.drawable.ic_change_pitch;
    public static int ic_change_speed = R.drawable.ic_change_speed;
    public static int ic_collect_player = R.drawable.ic_collect_player;
    public static int ic_collected_player = R.drawable.ic_collected_player;
    public static int ic_launcher_background = R.drawable.ic_launcher_background;
    public static int ic_location = R.drawable.ic_location;
    public static int ic_loop_mode = R.drawable.ic_loop_mode;
    public static int ic_loop_mode_enable = R.drawable.ic_loop_mode_enable;
    public static int ic_next = R.drawable.ic_next;
    public static int ic_pin_to_top = R.drawable.ic_pin_to_top;
    public static int ic_play_list = R.drawable.ic_play_list;
    public static int ic_player_pause = R.drawable.ic_player_pause;
    public static int ic_player_pause_yellow = R.drawable.ic_player_pause_yellow;
    public static int ic_player_play = R.drawable.ic_player_play;
    public static int ic_player_play_yellow = R.drawable.ic_player_play_yellow;
    public static int ic_previous = R.drawable.ic_previous;
    public static int ic_reset = R.drawable.ic_reset;
    public static int ic_volume_down = R.drawable.ic_volume_down;
    public static int ic_volume_up = R.drawable.ic_volume_up;
    public static int indicator_selected = R.drawable.indicator_selected;
    public static int indicator_unselected = R.drawable.indicator_unselected;
    public static int superplayer_ic_light_max = R.drawable.superplayer_ic_light_max;
    public static int superplayer_ic_volume_max = R.drawable.superplayer_ic_volume_max;
    public static int superplayer_layer_list_progress_bar = R.drawable.superplayer_layer_list_progress_bar;

    public static int superplayer_laylist_vod_video_progress = R.drawable.superplayer_laylist_vod_video_progress;

}
