/*
 * Exposes layout resource ids as static int fields of an abstract holder class. Each field copies
 * the R.layout field with the same name at class initialization, so callers inflate layouts
 * through these fields. Because the fields are not final, their values are read at run time rather
 * than inlined into callers, and a reassignment here affects every later reader. The layouts span
 * player and unlock activities, dialogs, list item rows, floating views and player control and
 * progress overlays.
 */
package app.res;

public abstract class LayoutRes {

    /**
     * Holds whatever R.layout.activity_course_player held when this class initialized; names match
     * R one to one.
     */
    public static int activity_course_player = R.layout.activity_course_player;

    public static int activity_course_unlock = R.layout.activity_course_unlock;

    public static int activity_images_player = R.layout.activity_images_player;

    public static int activity_player_main = R.layout.activity_player_main;

    public static int activity_rating_socre_report = R.layout.activity_rating_socre_report;

    public static int activity_score_unlock = R.layout.activity_score_unlock;

    public static int activity_video_player = R.layout.activity_video_player;

    public static int dialog_ab_mode = R.layout.dialog_ab_mode;

    public static int dialog_audio_track = R.layout.dialog_audio_track;

    public static int dialog_course_play_list = R.layout.dialog_course_play_list;

    public static int dialog_performance_list = R.layout.dialog_performance_list;

    public static int dialog_pitch = R.layout.dialog_pitch;

    public static int dialog_score_play_list = R.layout.dialog_score_play_list;

    public static int dialog_search_medias = R.layout.dialog_search_medias;

    public static int dialog_song_rating = R.layout.dialog_song_rating;

    public static int dialog_speed = R.layout.dialog_speed;

    public static int en_floating_view = R.layout.en_floating_view;

    public static int item_audio_track = R.layout.item_audio_track;

    public static int item_course_play_list = R.layout.item_course_play_list;

    public static int item_image = R.layout.item_image;

    public static int item_performance_play_list = R.layout.item_performance_play_list;

    public static int item_player_dialog = R.layout.item_player_dialog;

    public static int item_ranking = R.layout.item_ranking;

    public static int item_score_play_list = R.layout.item_score_play_list;

    public static int item_score_price = R.layout.item_score_price;

    public static int layout_course_player_control = R.layout.layout_course_player_control;

    public static int layout_float_view = R.layout.layout_float_view;

    public static int layout_score_player_control = R.layout.layout_score_player_control;

    public static int superplayer_video_progress_layout = R.layout.superplayer_video_progress_layout;

    public static int superplayer_video_volume_brightness_progress_layout = R.layout.superplayer_video_volume_brightness_progress_layout;

}
