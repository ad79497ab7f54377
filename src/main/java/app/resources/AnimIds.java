/*
 * Holds integer ids for in/out animations on four edges plus a loading one; being non-final
 * statics, any code may reassign them.
 */
package app.resources;

/**
 * 相关anim资源
 */
public abstract class AnimIds {
    public static int bottom_in = 2130771980;
    public static int bottom_out = 2130771981;

    public static int right_in = 2130772017;
    public static int right_out = 2130772018;

    public static int top_in = 2130772019;
    public static int top_out = 2130772020;

    public static int left_in = 2130771999;
    public static int left_out = 2130772000;

    public static int loading = 2130772005;

}
