package userresources;

import com.galralor.derek.score.R;

/**
 * View ids of the orders and favourites screens. Static but not final: read from R.
 */
public abstract class ViewIds {
    public static int buyOrderBackIv = R.id.buyOrderBackIv;
    public static int collectCourseRb = R.id.collectCourseRb;
    public static int collectDynamicsRb = R.id.collectDynamicsRb;
    public static int collectStaticRb = R.id.collectStaticRb;
}
