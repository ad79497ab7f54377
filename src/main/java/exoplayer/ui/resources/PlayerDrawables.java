/*
 * Exposes drawable resource ids from R.drawable, grouped by name prefix into icon families:
 * exo_ic_, exo_icon_, exo_legacy_controls_, exo_notification_ and exo_styled_controls_, plus a few
 * single ids. The same action often appears in several families, each as its own id pointing at
 * its own drawable, so choosing a family chooses a different image. Each field is an id; the image
 * itself comes from a resources lookup such as getDrawable.
 */
package exoplayer.ui.resources;

public abstract class PlayerDrawables {
    public static int exo_edit_mode_logo = R.drawable.exo_edit_mode_logo;
    /**
     * In the exo_ic_ family, exo_ic_play_circle_filled and exo_ic_pause_circle_filled, for
     * instance, are different ids from exo_icon_play and exo_icon_pause below.
     */
    public static int exo_ic_audiotrack = R.drawable.exo_ic_audiotrack;
    public static int exo_ic_check = R.drawable.exo_ic_check;
    public static int exo_ic_chevron_left = R.drawable.exo_ic_chevron_left;
    public static int exo_ic_chevron_right = R.drawable.exo_ic_chevron_right;
    public static int exo_ic_default_album_image = R.drawable.exo_ic_default_album_image;
    public static int exo_ic_forward = R.drawable.exo_ic_forward;
    /**
     * exo_ic_fullscreen_enter is one of four fullscreen-enter ids; the exo_icon_,
     * exo_legacy_controls_ and exo_styled_controls_ families each have their own. The exit ids
     * follow the same pattern, and each resolves to its own drawable.
     */
    public static int exo_ic_fullscreen_enter = R.drawable.exo_ic_fullscreen_enter;
    public static int exo_ic_fullscreen_exit = R.drawable.exo_ic_fullscreen_exit;
    public static int exo_ic_pause_circle_filled = R.drawable.exo_ic_pause_circle_filled;
    public static int exo_ic_play_circle_filled = R.drawable.exo_ic_play_circle_filled;
    public static int exo_ic_rewind = R.drawable.exo_ic_rewind;
    public static int exo_ic_settings = R.drawable.exo_ic_settings;
    public static int exo_ic_skip_next = R.drawable.exo_ic_skip_next;
    public static int exo_ic_skip_previous = R.drawable.exo_ic_skip_previous;
    public static int exo_ic_speed = R.drawable.exo_ic_speed;
    /**
     * Subtitle on and off are two ids in this family, and exo_styled_controls_ has its own pair.
     * Code toggling subtitles swaps between two fields rather than changing one.
     */
    public static int exo_ic_subtitle_off = R.drawable.exo_ic_subtitle_off;
    public static int exo_ic_subtitle_on = R.drawable.exo_ic_subtitle_on;
    /**
     * The exo_icon_ family runs from exo_icon_circular_play to exo_icon_vr. Its repeat and shuffle
     * ids cover three repeat states and two shuffle states.
     */
    public static int exo_icon_circular_play = R.drawable.exo_icon_circular_play;
    public static int exo_icon_fastforward = R.drawable.exo_icon_fastforward;
    public static int exo_icon_fullscreen_enter = R.drawable.exo_icon_fullscreen_enter;
    public static int exo_icon_fullscreen_exit = R.drawable.exo_icon_fullscreen_exit;
    public static int exo_icon_next = R.drawable.exo_icon_next;
    public static int exo_icon_pause = R.drawable.exo_icon_pause;
    public static int exo_icon_play = R.drawable.exo_icon_play;
    public static int exo_icon_previous = R.drawable.exo_icon_previous;
    /**
     * For example, a three-state repeat control needs exo_icon_repeat_off, exo_icon_repeat_one and
     * exo_icon_repeat_all, one field per state, because nothing here maps a state to an id.
     */
    public static int exo_icon_repeat_all = R.drawable.exo_icon_repeat_all;
    public static int exo_icon_repeat_off = R.drawable.exo_icon_repeat_off;
    public static int exo_icon_repeat_one = R.drawable.exo_icon_repeat_one;
    public static int exo_icon_rewind = R.drawable.exo_icon_rewind;
    public static int exo_icon_shuffle_off = R.drawable.exo_icon_shuffle_off;
    public static int exo_icon_shuffle_on = R.drawable.exo_icon_shuffle_on;
    public static int exo_icon_stop = R.drawable.exo_icon_stop;
    public static int exo_icon_vr = R.drawable.exo_icon_vr;
    /**
     * The exo_legacy_controls_ family repeats many exo_icon_ names but holds different ids, each
     * bound to its own R.drawable entry.
     */
    public static int exo_legacy_controls_fastforward =
            R.drawable.exo_legacy_controls_fastforward;
    public static int exo_legacy_controls_fullscreen_enter =
            R.drawable.exo_legacy_controls_fullscreen_enter;
    public static int exo_legacy_controls_fullscreen_exit =
            R.drawable.exo_legacy_controls_fullscreen_exit;
    public static int exo_legacy_controls_next = R.drawable.exo_legacy_controls_next;
    public static int exo_legacy_controls_pause = R.drawable.exo_legacy_controls_pause;
    public static int exo_legacy_controls_play = R.drawable.exo_legacy_controls_play;
    public static int exo_legacy_controls_previous = R.drawable.exo_legacy_controls_previous;
    public static int exo_legacy_controls_repeat_all =
            R.drawable.exo_legacy_controls_repeat_all;
    public static int exo_legacy_controls_repeat_off =
            R.drawable.exo_legacy_controls_repeat_off;
    public static int exo_legacy_controls_repeat_one =
            R.drawable.exo_legacy_controls_repeat_one;
    public static int exo_legacy_controls_rewind = R.drawable.exo_legacy_controls_rewind;
    public static int exo_legacy_controls_shuffle_off =
            R.drawable.exo_legacy_controls_shuffle_off;
    public static int exo_legacy_controls_shuffle_on =
            R.drawable.exo_legacy_controls_shuffle_on;
    public static int exo_legacy_controls_vr = R.drawable.exo_legacy_controls_vr;
    /**
     * The eight exo_notification_ ids, ending with exo_notification_stop, form a set separate from
     * the control icons.
     */
    public static int exo_notification_fastforward = R.drawable.exo_notification_fastforward;
    public static int exo_notification_next = R.drawable.exo_notification_next;
    public static int exo_notification_pause = R.drawable.exo_notification_pause;
    public static int exo_notification_play = R.drawable.exo_notification_play;
    public static int exo_notification_previous = R.drawable.exo_notification_previous;
    public static int exo_notification_rewind = R.drawable.exo_notification_rewind;
    public static int exo_notification_small_icon = R.drawable.exo_notification_small_icon;
    public static int exo_notification_stop = R.drawable.exo_notification_stop;
    /**
     * exo_rounded_rectangle is a single id outside the prefix families.
     */
    public static int exo_rounded_rectangle = R.drawable.exo_rounded_rectangle;
    /**
     * The exo_styled_controls_ family is the largest here. It adds ids the other families lack,
     * such as overflow_show, overflow_hide and the simple_ fastforward and rewind.
     */
    public static int exo_styled_controls_audiotrack =
            R.drawable.exo_styled_controls_audiotrack;
    public static int exo_styled_controls_check = R.drawable.exo_styled_controls_check;
    public static int exo_styled_controls_fastforward =
            R.drawable.exo_styled_controls_fastforward;
    public static int exo_styled_controls_fullscreen_enter =
            R.drawable.exo_styled_controls_fullscreen_enter;
    public static int exo_styled_controls_fullscreen_exit =
            R.drawable.exo_styled_controls_fullscreen_exit;
    public static int exo_styled_controls_next = R.drawable.exo_styled_controls_next;
    /**
     * overflow_hide and overflow_show are a pair of ids. Showing the opposite state means reading
     * the other field.
     */
    public static int exo_styled_controls_overflow_hide =
            R.drawable.exo_styled_controls_overflow_hide;
    public static int exo_styled_controls_overflow_show =
            R.drawable.exo_styled_controls_overflow_show;
    public static int exo_styled_controls_pause = R.drawable.exo_styled_controls_pause;
    public static int exo_styled_controls_play = R.drawable.exo_styled_controls_play;
    public static int exo_styled_controls_previous = R.drawable.exo_styled_controls_previous;
    public static int exo_styled_controls_repeat_all =
            R.drawable.exo_styled_controls_repeat_all;
    public static int exo_styled_controls_repeat_off =
            R.drawable.exo_styled_controls_repeat_off;
    public static int exo_styled_controls_repeat_one =
            R.drawable.exo_styled_controls_repeat_one;
    public static int exo_styled_controls_rewind = R.drawable.exo_styled_controls_rewind;
    public static int exo_styled_controls_settings =
            R.drawable.exo_styled_controls_settings;
    public static int exo_styled_controls_shuffle_off =
            R.drawable.exo_styled_controls_shuffle_off;
    public static int exo_styled_controls_shuffle_on =
            R.drawable.exo_styled_controls_shuffle_on;
    /**
     * exo_styled_controls_simple_fastforward and exo_styled_controls_simple_rewind are separate
     * from exo_styled_controls_fastforward and exo_styled_controls_rewind in the same family.
     */
    public static int exo_styled_controls_simple_fastforward =
            R.drawable.exo_styled_controls_simple_fastforward;
    public static int exo_styled_controls_simple_rewind =
            R.drawable.exo_styled_controls_simple_rewind;
    public static int exo_styled_controls_speed = R.drawable.exo_styled_controls_speed;
    public static int exo_styled_controls_subtitle_off =
            R.drawable.exo_styled_controls_subtitle_off;
    public static int exo_styled_controls_subtitle_on =
            R.drawable.exo_styled_controls_subtitle_on;
    /**
     * exo_styled_controls_vr is the third vr id, alongside exo_icon_vr and exo_legacy_controls_vr,
     * and resolves to its own drawable.
     */
    public static int exo_styled_controls_vr = R.drawable.exo_styled_controls_vr;
}
