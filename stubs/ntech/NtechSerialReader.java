/*
 * Stand-in for the Ntech boxes' serial-number reader (vendor firmware, not to be had here). This
 * host has no Ntech secure storage, so it holds no serial number.
 */
package ntech;

import android.content.Context;

public final class NtechSerialReader {
    private static final NtechSerialReader INSTANCE = new NtechSerialReader();

    private NtechSerialReader() {
    }

    public static NtechSerialReader getInstance(Context context) {
        return INSTANCE;
    }

    public String getSerialNumber() {
        return "";
    }
}
