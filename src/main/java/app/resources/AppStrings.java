/*
 * Maps string resource names to their R.string ids, so other code can refer to strings through
 * AppStrings fields. Each public static int field is assigned from the R.string field of the same
 * name, and no field computes or checks anything. R here is the class of that name in package
 * app.resources, since the file imports nothing. The fields hold ids, not text. Because they are
 * not final, they are not compile-time constants and cannot be used as case labels in a switch.
 */
package app.resources;

/**
 * Application string resource id
 */
public abstract class AppStrings {

    /**
     * Holds the int id of the app_name string, not its text. For example,
     * getString(AppStrings.app_name) on a Context returns the same text as
     * getString(R.string.app_name), because both fields hold the same number once the class is
     * initialized.
     */
    public static int app_name = R.string.app_name;

    /**
     * state_ing, state_empty and state_error are three separate ids, each bound to its own
     * R.string entry. The name on the right must match the resource name exactly, or the line does
     * not compile.
     */
    public static int state_ing = R.string.state_ing;
    public static int state_empty = R.string.state_empty;
    public static int state_error = R.string.state_error;

    /**
     * Removing or renaming one of these string resources removes the matching R.string field, and
     * the line that reads it stops compiling. The resource and its line here must therefore change
     * together. Renaming only the Java field affects just its callers.
     */
    public static int agree_agreement = R.string.agree_agreement;
    public static int exit_app = R.string.exit_app;
    public static int privacy_tip = R.string.privacy_tip;
    public static int privacy_tip_content = R.string.privacy_tip_content;
    public static int show_privacy = R.string.show_privacy;
    public static int score_agreement = R.string.score_agreement;
    public static int score_course = R.string.score_course;
    public static int vip_agreement = R.string.vip_agreement;
    public static int vip_open = R.string.vip_open;
    public static int privacy_agreement = R.string.privacy_agreement;
    /**
     * confirm and cancel are plain ids. confirm_clear_play_list and confirm_login_out further down
     * are different R.string entries, not forms of these, so each caller must use the exact field
     * for the resource it wants.
     */
    public static int confirm = R.string.confirm;
    public static int cancel = R.string.cancel;

    /**
     * statue_loading and statue_refresh are spelled as they stand and bind to R.string entries of
     * those exact names. msg_loading and state_ing are other ids, so swapping one for another
     * shows a different resource.
     */
    public static int statue_loading = R.string.statue_loading;
    public static int statue_refresh = R.string.statue_refresh;

    /**
     * These hints come in pairs: no_next_score with no_previous_score, and already_last_page_hint
     * with already_first_page_hint. Each member of a pair is its own id, so code showing one
     * direction must read that direction's field.
     */
    public static int no_next_score = R.string.no_next_score;
    public static int no_previous_score = R.string.no_previous_score;
    public static int scan_success = R.string.scan_success;
    public static int already_last_page_hint = R.string.already_last_page_hint;
    public static int already_first_page_hint = R.string.already_first_page_hint;

    /**
     * Each of these seven ids is read on its own. Nothing here maps an error condition to an id,
     * so callers choose which one to show.
     */
    public static int url_is_null = R.string.url_is_null;
    public static int url_error = R.string.url_error;
    public static int play_error_please_check_network = R.string.play_error_please_check_network;
    public static int wait_page_refresh = R.string.wait_page_refresh;
    public static int file_damage_retry_download = R.string.file_damage_retry_download;
    public static int loading_fail = R.string.loading_fail;
    public static int net_time_out = R.string.net_time_out;

    /**
     * guide_open_vip and guide_open_vip_free are two ids. open_vip_give_month, open_vip_give_year
     * and open_vip_give_time are three more, one per resource, and no field here selects among
     * them.
     */
    public static int guide_open_vip = R.string.guide_open_vip;
    public static int guide_open_vip_free = R.string.guide_open_vip_free;
    public static int vip_validity = R.string.vip_validity;
    public static int open_vip_give_month = R.string.open_vip_give_month;
    public static int open_vip_give_year = R.string.open_vip_give_year;
    public static int open_vip_give_time = R.string.open_vip_give_time;
    public static int open_vip_success = R.string.open_vip_success;
    public static int open_vip_success_tip = R.string.open_vip_success_tip;
    /**
     * pay_vip_expire_time, pay_course_expire_time and pay_lesson_expire_time are three separate
     * ids, and buy_course and buy_lesson are two more. None of these fields depends on another.
     */
    public static int pay_success = R.string.pay_success;
    public static int pay_vip_expire_time = R.string.pay_vip_expire_time;
    public static int pay_course_expire_time = R.string.pay_course_expire_time;
    public static int buy_course = R.string.buy_course;
    public static int pay_lesson_expire_time = R.string.pay_lesson_expire_time;
    public static int buy_lesson = R.string.buy_lesson;
    public static int need_login_tip = R.string.need_login_tip;
    public static int user_login = R.string.user_login;
    /**
     * The need_svip_permission_ ids here and the need_vip_permission_ ids further down are
     * different R.string entries. Picking one family over the other shows different text for the
     * same action.
     */
    public static int need_svip_permission_download_course = R.string.need_svip_permission_download_course;
    public static int need_svip_permission_online_play_course = R.string.need_svip_permission_online_play_course;
    public static int need_svip_permission_local_play_course = R.string.need_svip_permission_local_play_course;
    public static int no_type_course = R.string.no_type_course;
    public static int course_lesson_is_empty = R.string.course_lesson_is_empty;

    /**
     * All fields are assigned in declaration order when AppStrings is first initialized, which
     * happens on the first read of any of its static fields. Reading no_more_data first therefore
     * also sets every other field in the class.
     */
    public static int no_more_data = R.string.no_more_data;
    public static int data_empty = R.string.data_empty;
    public static int close = R.string.close;
    public static int open_rating_tip = R.string.open_rating_tip;
    public static int free = R.string.free;
    public static int rating_score = R.string.rating_score;
    public static int download_to_queue = R.string.download_to_queue;
    public static int confirm_clear_play_list = R.string.confirm_clear_play_list;
    public static int confirm_login_out = R.string.confirm_login_out;
    public static int no_local_score = R.string.no_local_score;

    public static int download_manager = R.string.download_manager;
    public static int no_local_course = R.string.no_local_course;
    public static int download_path_select = R.string.download_path_select;
    public static int close_loop_play = R.string.close_loop_play;
    public static int audio_track = R.string.audio_track;
    public static int original_pitch = R.string.original_pitch;
    public static int change_pitch = R.string.change_pitch;
    public static int msg_select_no_device = R.string.msg_select_no_device;
    public static int audio_track_select = R.string.audio_track_select;
    public static int accompaniment = R.string.accompaniment;
    public static int original_singer = R.string.original_singer;
    /**
     * AB_mode here and AB_mode_practice further down are distinct ids. The R.string name on the
     * right of each line must match the resource name exactly, including upper case, or the line
     * fails to compile.
     */
    public static int AB_mode = R.string.AB_mode;
    public static int open_loop_play = R.string.open_loop_play;
    public static int close_dialog = R.string.close_dialog;
    public static int single_loop = R.string.single_loop;
    public static int list_loop = R.string.list_loop;
    public static int order_loop = R.string.order_loop;
    public static int no_search_history = R.string.no_search_history;
    public static int clear = R.string.clear;
    public static int are_you_sure_to_clear_the_search_history = R.string.are_you_sure_to_clear_the_search_history;
    public static int loop_mode = R.string.loop_mode;
    public static int change_speed = R.string.change_speed;

    public static int ranking_list = R.string.ranking_list;
    public static int emotion = R.string.emotion;
    public static int letter = R.string.letter;
    public static int number = R.string.number;
    public static int rhythm = R.string.rhythm;
    public static int breath = R.string.breath;
    public static int articulation = R.string.articulation;
    public static int backing_vocal = R.string.backing_vocal;
    public static int technique = R.string.technique;
    public static int handwrite = R.string.handwrite;
    public static int images_score = R.string.images_score;
    public static int please_select_picture_file_to_add_images_score = R.string.please_select_picture_file_to_add_images_score;
    public static int music_score = R.string.music_score;
    public static int please_select_video_file_to_add_music_score = R.string.please_select_video_file_to_add_music_score;
    public static int add_score = R.string.add_score;
    public static int buy_score = R.string.buy_score;
    public static int usb = R.string.usb;
    public static int local = R.string.local;
    public static int dynamic_score = R.string.dynamic_score;
    public static int static_score = R.string.static_score;
    public static int sync = R.string.sync;
    public static int copyright = R.string.copyright;
    public static int my_favorite = R.string.my_favorite;
    public static int get_verification_code = R.string.get_verification_code;
    public static int login = R.string.login;
    public static int click_login = R.string.click_login;
    public static int contact_customer_service = R.string.contact_customer_service;
    public static int wx_scan_contact_customer_service = R.string.wx_scan_contact_customer_service;
    public static int login_success = R.string.login_success;
    public static int code_expire = R.string.code_expire;
    public static int course = R.string.course;

    public static int zfb_scan_code_pay = R.string.zfb_scan_code_pay;
    public static int wx_scan_login = R.string.wx_scan_login;
    public static int wx_scan_code_login = R.string.wx_scan_code_login;
    public static int wx_scan_code_pay = R.string.wx_scan_code_pay;
    public static int get_login_qrcode_empty = R.string.get_login_qrcode_empty;
    /**
     * need_vip_permission_download_score, need_vip_permission_local_play_score and
     * need_vip_permission_online_play_score form one prefix family, even though performance_list
     * and play_list sit between them. Declaration order only sets initialization order, so a new
     * member can go anywhere.
     */
    public static int need_vip_permission_download_score = R.string.need_vip_permission_download_score;
    public static int performance_list = R.string.performance_list;
    public static int play_list = R.string.play_list;
    public static int need_vip_permission_local_play_score = R.string.need_vip_permission_local_play_score;
    public static int need_vip_permission_online_play_score = R.string.need_vip_permission_online_play_score;

    public static int one_key_login =R.string.one_key_login;
    public static int user_center =R.string.user_center;
    public static int setting =R.string.setting;

    public static int out_app_tip =R.string.out_app_tip;

    public static int one_key_clear =R.string.one_key_clear;

    public static int delete =R.string.delete;
    public static int song_rating_score =R.string.song_rating_score;
    public static int please_input_phone_number =R.string.please_input_phone_number;
    public static int flute =R.string.flute;
    public static int saxophone =R.string.saxophone;
    public static int erhu =R.string.erhu;
    public static int hulusi =R.string.hulusi;
    public static int piano =R.string.piano;
    public static int exam_score =R.string.exam_score;
    public static int instrument_rating =R.string.instrument_rating;
    public static int msg_loading =R.string.msg_loading;
    public static int performance_order_tip =R.string.performance_order_tip;
    public static int msg_usb_eject =R.string.msg_usb_eject;
    public static int msg_usb_mounted =R.string.msg_usb_mounted;
    public static int download_local =R.string.download_local;
    public static int local_score =R.string.local_score;
    public static int my_ranking =R.string.my_ranking;
    public static int my_best_score =R.string.my_best_score;
    public static int instrument_original_sound =R.string.instrument_original_sound;
    public static int instrument_with_accompaniment =R.string.instrument_with_accompaniment;
    /**
     * external_card and internal_card are different ids from device_external_card and
     * device_internal_card further down. Callers get whichever resource they name.
     */
    public static int external_card =R.string.external_card;
    public static int internal_card =R.string.internal_card;
    public static int download_rating_file_error =R.string.download_rating_file_error;
    public static int vocal_score =R.string.vocal_score;

    /**
     * login_for_collect, collect_success and cancel_collected are separate from cancel_collect
     * near the end. The two cancel ids differ by one suffix and point at different R.string
     * entries.
     */
    public static int login_for_collect =R.string.login_for_collect;

    public static int collect_success =R.string.collect_success;

    public static int cancel_collected =R.string.cancel_collected;

    public static int device_external_card =R.string.device_external_card;

    /**
     * privacy_dialog_title and privacy_dialog_content are separate from privacy_tip and
     * privacy_tip_content near the top, and each pair binds its own resources.
     */
    public static int privacy_dialog_title =R.string.privacy_dialog_title;

    public static int privacy_dialog_content =R.string.privacy_dialog_content;

    /**
     * devices_info leads a run of eight devices_ ids: model, sn, mac, resolution, firmware,
     * storage and app version follow. Each id is independent, and the class supplies no values to
     * go with them.
     */
    public static int devices_info =R.string.devices_info;

    public static int devices_model_info =R.string.devices_model_info;

    public static int devices_sn_info =R.string.devices_sn_info;

    public static int devices_mac_info =R.string.devices_mac_info;

    public static int devices_resolution_info =R.string.devices_resolution_info;

    public static int devices_firmware_info =R.string.devices_firmware_info;

    public static int devices_storage_info =R.string.devices_storage_info;

    public static int devices_app_version_info =R.string.devices_app_version_info;

    public static int msg_load_rating_ranking_error =R.string.msg_load_rating_ranking_error;

    public static int msg_upload_score_error =R.string.msg_upload_score_error;

    public static int device_usb =R.string.device_usb;

    public static int hard_disk =R.string.hard_disk;

    public static int update_content =R.string.update_content;

    public static int update_progress =R.string.update_progress;

    public static int update_now =R.string.update_now;

    public static int update_download_failed =R.string.update_download_failed;

    public static int find_new_version =R.string.find_new_version;

    public static int AB_mode_practice = R.string.AB_mode_practice;
    public static int action_add_to_list = R.string.action_add_to_list;
    public static int action_download = R.string.action_download;
    public static int action_favorite = R.string.action_favorite;
    public static int action_play = R.string.action_play;
    public static int are_you_sure_to_delete = R.string.are_you_sure_to_delete;
    /**
     * c_sata_alias and the four c_usb ids are used as they stand. c_usb2_0_alias and c_usb2_alias
     * are two different resources despite their similar names.
     */
    public static int c_sata_alias = R.string.c_sata_alias;
    public static int c_usb1_alias = R.string.c_usb1_alias;
    public static int c_usb2_0_alias = R.string.c_usb2_0_alias;
    public static int c_usb2_alias = R.string.c_usb2_alias;
    public static int c_usb3_0_alias = R.string.c_usb3_0_alias;
    public static int cancel_collect = R.string.cancel_collect;
    /**
     * These three config_ ids are R.string ids like every other field. Whatever they hold is read
     * as text through a resources lookup, not as a typed value.
     */
    public static int config_launchGalralorAssistantAction = R.string.config_launchGalralorAssistantAction;
    public static int config_galralorAssistantPackageName = R.string.config_galralorAssistantPackageName;
    public static int config_startGalralorAssistantServicesAction = R.string.config_startGalralorAssistantServicesAction;
    public static int device_internal_card = R.string.device_internal_card;
    public static int device_is_frozen = R.string.device_is_frozen;
    public static int download_complete = R.string.download_complete;
    public static int empty_song_ranking_info = R.string.empty_song_ranking_info;
    public static int gr_score = R.string.gr_score;
    public static int hide_search = R.string.hide_search;
    public static int known = R.string.known;
    public static int last_login_account = R.string.last_login_account;
    public static int login_out = R.string.login_out;
    public static int login_privacy = R.string.login_privacy;
    public static int login_privacy2 = R.string.login_privacy2;
    public static int one_key_pause = R.string.one_key_pause;
    public static int one_key_start = R.string.one_key_start;
    public static int open = R.string.open;
    public static int pitch = R.string.pitch;
    public static int please_update_app = R.string.please_update_app;
    public static int points = R.string.points;
    public static int recommend_score = R.string.recommend_score;
    public static int search = R.string.search;
    public static int system = R.string.system;
    public static int tips_order_song_by_speech = R.string.tips_order_song_by_speech;
    public static int update_url_error = R.string.update_url_error;
    /**
     * vocal_score_with_accompaniment is a different id from both vocal_score and
     * instrument_with_accompaniment declared earlier.
     */
    public static int vocal_score_with_accompaniment = R.string.vocal_score_with_accompaniment;
}
