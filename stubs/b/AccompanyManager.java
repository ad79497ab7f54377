/*
 * Stand-in for the piano vendor's accompaniment device (b.AccompanyManager, part of the firmware of
 * the smart pianos, not to be had here). It plays a device that supports accompaniment
 * enhancement and scoring and keeps the two switches the app sets, so PhoneInfoManager runs as on
 * such a piano.
 */
package b;

import android.content.Context;

public class AccompanyManager {
    private boolean accompanyEnhance;
    private boolean score;

    public AccompanyManager(Context context) {
    }

    public boolean isSupported() {
        return true;
    }

    public void enableAccompanyEnhance(Boolean enable) {
        accompanyEnhance = enable;
    }

    public void enableScore(Boolean enable) {
        score = enable;
    }
}
