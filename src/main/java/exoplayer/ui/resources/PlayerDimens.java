/*
 * Exposes dimension resource ids from R.dimen as public static int fields. Each field holds an id,
 * so a caller still converts it to pixels through a resources lookup such as
 * getDimensionPixelSize. Fields whose initializer wraps onto a second line are assigned exactly
 * like single-line ones.
 */
package exoplayer.ui.resources;

public abstract class PlayerDimens {
    /**
     * The five exo_error_message_ ids are separate dimensions. Adding another means adding a
     * resource and a line here, not changing an existing field.
     */
    public static int exo_error_message_height = R.dimen.exo_error_message_height;
    public static int exo_error_message_margin_bottom =
            R.dimen.exo_error_message_margin_bottom;
    public static int exo_error_message_text_padding_horizontal =
            R.dimen.exo_error_message_text_padding_horizontal;
    public static int exo_error_message_text_padding_vertical =
            R.dimen.exo_error_message_text_padding_vertical;
    public static int exo_error_message_text_size = R.dimen.exo_error_message_text_size;
    public static int exo_icon_horizontal_margin = R.dimen.exo_icon_horizontal_margin;
    public static int exo_icon_padding = R.dimen.exo_icon_padding;
    public static int exo_icon_padding_bottom = R.dimen.exo_icon_padding_bottom;
    public static int exo_icon_size = R.dimen.exo_icon_size;
    public static int exo_icon_text_size = R.dimen.exo_icon_text_size;
    public static int exo_media_button_height = R.dimen.exo_media_button_height;
    public static int exo_media_button_width = R.dimen.exo_media_button_width;
    /**
     * exo_setting_width and exo_settings_height are spelled differently, setting versus settings,
     * just as the resource names are. Each reference must match its R.dimen name exactly.
     */
    public static int exo_setting_width = R.dimen.exo_setting_width;
    public static int exo_settings_height = R.dimen.exo_settings_height;
    public static int exo_settings_icon_size = R.dimen.exo_settings_icon_size;
    public static int exo_settings_main_text_size = R.dimen.exo_settings_main_text_size;
    public static int exo_settings_offset = R.dimen.exo_settings_offset;
    public static int exo_settings_sub_text_size = R.dimen.exo_settings_sub_text_size;
    public static int exo_settings_text_height = R.dimen.exo_settings_text_height;
    /**
     * The five exo_small_icon_ ids (height, width, two paddings and a margin) are separate from
     * the exo_icon_ ids above.
     */
    public static int exo_small_icon_height = R.dimen.exo_small_icon_height;
    public static int exo_small_icon_horizontal_margin =
            R.dimen.exo_small_icon_horizontal_margin;
    public static int exo_small_icon_padding_horizontal =
            R.dimen.exo_small_icon_padding_horizontal;
    public static int exo_small_icon_padding_vertical =
            R.dimen.exo_small_icon_padding_vertical;
    public static int exo_small_icon_width = R.dimen.exo_small_icon_width;
    public static int exo_styled_bottom_bar_height = R.dimen.exo_styled_bottom_bar_height;
    public static int exo_styled_bottom_bar_margin_top =
            R.dimen.exo_styled_bottom_bar_margin_top;
    public static int exo_styled_bottom_bar_time_padding =
            R.dimen.exo_styled_bottom_bar_time_padding;
    public static int exo_styled_controls_padding = R.dimen.exo_styled_controls_padding;
    public static int exo_styled_minimal_controls_margin_bottom =
            R.dimen.exo_styled_minimal_controls_margin_bottom;
    /**
     * The six exo_styled_progress_ ids are independent values. The class imposes no relation
     * between them, such as between a thumb size and a layout height.
     */
    public static int exo_styled_progress_bar_height =
            R.dimen.exo_styled_progress_bar_height;
    public static int exo_styled_progress_dragged_thumb_size =
            R.dimen.exo_styled_progress_dragged_thumb_size;
    public static int exo_styled_progress_enabled_thumb_size =
            R.dimen.exo_styled_progress_enabled_thumb_size;
    public static int exo_styled_progress_layout_height =
            R.dimen.exo_styled_progress_layout_height;
    public static int exo_styled_progress_margin_bottom =
            R.dimen.exo_styled_progress_margin_bottom;
    public static int exo_styled_progress_touch_target_height =
            R.dimen.exo_styled_progress_touch_target_height;
}
