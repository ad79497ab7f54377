package res;

/**
 * Drawables of the two-way tab buttons. Static but not final: numeric ids as linked
 * (src/main/stable-ids.txt).
 */
public abstract class DrawableIds {
    public static int bg_left_rb = 2131230873;
    public static int bg_left_rb_focus = 2131230874;
    public static int bg_right_rb = 2131230896;
    public static int bg_right_rb_focus = 2131230897;
}
