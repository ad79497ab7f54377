/*
 * Holds two mutable static integer resource IDs for classics footer and header.
 */
package app.refresh.ids;

public abstract class ClassicsFooterIds {
    public static int srl_classics_footer = 2131558651;
    public static int srl_classics_header = 2131558652;
}
