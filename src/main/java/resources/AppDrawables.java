/*
 * Gives the drawable ids of the download, favourite star, loop mode, rotate and player right-menu
 * images as plain int fields that callers read where a drawable id is needed. Assigning to a field
 * changes the id every later reader gets.
 */
package resources;

/**
 * Drawables of the player menus and media items. Static but not final: numeric ids as linked
 * (src/main/stable-ids.txt).
 */
public abstract class AppDrawables {
    public static int download = 2131230955;
    public static int download_local = 2131230956;
    public static int ic_collect_star = 2131231085;
    public static int ic_collected = 2131231086;
    public static int ic_loop_mode_list = 2131231128;
    public static int ic_loop_mode_order = 2131231129;
    public static int ic_loop_mode_single = 2131231130;
    public static int ic_rotate = 2131231157;
    public static int ic_uncollect_star = 2131231167;
    public static int image_download = 2131231193;
    public static int image_download_local = 2131231194;
    public static int shape_player_right_menu_bg = 2131231349;
    public static int shape_player_right_menu_focuse_bg = 2131231350;
    public static int shape_player_right_menu_using_bg = 2131231351;
}
