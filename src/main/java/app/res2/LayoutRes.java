/*
 * Gathers these screens' layout ids in one table that the screens read at run time. Each field is
 * set once, when the class initializes, from the generated R.layout value.
 */
package app.res2;

import com.galralor.derek.score.R;

/**
 * Layouts of the about, account, favourites, download-record, local-resource and user screens.
 * Static but not final: read from R.
 */
public abstract class LayoutRes {
    /**
     * Because these are plain static ints rather than constants, code compiled against this class
     * reads the current field value instead of having the number inlined.
     */
    public static int activity_about = R.layout.activity_about;
    public static int activity_download_record = R.layout.activity_download_record;
    public static int activity_local_resource = R.layout.activity_local_resource;
    public static int activity_user_main = R.layout.activity_user_main;
    public static int dialog_about = R.layout.dialog_about;
    public static int dialog_account_list = R.layout.dialog_account_list;
    public static int dialog_custom_service = R.layout.dialog_custom_service;
    /**
     * The item_ layouts are rows and the dialog_ layouts are dialogs; every field is looked up the
     * same way.
     */
    public static int item_account_view = R.layout.item_account_view;
    public static int item_buy_order = R.layout.item_buy_order;
    public static int item_collect_course = R.layout.item_collect_course;
    public static int item_collect_score = R.layout.item_collect_score;
    public static int item_header = R.layout.item_header;
    public static int item_local_resource_course = R.layout.item_local_resource_course;
    public static int item_local_resource_score = R.layout.item_local_resource_score;
    public static int item_setting = R.layout.item_setting;
    public static int layout_user_center = R.layout.layout_user_center;
}
