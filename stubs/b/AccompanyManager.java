/*
 * Stand-in for the piano vendor's accompaniment device (b.AccompanyManager, part of the firmware of
 * the smart pianos, not to be had here). It plays a device that supports accompaniment
 * enhancement and scoring; switching them has no device to act on here.
 */
package b;

import android.content.Context;

public class AccompanyManager {
    public AccompanyManager(Context context) {
    }

    public boolean isSupported() {
        return true;
    }

    public void enableAccompanyEnhance(Boolean enable) {
    }

    public void enableScore(Boolean enable) {
    }
}
