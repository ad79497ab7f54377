/*
 * Detects calls that arrive within a given interval of the previous call, using one shared static
 * timestamp.
 */
package animation;

public final class ClickThrottle {


    public static final ClickThrottle INSTANCE = new ClickThrottle();

    public static int counter = 1;

    public static long lastClickTime;

    public static boolean isRapidRepeat(long duration) {
        boolean isRapid = System.currentTimeMillis() - lastClickTime < duration;
        // Updated on every call, so each call is measured against the one before it.
        lastClickTime = System.currentTimeMillis();
        return isRapid;
    }

    /**
     * 预先设置上次点击时间
     */
    public static void setLastClickTime(long time) {
        lastClickTime = time;
    }

}
