/*
 * Maps drawable names to int identifiers through public static fields on one holder class, so
 * callers read a value as DrawableRes.name and never need an instance. Each field starts from a
 * fixed literal and nothing in the class changes it, but none is final, so outside code can assign
 * a new value and later reads go through the field rather than through a copied literal. The
 * values rise strictly in declaration order, from 2131230839 up to 2131231382, so no two fields
 * here share a value. There are no methods, so no call order or shared state beyond the fields
 * themselves applies.
 */
package app.resources;

/**
 * Declared abstract yet holding no abstract methods, which blocks direct construction with new
 * while leaving every static field readable through the class name. Because no field is final,
 * none is a compile-time constant. So a field cannot be used as a switch case label, and the
 * compiler reads it at run time instead of copying its literal into callers.
 */
public abstract class DrawableRes {
	/**
	 * Lowest value in the class at 2131230839. The next field sits three higher at 2131230842, so
	 * 2131230840 and 2131230841 match no field here, and a reverse lookup from either number would
	 * find nothing in this class.
	 */
	public static int app_icon = 2131230839;
	public static int bg_add_score_dialog = 2131230842;
	public static int bg_add_score_edit = 2131230843;
	public static int bg_add_score_list_dialog = 2131230844;
	/**
	 * Another gap: bg_add_score_list_dialog above is 2131230844 and this field is 2131230846, so
	 * 2131230845 belongs to no field.
	 */
	public static int bg_def_btn_oval_shadow = 2131230846;
	public static int bg_def_oval_shadow = 2131230847;
	public static int bg_def_oval_shadow_image = 2131230848;
	/**
	 * Names differing only by a _focus suffix hold neighbouring values here. For example,
	 * bg_default_blue is 2131230849 and bg_default_blue_focus is 2131230850. Likewise,
	 * bg_default_btn and bg_default_btn_focus are 2131230851 and 2131230852.
	 */
	public static int bg_default_blue = 2131230849;
	public static int bg_default_blue_focus = 2131230850;
	public static int bg_default_btn = 2131230851;
	public static int bg_default_btn_focus = 2131230852;
	public static int bg_default_circle_btn = 2131230853;
	public static int bg_default_circle_btn_focus = 2131230854;
	public static int bg_default_grey = 2131230855;
	public static int bg_default_grey_alpha = 2131230856;
	public static int bg_default_grey_alpha_focus = 2131230857;
	public static int bg_default_grey_circle = 2131230858;
	/**
	 * bg_default_grey_focus and bg_default_grey_focuse on the next line differ by one letter and
	 * hold different values, 2131230859 and 2131230860. They are separate entries, so picking one
	 * name never yields the other's value.
	 */
	public static int bg_default_grey_focus = 2131230859;
	public static int bg_default_grey_focuse = 2131230860;
	public static int bg_default_grey_rg = 2131230861;
	public static int bg_default_white = 2131230862;
	public static int bg_default_white2 = 2131230863;
	public static int bg_default_white_box = 2131230864;
	public static int bg_default_white_focuse = 2131230865;
	public static int bg_image_tag = 2131230866;
	public static int bg_instrument_item = 2131230867;
	public static int bg_instrument_item_focuse = 2131230868;
	public static int bg_instrument_item_shadow = 2131230869;
	public static int bg_item_selected = 2131230870;
	public static int bg_item_selected_focus = 2131230871;
	public static int bg_item_white = 2131230872;
	public static int bg_left_rb = 2131230873;
	public static int bg_left_rb_focus = 2131230874;
	public static int bg_left_rb_uncheck_focus = 2131230875;
	public static int bg_left_rb_unselect = 2131230876;
	public static int bg_level_item = 2131230877;
	public static int bg_level_item_focus = 2131230878;
	public static int bg_local_btn = 2131230879;
	public static int bg_main_menu = 2131230880;
	/**
	 * bg_main_menu_fcous and its _port variant are distinct fields from bg_main_menu_select_focus
	 * and its _port variant further down. The four hold 2131230881, 2131230882, 2131230885 and
	 * 2131230886.
	 */
	public static int bg_main_menu_fcous = 2131230881;
	public static int bg_main_menu_fcous_port = 2131230882;
	public static int bg_main_menu_port = 2131230883;
	public static int bg_main_menu_select = 2131230884;
	public static int bg_main_menu_select_focus = 2131230885;
	public static int bg_main_menu_select_focus_port = 2131230886;
	public static int bg_main_menu_select_port = 2131230887;
	public static int bg_menu_unselect = 2131230888;
	public static int bg_middle_rb = 2131230889;
	public static int bg_middle_rb_focus = 2131230890;
	public static int bg_middle_rb_uncheck_focus = 2131230891;
	public static int bg_middle_rb_unselect = 2131230892;
	public static int bg_music_tag = 2131230893;
	public static int bg_playlist_btn = 2131230894;
	public static int bg_qr_code_bg = 2131230895;
	public static int bg_right_rb = 2131230896;
	public static int bg_right_rb_focus = 2131230897;
	public static int bg_right_rb_uncheck_focus = 2131230898;
	public static int bg_right_rb_unselect = 2131230899;
	public static int bg_search_medias_dialog = 2131230900;
	public static int bg_select_item = 2131230901;
	public static int bg_song_ranking_dialog = 2131230902;
	public static int bg_song_ranking_dialog_info = 2131230903;
	public static int bg_tag = 2131230904;
	public static int bg_type_icon_circle = 2131230905;
	public static int bg_vip_small_btn = 2131230906;
	public static int bg_yellow_btn_oval_shadow = 2131230907;
	/**
	 * btn_bg is 2131230908 and the next field is 2131230913, so the four values between them match
	 * no field here.
	 */
	public static int btn_bg = 2131230908;
	public static int btn_privacy_agree_bg = 2131230913;
	public static int btn_privacy_disagree_bg = 2131230914;
	public static int common_ic_emoji_default = 2131230939;
	public static int common_ic_emoji_error = 2131230940;
	public static int common_ic_emoji_info = 2131230941;
	public static int common_ic_emoji_warn = 2131230942;
	public static int custom_cursor = 2131230943;
	public static int default_btn_bg = 2131230944;
	public static int default_course = 2131230945;
	public static int default_focus_selector = 2131230946;
	public static int default_head_img = 2131230948;
	public static int default_head_img2 = 2131230949;
	/**
	 * download_local at 2131230956 is followed by ic_about at 2131231041, the widest gap in the
	 * class. The 84 values in between belong to no field.
	 */
	public static int download = 2131230955;
	public static int download_local = 2131230956;
	/**
	 * ic_about and ic_about1 are separate fields one apart, 2131231041 and 2131231042. The
	 * trailing digit is part of the name, not an index into anything.
	 */
	public static int ic_about = 2131231041;
	public static int ic_about1 = 2131231042;
	public static int ic_action_add = 2131231043;
	public static int ic_action_collect = 2131231044;
	public static int ic_action_delete = 2131231045;
	public static int ic_action_download = 2131231046;
	public static int ic_action_play = 2131231047;
	public static int ic_add_score = 2131231048;
	public static int ic_app = 2131231050;
	public static int ic_arrow_right = 2131231053;
	public static int ic_author = 2131231055;
	public static int ic_avatar = 2131231056;
	public static int ic_back_black = 2131231057;
	public static int ic_back_purple = 2131231058;
	public static int ic_buy_order = 2131231059;
	public static int ic_chat_bubble = 2131231068;
	public static int ic_check_right = 2131231069;
	public static int ic_checkbox_checked = 2131231070;
	public static int ic_checkbox_checked_big = 2131231071;
	public static int ic_checkbox_selected = 2131231072;
	public static int ic_checkbox_uncheck = 2131231073;
	public static int ic_checkbox_uncheck_big = 2131231074;
	public static int ic_checkbox_unselect = 2131231075;
	public static int ic_clear = 2131231076;
	public static int ic_close = 2131231079;
	public static int ic_close2 = 2131231080;
	public static int ic_close_black = 2131231081;
	public static int ic_cloud = 2131231082;
	public static int ic_collect = 2131231083;
	public static int ic_collect_star = 2131231085;
	public static int ic_collected = 2131231086;
	public static int ic_customer_server = 2131231088;
	public static int ic_delete_black = 2131231090;
	public static int ic_down_player = 2131231091;
	public static int ic_down_purple = 2131231092;
	public static int ic_download = 2131231093;
	public static int ic_download_record = 2131231099;
	public static int ic_empty = 2131231101;
	public static int ic_episode = 2131231102;
	public static int ic_error = 2131231103;
	public static int ic_favorite = 2131231104;
	public static int ic_feed_back = 2131231105;
	public static int ic_feedback = 2131231106;
	public static int ic_file_back = 2131231107;
	public static int ic_folder = 2131231109;
	public static int ic_images = 2131231110;
	public static int ic_item_image_score_def = 2131231111;
	public static int ic_item_music_score_def = 2131231112;
	public static int ic_loading = 2131231115;
	public static int ic_local = 2131231116;
	public static int ic_local2 = 2131231117;
	public static int ic_local3 = 2131231118;
	public static int ic_local_delete = 2131231119;
	public static int ic_local_purple = 2131231122;
	public static int ic_lock = 2131231124;
	public static int ic_login_out = 2131231125;
	public static int ic_loop_mode_list = 2131231128;
	public static int ic_loop_mode_order = 2131231129;
	public static int ic_loop_mode_single = 2131231130;
	public static int ic_more = 2131231134;
	public static int ic_music = 2131231139;
	public static int ic_music_circle = 2131231140;
	public static int ic_music_note = 2131231141;
	/**
	 * ic_no1, ic_no2 and ic_no3 run consecutively from 2131231143 to 2131231145. While unchanged,
	 * ic_no2 equals ic_no1 + 1 and ic_no3 equals ic_no1 + 2.
	 */
	public static int ic_no1 = 2131231143;
	public static int ic_no2 = 2131231144;
	public static int ic_no3 = 2131231145;
	public static int ic_orders = 2131231146;
	public static int ic_radio_button_off = 2131231154;
	public static int ic_radio_button_on = 2131231155;
	public static int ic_rotate = 2131231157;
	public static int ic_search = 2131231158;
	public static int ic_search_white = 2131231160;
	public static int ic_selected = 2131231161;
	public static int ic_services = 2131231162;
	public static int ic_speech_robot = 2131231164;
	public static int ic_sync = 2131231165;
	public static int ic_sync_white = 2131231166;
	public static int ic_uncollect_star = 2131231167;
	public static int ic_unselect = 2131231168;
	public static int ic_video = 2131231169;
	public static int ic_vip = 2131231170;
	public static int ic_wx = 2131231175;
	public static int ic_zfb = 2131231176;
	public static int icon_author = 2131231177;
	public static int icon_back_black = 2131231178;
	public static int icon_back_white = 2131231179;
	public static int icon_course = 2131231181;
	public static int icon_lock = 2131231187;
	public static int image_download = 2131231193;
	public static int image_download_local = 2131231194;
	/**
	 * From here through keyboard_unuse_focus_selector, 22 fields hold 22 consecutive values,
	 * 2131231197 to 2131231218, with no gaps. The instrument_ entries alone are eleven of them,
	 * ending at 2131231207.
	 */
	public static int instrument_blowpipe = 2131231197;
	public static int instrument_bottle_gourd_silk = 2131231198;
	public static int instrument_drum = 2131231199;
	public static int instrument_er_hu = 2131231200;
	public static int instrument_flute = 2131231201;
	public static int instrument_gu_zheng = 2131231202;
	public static int instrument_guitar = 2131231203;
	public static int instrument_other = 2131231204;
	public static int instrument_paino = 2131231205;
	public static int instrument_saxophone = 2131231206;
	public static int instrument_violin = 2131231207;
	public static int item_default_course = 2131231208;
	public static int keyboard_bg = 2131231209;
	public static int keyboard_delete_bg = 2131231210;
	public static int keyboard_focus_bg = 2131231211;
	public static int keyboard_focus_selector = 2131231212;
	public static int keyboard_normal_bg = 2131231213;
	public static int keyboard_search_bg = 2131231214;
	public static int keyboard_select_bg = 2131231215;
	public static int keyboard_select_focus_bg = 2131231216;
	public static int keyboard_unselect_focus_bg = 2131231217;
	public static int keyboard_unuse_focus_selector = 2131231218;
	/**
	 * main_bg at 2131231231 follows keyboard_unuse_focus_selector at 2131231218, so 12 values
	 * between them match no field.
	 */
	public static int main_bg = 2131231231;
	public static int main_bg2 = 2131231232;
	/**
	 * pic_load_error at 2131231306 is 74 above main_bg2 at 2131231232.
	 */
	public static int pic_load_error = 2131231306;
	public static int pic_loading = 2131231307;
	public static int popup_background = 2131231308;
	public static int qr_code_customer_service = 2131231310;
	public static int radio_button_selector = 2131231311;
	public static int select_checkbox = 2131231312;
	public static int select_checkbox_btn = 2131231313;
	public static int select_checkbox_btn_big = 2131231314;
	public static int select_item_focus_bg = 2131231315;
	public static int selector_check_box_bg = 2131231316;
	public static int selector_head_img_bg_focus = 2131231317;
	public static int selector_radio_btn_bg = 2131231318;
	public static int shader_page_state_btn_bg = 2131231319;
	public static int shader_page_state_btn_bg_selector = 2131231320;
	public static int shader_page_state_btn_focus_bg = 2131231321;
	public static int shape_app_update_btn_bg = 2131231322;
	public static int shape_app_update_dialog_bg = 2131231323;
	/**
	 * 2131231324 is skipped between shape_app_update_dialog_bg and this field.
	 */
	public static int shape_confirm_cancel_dialog_bg = 2131231325;
	public static int shape_course_img_box_bg = 2131231326;
	/**
	 * shape_head_img_box_bg at 2131231329 follows shape_course_img_box_bg at 2131231326, leaving
	 * two unassigned values.
	 */
	public static int shape_head_img_box_bg = 2131231329;
	public static int shape_head_img_box_bg_focus = 2131231330;
	public static int shape_local_tg_bg = 2131231331;
	public static int shape_login_bg = 2131231332;
	public static int shape_login_item_bg = 2131231333;
	public static int shape_login_item_bg_focus = 2131231334;
	public static int shape_login_item_bg_selector = 2131231335;
	public static int shape_login_item_check_bg = 2131231336;
	public static int shape_login_item_check_bg_focus = 2131231337;
	public static int shape_main_content_bg = 2131231338;
	public static int shape_main_content_port_bg = 2131231339;
	public static int shape_main_menu_bg = 2131231340;
	public static int shape_play_list_dialog_bg = 2131231341;
	public static int shape_play_list_dialog_bottom_bg = 2131231342;
	public static int shape_player_dialog_bg = 2131231343;
	public static int shape_player_dialog_item_bg = 2131231344;
	public static int shape_player_dialog_item_bg_focus = 2131231345;
	public static int shape_player_dialog_item_select_bg = 2131231346;
	public static int shape_player_dialog_item_select_bg_focus = 2131231347;
	public static int shape_player_dialog_item_unselect_bg = 2131231348;
	public static int shape_player_right_menu_bg = 2131231349;
	public static int shape_player_right_menu_focuse_bg = 2131231350;
	public static int shape_player_right_menu_using_bg = 2131231351;
	public static int shape_player_video_bg = 2131231352;
	/**
	 * 2131231353 is skipped between shape_player_video_bg and this field.
	 */
	public static int shape_rating_content_bg = 2131231354;
	public static int shape_rating_tg_bg = 2131231355;
	public static int shape_rating_tg_bg2 = 2131231356;
	public static int shape_search_history_bg = 2131231357;
	public static int shape_search_history_focus_bg = 2131231358;
	public static int shape_tab_bg = 2131231359;
	public static int shape_tab_bg_focus = 2131231360;
	public static int shape_tab_select_bg = 2131231361;
	public static int shape_tab_select_bg_focus = 2131231362;
	public static int shape_type_img_box_bg = 2131231363;
	public static int shape_vip_default_bg = 2131231364;
	public static int shape_vip_tg_bg = 2131231365;
	public static int shape_wx_pay_dialog_bg = 2131231366;
	public static int shape_zfb_pay_dialog_bg = 2131231367;
	public static int tab_vip_bg_selector = 2131231373;
	public static int theme_select_btn_bg = 2131231375;
	public static int update_app_bg = 2131231378;
	public static int verification_code_bg = 2131231379;
	public static int verification_code_input_bg = 2131231380;
	public static int verification_code_selector = 2131231381;
	/**
	 * Highest value in the class at 2131231382. Any field added later at the end keeps the strict
	 * rise only if it gets a larger literal.
	 */
	public static int wx_scan_code_bg_box = 2131231382;
}
