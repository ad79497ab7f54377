/*
 * Exposes the attribute resource ids of five custom views as static fields copied from
 * R.styleable. Each view has an int[] field holding its attribute set and int fields holding
 * positions within that array. A caller reads both together: it passes the array to
 * obtainStyledAttributes and the positions to the returned TypedArray. None of the fields is
 * final.
 */
package app.resources;

/**
 * Application attributes resource id
 */
public abstract class AppStyleables {
    /**
     * The array field receives a reference to the same int[] that R.styleable holds, not a copy.
     * Changing an element through this field therefore changes what R.styleable sees as well.
     */
    public static int[] AutoResizeTextView = R.styleable.AutoResizeTextView;
    /**
     * AutoResizeTextView_maxTextSize and AutoResizeTextView_minTextSize are indices into the
     * AutoResizeTextView array. They are valid only against a TypedArray obtained with that array.
     */
    public static int AutoResizeTextView_maxTextSize = R.styleable.AutoResizeTextView_maxTextSize;
    public static int AutoResizeTextView_minTextSize = R.styleable.AutoResizeTextView_minTextSize;

    public static int[] RoundedImageView = R.styleable.RoundedImageView;
    /**
     * RoundedImageView_android_scaleType indexes a framework attribute within this view's set,
     * while the riv_ indices that follow index its own attributes. All thirteen are positions in
     * the same RoundedImageView array.
     */
    public static int RoundedImageView_android_scaleType = R.styleable.RoundedImageView_android_scaleType;
    public static int RoundedImageView_riv_border_color = R.styleable.RoundedImageView_riv_border_color;
    public static int RoundedImageView_riv_border_width = R.styleable.RoundedImageView_riv_border_width;
    public static int RoundedImageView_riv_corner_radius = R.styleable.RoundedImageView_riv_corner_radius;
    public static int RoundedImageView_riv_corner_radius_bottom_left = R.styleable.RoundedImageView_riv_corner_radius_bottom_left;
    public static int RoundedImageView_riv_corner_radius_bottom_right = R.styleable.RoundedImageView_riv_corner_radius_bottom_right;
    public static int RoundedImageView_riv_corner_radius_top_left = R.styleable.RoundedImageView_riv_corner_radius_top_left;
    public static int RoundedImageView_riv_corner_radius_top_right = R.styleable.RoundedImageView_riv_corner_radius_top_right;
    public static int RoundedImageView_riv_mutate_background = R.styleable.RoundedImageView_riv_mutate_background;
    public static int RoundedImageView_riv_oval = R.styleable.RoundedImageView_riv_oval;
    public static int RoundedImageView_riv_tile_mode = R.styleable.RoundedImageView_riv_tile_mode;
    public static int RoundedImageView_riv_tile_mode_x = R.styleable.RoundedImageView_riv_tile_mode_x;
    public static int RoundedImageView_riv_tile_mode_y = R.styleable.RoundedImageView_riv_tile_mode_y;

    /**
     * The eight SlideableVerticalProgressBar_ indices belong to the SlideableVerticalProgressBar
     * array only. Using one with another view's TypedArray reads the wrong attribute.
     */
    public static int[] SlideableVerticalProgressBar = R.styleable.SlideableVerticalProgressBar;
    public static int SlideableVerticalProgressBar_backgroundColor = R.styleable.SlideableVerticalProgressBar_backgroundColor;
    public static int SlideableVerticalProgressBar_cornerRadius = R.styleable.SlideableVerticalProgressBar_cornerRadius;
    public static int SlideableVerticalProgressBar_maxProgress = R.styleable.SlideableVerticalProgressBar_maxProgress;
    public static int SlideableVerticalProgressBar_progress = R.styleable.SlideableVerticalProgressBar_progress;
    public static int SlideableVerticalProgressBar_progressColor = R.styleable.SlideableVerticalProgressBar_progressColor;
    public static int SlideableVerticalProgressBar_showProgressText = R.styleable.SlideableVerticalProgressBar_showProgressText;
    public static int SlideableVerticalProgressBar_textColor = R.styleable.SlideableVerticalProgressBar_textColor;
    public static int SlideableVerticalProgressBar_textSize = R.styleable.SlideableVerticalProgressBar_textSize;

    public static int[] SpreadTextView = R.styleable.SpreadTextView;
    public static int SpreadTextView_spread_text_color = R.styleable.SpreadTextView_spread_text_color;
    public static int SpreadTextView_spread_text_size = R.styleable.SpreadTextView_spread_text_size;
    public static int SpreadTextView_spread_text_style = R.styleable.SpreadTextView_spread_text_style;
    public static int SpreadTextView_spread_text_value = R.styleable.SpreadTextView_spread_text_value;

    /**
     * StateLayout_state_content_layout is the only index declared here for the StateLayout array.
     */
    public static int[] StateLayout = R.styleable.StateLayout;
    public static int StateLayout_state_content_layout = R.styleable.StateLayout_state_content_layout;

}
