/*
 * Classifies a storage path as internal, USB, external SD card or SATA, using the platform code
 * read once at class initialization. Each kind has its own path rule. For kinds 1, 2 and 4/64,
 * some rules also depend on the exact SDK level. For kind 5 the USB and SD checks ask
 * StorageManager for the volume id through reflection. An unrecognised kind yields false from
 * every classifier.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import app.device.DeviceUtils;

import animation.FileUtils;

import android.text.TextUtils;

import log.AppLog;

import java.lang.reflect.Method;

public abstract class VolumeChecker {

    /**
     * 平台
     */
    public static int deviceType = DeviceUtils.getPlatformCode();

    public static boolean enabled = true;

    public static boolean isKind1() {
        return deviceType == 1;
    }

    public static boolean isKind2() {
        return deviceType == 2;
    }

    public static boolean isKind5() {
        return deviceType == 5;
    }

    public static boolean isKind65() {
        return deviceType == 65;
    }

    public static boolean isKind66() {
        return deviceType == 66;
    }

    public static boolean isKind67() {
        return deviceType == 67;
    }

   public static boolean isKind68() {
        return deviceType == 68;
    }

    public static boolean isKind64Or4() {
        return deviceType == 64 ||
                deviceType == 4;
    }

    /**
     * Tests the same value, 68, as isKind68.
     */
    public static boolean isKind68Alt() {
        return deviceType == 68;
    }


    /**
     * A null or empty path is always false. Kinds 64, 4, 65 and 66 accept any emulated user, while
     * 67, 68, 2 and 5 need user 0. Example: "/storage/emulated/10/Music" is true on kind 65 but
     * false on kind 67.
     */
    public static boolean isInternalStoragePath(String path) {
        if (isKind64Or4() || isKind65() || isKind66()) {
            return !TextUtils.isEmpty(path) && path.startsWith("/storage/emulated");
        } else if (isKind67() || isKind68Alt() || isKind68()) {
            return !TextUtils.isEmpty(path) && path.startsWith("/storage/emulated/0");
        } else {
            if (isKind2()) {
                return !TextUtils.isEmpty(path) && path.startsWith("/storage/emulated/0");
            } else if (isKind1()) {
                // On kind 1 the rule depends on SDK level: N_MR1 matches the emulated root
                // anywhere in the path, Q only as a prefix, and other levels accept any path
                // containing "sdcard".
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    return !TextUtils.isEmpty(path) && path.contains("/storage/emulated/0");
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    return !TextUtils.isEmpty(path) && path.startsWith("/storage/emulated/0");
                } else {
                    return !TextUtils.isEmpty(path) && path.contains("sdcard");
                }
            } else if (isKind5()) {
                return !TextUtils.isEmpty(path) && path.startsWith("/storage/emulated/0");
            }
        }
        return false;
    }


    public static boolean isUsbPath(String path, Context context) {
        if (isKind64Or4()) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // On this SDK level any /storage path outside the emulated area counts as USB,
                // e.g. "/storage/ABCD-1234".
                return !TextUtils.isEmpty(path) && (path.startsWith("/storage") && !path.startsWith("/storage/emulated"));
            } else {
                return !TextUtils.isEmpty(path) && path.contains("usb_storage");
            }
        } else if (isKind65() || isKind67()) {
            return !TextUtils.isEmpty(path) && path.contains("usb_storage");
        } else {
            if (isKind2()) {
                return !TextUtils.isEmpty(path) && path.contains("usbhost");
            } else if (isKind68Alt() || isKind68()) {
                // SATA paths are reported as USB on kind 68 as well.
                return (!TextUtils.isEmpty(path) && path.contains("/storage/usb")) || isSataPath(path);
            } else if (isKind1()) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    return !TextUtils.isEmpty(path) && path.startsWith("/storage/udisk");
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    return !TextUtils.isEmpty(path) && path.startsWith("/storage/udisk");
                } else {
                    return !TextUtils.isEmpty(path) && path.contains("usbhost");
                }
            } else if (isKind5()) {
                // Kind 5 uses the path to look up the volume id through a StorageManager method
                // found by reflection on the service's runtime class. Any failure is caught and
                // printed, leaving id null and the result false.
                String id = null;
                try {
                    if (!TextUtils.isEmpty(path)) {
                        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                        Class<?> storageVolumeClazz = storageManager.getClass();
                        Method getStorage = storageVolumeClazz.getMethod("getVolumeId", new Class[]{String.class});
                        id = (String) getStorage.invoke(storageManager, new Object[]{path});
                        AppLog.INSTANCE.d("DeviceManager", "id : " + id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the id prefix is checked, so any id beginning with "public:8" counts as
                // USB.
                return !TextUtils.isEmpty(id) && id.startsWith("public:8");
            }
        }
        return false;
    }


    /**
     * Kinds 66 and 67 have no branch here and always return false.
     */
    public static boolean isExternalSdPath(String path, Context context) {
        if (isKind64Or4() || isKind65()) {
            return !TextUtils.isEmpty(path) && path.contains("external_sd");
        } else {
            if (isKind68Alt() || isKind68()) {
                return !TextUtils.isEmpty(path) && path.contains("/storage/sdcard1");
            } else if (isKind2() || isKind1()) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    return !TextUtils.isEmpty(path) && path.startsWith("/storage/sdcard");
                } else {
                    // Below Q the path needs "card" but not "sdcard": "/storage/extcard" is true,
                    // "/storage/sdcard1" false.
                    return !TextUtils.isEmpty(path) && !path.contains("sdcard") && path.contains("card");
                }
            } else if (isKind5()) {
                // The same reflective id lookup as in isUsbPath, with the same null-on-failure
                // result; only the accepted prefix "public:179" differs.
                String id = null;
                try {
                    if (!TextUtils.isEmpty(path)) {
                        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                        Class<?> storageVolumeClazz = storageManager.getClass();
                        Method getStorage = storageVolumeClazz.getMethod("getVolumeId", new Class[]{String.class});
                        id = (String) getStorage.invoke(storageManager, new Object[]{path});
                        AppLog.INSTANCE.d("DeviceManager", "id : " + id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return !TextUtils.isEmpty(id) && id.startsWith("public:179");
            }
        }
        return false;
    }


    /**
     * 判断磁盘路径是否为sata
     *
     * @param path 磁盘路径
     * @return 是否为sata
     */

    public static boolean isSataPath(String path) {
        // On kind 1 the base name must contain "udisk5" and be longer than six characters, so
        // "udisk5" alone is rejected and "udisk51" accepted. Kind 68 needs "/storage/sata" in the
        // path, and kind 5 accepts "sata" anywhere.
        if (isKind1()) {
            String mountedPath;
            mountedPath = FileUtils.INSTANCE.getBaseName(path, false);
            return mountedPath.contains("udisk5") && mountedPath.length() > 6;
        } else if (isKind68Alt() || isKind68()) {
            return !TextUtils.isEmpty(path) && path.contains("/storage/sata");
        } else if (isKind5()) {
            return !TextUtils.isEmpty(path) && path.contains("sata");
        }
        return false;
    }
}
