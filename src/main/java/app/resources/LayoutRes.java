/*
 * Maps layout names to int identifiers through public static, non-final fields, rising strictly
 * from 2131558456 to 2131558658 in declaration order, all above every value in IdRes.
 */
package app.resources;

public abstract class LayoutRes {
	public static int common_custom_toast = 2131558456;
	public static int dialog_app_update = 2131558478;
	public static int dialog_circular_progress = 2131558481;
	public static int dialog_confirm_cancel = 2131558482;
	public static int dialog_download_path = 2131558486;
	public static int dialog_login_qrcode = 2131558488;
	public static int dialog_notification = 2131558489;
	public static int fragment_keyboard = 2131558512;
	public static int fragment_keyboard_handwrite = 2131558513;
	public static int item_country_code_dropdown = 2131558520;
	public static int item_country_code_selected = 2131558521;
	public static int item_course = 2131558522;
	public static int item_course_price = 2131558527;
	public static int item_download_path = 2131558530;
	public static int item_keyboard_letter = 2131558537;
	public static int item_level_view = 2131558539;
	public static int item_media_price_view = 2131558546;
	public static int item_recognizer = 2131558551;
	public static int item_score = 2131558554;
	public static int item_search_history_view = 2131558558;
	public static int item_tab_view = 2131558560;
	public static int item_vip_view = 2131558562;
	/**
	 * The six fields from layout_customer_empty to layout_exam_score_level are consecutive,
	 * 2131558564 to 2131558569. 2131558570 is then skipped before layout_keyboard.
	 */
	public static int layout_customer_empty = 2131558564;
	public static int layout_customer_error = 2131558565;
	public static int layout_customer_loading = 2131558566;
	public static int layout_customer_login = 2131558567;
	public static int layout_equity_summary = 2131558568;
	public static int layout_exam_score_level = 2131558569;
	public static int layout_keyboard = 2131558571;
	public static int layout_login_input_view = 2131558572;
	public static int popup_right_actions = 2131558647;
	public static int view_default_empty = 2131558656;
	public static int view_default_error = 2131558657;
	/**
	 * Highest value in the class at 2131558658.
	 */
	public static int view_default_ing = 2131558658;
}
