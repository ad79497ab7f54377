package resources;

/**
 * Drawables of the three-way tab buttons. Static but not final: numeric ids as linked
 * (src/main/stable-ids.txt).
 */
public abstract class DrawableIds {
    public static int bg_left_rb = 2131230873;
    public static int bg_left_rb_focus = 2131230874;
    public static int bg_left_rb_uncheck_focus = 2131230875;
    public static int bg_middle_rb = 2131230889;
    public static int bg_middle_rb_focus = 2131230890;
    public static int bg_middle_rb_uncheck_focus = 2131230891;
    public static int bg_right_rb = 2131230896;
    public static int bg_right_rb_focus = 2131230897;
    public static int bg_right_rb_uncheck_focus = 2131230898;
}
