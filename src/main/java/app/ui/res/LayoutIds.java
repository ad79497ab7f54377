package app.ui.res;

import com.galralor.derek.score.R;

/**
 * Layouts of the log-in, web page, VIP and purchase screens. Static but not final: numeric ids as
 * linked (src/main/stable-ids.txt), the others read from R.
 */
public abstract class LayoutIds {
    public static int activity_login = R.layout.activity_login;
    public static int activity_webview = R.layout.activity_webview;
    public static int dialog_buy_course = R.layout.dialog_buy_course;
    public static int dialog_login_qrcode = 2131558488;
    public static int dialog_pay_scan_qrcode = R.layout.dialog_pay_scan_qrcode;
    public static int dialog_vip = R.layout.dialog_vip;
}
