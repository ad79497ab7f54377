/*
 * Keeps a table of named int values as public static fields of an abstract class, so the values
 * are read without creating an instance. Names are sorted alphabetically and the values rise in
 * that same order. The fields are not final, so any code may reassign one and every later reader
 * sees the new value.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class DrawableRes {
    /**
     * Without final these fields are not compile-time constants. They cannot be case labels in a
     * switch or annotation element values, and each read loads the current field rather than a
     * value copied in at compile time.
     */
    public static int bg_add_score_list_item = 2131230845;
    public static int common_bg_debug_view = 2131230919;
    public static int ic_about = 2131231041;
    public static int ic_android = 2131231049;
    public static int ic_app_update = 2131231051;
    public static int ic_delete = 2131231089;
    public static int ic_download_down = 2131231094;
    public static int ic_download_downloading = 2131231095;
    public static int ic_download_error = 2131231096;
    public static int ic_download_icon = 2131231097;
    public static int ic_download_pause = 2131231098;
    public static int ic_download_wait = 2131231100;
    public static int ic_file_unkown = 2131231108;
    public static int ic_launcher_background = 2131231114;
    public static int ic_local_file = 2131231120;
    public static int ic_setup = 2131231163;
    public static int ic_wifi_connect = 2131231173;
    public static int ic_wifi_error = 2131231174;
    public static int icon_collect = 2131231180;
    public static int icon_course = 2131231181;
    public static int icon_drum = 2131231182;
    public static int icon_dynamic_spectrum = 2131231183;
    public static int icon_exam_spectrum = 2131231184;
    public static int icon_guitar = 2131231185;
    public static int icon_location_score = 2131231186;
    public static int icon_search = 2131231188;
    public static int icon_static_spectrum = 2131231189;
    public static int icon_user_center = 2131231190;
    public static int icon_wifi_connect = 2131231191;
    public static int icon_wifi_disconnect = 2131231192;
    /**
     * The eight page_item_ fields hold consecutive values 2131231293 through 2131231300, while
     * other runs here have gaps, such as ic_download_pause at 2131231098 and ic_download_wait at
     * 2131231100.
     */
    public static int page_item_account = 2131231293;
    public static int page_item_course = 2131231294;
    public static int page_item_grade_score = 2131231295;
    public static int page_item_image_score = 2131231296;
    public static int page_item_local = 2131231297;
    public static int page_item_music_score = 2131231298;
    public static int page_item_my_favorites = 2131231299;
    public static int page_item_recommend = 2131231300;
    public static int progressbar_bg = 2131231309;
    public static int shape_blue_btn = 2131231324;
    public static int shape_dialog_bg = 2131231327;
    public static int shape_dialog_port_bg = 2131231328;
    public static int shape_position_bg = 2131231353;
    public static int single_score = 2131231368;

}
