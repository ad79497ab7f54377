/*
 * Gathers integer color ids as public static fields grouped by use: a general palette, toast
 * states, black shades, button states, main screen colors and app-wide colors. None is final, so
 * none is a compile-time constant: they cannot serve as switch case labels or annotation values,
 * and any assignment changes the value every later reader sees.
 */
package app.resources;

/**
 * =====================================
 * <p>
 * 相关color资源
 * ======================================
 */
public abstract class ColorIds {
    public static int colorAccent = 2131099733;

    public static int page_state_text_color = 2131100441;
    public static int popup_border = 2131100446;
    public static int progress_color_blue = 2131100455;
    public static int purple_grey_color = 2131100459;
    public static int rating_content_color = 2131100460;
    public static int select_color = 2131100467;
    public static int song_ranking_blue = 2131100468;
    public static int song_ranking_greed = 2131100469;
    public static int song_ranking_red = 2131100470;
    public static int song_ranking_white = 2131100471;
    public static int transparent = 2131100486;
    public static int type_icon_color = 2131100487;
    public static int vip_equity_color = 2131100488;
    public static int web_blue_color = 2131100489;
    public static int white = 2131100490;
    public static int white_20 = 2131100491;
    public static int white_40 = 2131100492;
    public static int white_50 = 2131100493;
    public static int white_60 = 2131100494;
    public static int white_70 = 2131100495;
    public static int white_80 = 2131100496;
    public static int white_90 = 2131100497;
    public static int wx_color = 2131100498;
    public static int zfb_color = 2131100499;

    /**
     * Toast background colors come in four states, info, none, error and warn, each matched by an
     * edge color with the same suffix in the next group; adding a state needs an entry in both.
     */
    public static int c_bg_custom_toast_info = 2131099719;
    public static int c_bg_custom_toast_none = 2131099720;
    public static int c_bg_custom_toast_error = 2131099718;
    public static int c_bg_custom_toast_warn = 2131099721;

    /**
     * Edge counterparts to the toast backgrounds above, one per state.
     */
    public static int c_edge_custom_toast_info = 2131099723;
    public static int c_edge_custom_toast_none = 2131099724;
    public static int c_edge_custom_toast_error = 2131099722;
    public static int c_edge_custom_toast_warn = 2131099725;

    public static int green_700 = 2131099805;

    public static int category_indicator_shadow = 2131099732;
    public static int default_purple = 2131099745;
    public static int display_image_dialog_dark_message_text = 2131099788;
    public static int display_image_dialog_dark_title_text = 2131099789;
    public static int display_image_dialog_light_message_text = 2131099790;
    public static int display_image_dialog_light_title_text = 2131099791;
    public static int display_image_dialog_progress_text = 2131099792;
    public static int divider_color = 2131099793;

    public static int line_color = 2131099808;

    /**
     * Black series with suffixes 20 through 90 in steps of ten, beside the plain black id.
     */
    public static int black = 2131099692;
    public static int black_20 = 2131099693;
    public static int black_30 = 2131099694;
    public static int black_40 = 2131099695;
    public static int black_50 = 2131099696;
    public static int black_60 = 2131099697;
    public static int black_70 = 2131099698;
    public static int black_80 = 2131099699;
    public static int black_90 = 2131099700;

    /**
     * Two parallel trios cover a button in its normal, focused and pressed states, one with the
     * btn_ prefix and one without.
     */
    public static int btn_base_button = 2131099707;
    public static int btn_base_focused = 2131099708;
    public static int btn_base_pressed = 2131099709;
    public static int base_button = 2131099689;
    public static int base_focused = 2131099690;
    public static int base_pressed = 2131099691;

    public static int btn_category_indicator_shadow = 2131099710;
    public static int btn_color = 2131099711;


    /**
     * Yellow variant of the btn_ trio, carrying its own shadow color like
     * btn_category_indicator_shadow above.
     */
    public static int btn_yellow_base_button = 2131099712;
    public static int btn_yellow_base_focused = 2131099713;
    public static int btn_yellow_base_pressed = 2131099714;
    public static int btn_yellow_category_indicator_shadow = 2131099715;


    /**
     * Colors for the main screen: content, menu background, menu, selected menu item and ranking
     * background.
     */
    public static int main_content_color = 2131100222;
    public static int main_menu_background_color = 2131100223;
    public static int main_menu_color = 2131100224;
    public static int main_menu_select_color = 2131100225;
    public static int main_ranking_background_color = 2131100226;


    /**
     * App-wide colors; the numbered background ids 2 to 4 are separate entries beside the
     * unnumbered app_background_color.
     */
    public static int app_background_color = 2131099677;
    public static int app_background_color2 = 2131099678;
    public static int app_background_color3 = 2131099679;
    public static int app_background_color4 = 2131099680;
    public static int app_default_bg_color = 2131099681;
    public static int app_focus_frame_color = 2131099682;
    public static int app_select_color = 2131099683;
    public static int app_update_progress_color = 2131099684;


}
