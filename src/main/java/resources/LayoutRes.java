package resources;

/**
 * The course price item layout. Static but not final: numeric ids as linked (src/main/stable-
 * ids.txt).
 */
public abstract class LayoutRes {
    public static int item_course_price = 2131558527;
}
