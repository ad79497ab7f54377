/*
 * Exposes ten layout resource ids copied from R.layout. Each is passed to a layout inflater to
 * build views; none holds a view itself.
 */
package exoplayer.ui.resources;

public abstract class PlayerLayouts {
    /**
     * exo_legacy_player_control_view and exo_player_control_view are two different layouts, and
     * exo_player_view is a third, separate from both.
     */
    public static int exo_legacy_player_control_view = R.layout.exo_legacy_player_control_view;
    public static int exo_list_divider = R.layout.exo_list_divider;
    public static int exo_player_control_ffwd_button = R.layout.exo_player_control_ffwd_button;
    public static int exo_player_control_rewind_button =
            R.layout.exo_player_control_rewind_button;
    public static int exo_player_control_view = R.layout.exo_player_control_view;
    public static int exo_player_view = R.layout.exo_player_view;
    public static int exo_styled_settings_list = R.layout.exo_styled_settings_list;
    public static int exo_styled_settings_list_item = R.layout.exo_styled_settings_list_item;
    public static int exo_styled_sub_settings_list_item =
            R.layout.exo_styled_sub_settings_list_item;
    public static int exo_track_selection_dialog = R.layout.exo_track_selection_dialog;
}
