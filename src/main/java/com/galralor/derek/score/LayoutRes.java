/*
 * Holds named int values as public static, non-final fields of an abstract class, with names in
 * alphabetical order and values rising with them, starting from activity_add_score at 2131558430.
 */
package com.galralor.derek.score;

@SuppressWarnings("all")
public abstract class LayoutRes {
    public static int activity_add_score = 2131558430;
    public static int activity_main = 2131558442;
    public static int activity_require_center = 2131558446;
    public static int activity_welcome = 2131558455;
    public static int custom_ad_viewpager2 = 2131558457;
    public static int dialog_add_score = 2131558477;
    public static int dialog_devices_info = 2131558485;
    public static int dialog_loader_list = 2131558487;
    public static int dialog_privacy = 2131558494;
    public static int dialog_require_score = 2131558495;
    public static int item_ad_viewpager = 2131558515;
    public static int item_download_list = 2131558529;
    public static int item_feedback = 2131558534;
    public static int item_main_couser_type = 2131558543;
    /**
     * item_main_menu and item_main_menu_port are separate fields with the consecutive values
     * 2131558544 and 2131558545, so reassigning one leaves the other unchanged.
     */
    public static int item_main_menu = 2131558544;
    public static int item_main_menu_port = 2131558545;
    public static int item_music_instrument = 2131558547;
    public static int item_recomend_score = 2131558552;
    public static int item_recommend_course = 2131558553;
    public static int list_item_file = 2131558578;

}
