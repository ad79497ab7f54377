/*
 * Holds one shared GmsLogger, created once when the class loads.
 */
package mlkit.models;

import com.google.android.gms.common.internal.GmsLogger;

public class RemoteModelLog {
    public static final GmsLogger logger;

    static {
        logger = new GmsLogger("RemoteModelFileManager", "");
    }
}
