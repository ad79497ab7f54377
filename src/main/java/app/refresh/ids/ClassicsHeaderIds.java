/*
 * Holds mutable static integer IDs for the arrow, center, progress, title and update parts of a
 * classics header.
 */
package app.refresh.ids;

public abstract class ClassicsHeaderIds {
    public static int srl_classics_arrow = 2131362893;
    public static int srl_classics_center = 2131362894;
    public static int srl_classics_progress = 2131362895;
    public static int srl_classics_title = 2131362896;
    public static int srl_classics_update = 2131362897;
}
