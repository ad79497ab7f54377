/*
 * Holds six layout ids as public static non-final ints, so callers read them at run time rather
 * than inlining them.
 */
package com.galralor.derek.score.score;

public abstract class ScoreLayouts {
    public static int activity_score_main = 2131558450;

    public static int activity_score_local = 2131558449;

    public static int activity_score_details = 2131558448;

    public static int item_score_local = 2131558555;

    public static int item_layout = 2131558538;

    public static int activity_recommend = 2131558445;
}
