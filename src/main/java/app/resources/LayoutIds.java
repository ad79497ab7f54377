/*
 * Holds one reassignable static integer id for a layout.
 */
package app.resources;

public abstract class LayoutIds {
    public static int exam_score_level = 2130903040;
}
