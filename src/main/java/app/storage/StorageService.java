/*
 * Reads properties through a single shared instance, preferring a system service and falling back
 * to system properties when that service is absent.
 */
package app.storage;

import android.content.Context;

import app.device.DeviceUtils;
import app.device.SystemPropertyUtils;

import service.AccompanyManager;

public class StorageService {
    public static volatile StorageService instance;
    public final Context context;
    public final boolean serverDevice;
    public final AccompanyManager accompanyManager;

    public StorageService(Context context) {
        this.context = context;
        serverDevice = DeviceUtils.isVendorBuildHost();
        // getSystemService returns null for a name with no registered service, which leaves query
        // on the fallback path.
        accompanyManager = (AccompanyManager) context.getSystemService("galralor");
    }

    /**
     * Double-checked locking on the SystemPropertyUtils class monitor; the volatile field makes
     * the published instance visible to other threads. The context from the first call is kept and
     * later contexts are ignored.
     */
    public static StorageService getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemPropertyUtils.class) {
                if (instance == null) {
                    instance = new StorageService(context);
                }
            }
        }
        return instance;
    }

    public String query(String propertyName, String defaultValue) {
        AccompanyManager manager = accompanyManager;
        if (manager != null) {
            return manager.getProperty(propertyName, defaultValue);
        } else {
            return SystemPropertyUtils.getPropertyOrDefault(propertyName, defaultValue);
        }
    }
}
