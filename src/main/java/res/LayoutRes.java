package res;

/**
 * Layouts of the course play list and image items. Static but not final: read from R.
 */
public abstract class LayoutRes {
    public static int item_course_play_list = R.layout.item_course_play_list;
    public static int item_image = R.layout.item_image;
}
