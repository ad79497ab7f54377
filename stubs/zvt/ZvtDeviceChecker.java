/*
 * Stand-in for the ZVT boxes' device check (vendor firmware, not to be had here). This host is no
 * ZVT device, so the check answers no.
 */
package zvt;

import android.content.Context;

public final class ZvtDeviceChecker {
    private ZvtDeviceChecker() {
    }

    public static boolean isZvtDevice(Context context) {
        return false;
    }
}
