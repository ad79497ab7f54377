/*
 * Finds mounted storage volumes and classifies paths as USB, external SD or mounted, with rules
 * that differ by the numeric platform code. platformType is read once from
 * DeviceUtils.getPlatformCode when the class loads. Every isPlatform check compares against that
 * cached value, so later property changes are not seen. StorageManager's getVolumePaths,
 * getVolumeState and getVolumeId are reached by reflection, and a failure there is printed and
 * turns into an empty or partial list, false, or a null id. getStoragePaths, isMountedPath and
 * getDeviceName all depend on isUsbStoragePath, so changing its rules shifts what is listed, how
 * mount state is checked and how a path is named.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import app.resources.AppStrings;

import animation.FileUtils;
import app.rom.DomesticRomChecker;

import log.AppLog;

import aihua.AihuaDeviceChecker;

import zvt.ZvtDeviceChecker;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class StorageUtils {
    /**
     * Cached platform code; 0 when the property was not a number.
     */
    public static int platformType = 0;
    
    static {
        platformType = DeviceUtils.getPlatformCode();
    }
    
    /**
     * Returns only mounted volumes. On platforms other than 4, 64, 65 and 67, every mounted path
     * is kept as is. On those four, non-USB volumes are kept directly, and a USB volume is kept
     * whole only on 4/64 at API 25. Otherwise it is replaced by its qualifying subdirectories. Any
     * reflection failure stops the scan and returns what was collected so far.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> list = new ArrayList();
        try {
            StorageManager storageManager = (StorageManager)context.getSystemService("storage");
            String[] volumePaths = (String[])storageManager.getClass().getMethod("getVolumePaths", new Class[0]).invoke(storageManager, new Object[0]);
            if (volumePaths != null && volumePaths.length > 0) {
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", new Class[] { String.class });
                for (String volumePath : volumePaths) {
                    String state = (String)getVolumeState.invoke(storageManager, new Object[] { volumePath });
                    // Only volumes whose reported state equals "mounted" pass; an empty path or a
                    // null or empty state skips the volume.
                    if (!TextUtils.isEmpty(volumePath) && state != null && !state.isEmpty() && "mounted".equals(state)) {
                        AppLog.instance.debugWithTag("DeviceManager", "mounted path : " + volumePath);
                        if (!isPlatform4Or64() && !isPlatform65() && !isPlatform67()) {
                            list.add(volumePath);
                        } else if (isUsbStoragePath(context, volumePath)) {
                            if (isPlatform4Or64() && Build.VERSION.SDK_INT == 25) {
                                list.add(volumePath);
                            } else {
                                // Check each entry under the USB mount point
                                File[] files = (new File(volumePath)).listFiles();
                                if (files != null && files.length > 0) {
                                    for (File file : files) {
                                        String filePath = file.getPath();
                                        // A child counts only if it is a directory that the app
                                        // can read, write and enter.
                                        if (!TextUtils.isEmpty(filePath) && file.isDirectory() && file.canRead() && file.canWrite() && file.canExecute()) {
                                            List attributes = FileUtils.INSTANCE.getFileAttributes(file);
                                            AppLog.instance.debugWithTag("DeviceManager", "attributes: " + attributes);
                                            // Accepts only when getFileAttributes yields exactly
                                            // three entries and the second is "system" or "root".
                                            // For example, ["a","root","b"] passes, while a
                                            // two-entry list or a second entry of "media_rw"
                                            // fails.
                                            if (!CollectionUtils.isCollectionEmpty(attributes) && attributes.size() == 3 && (((String)attributes.get(1)).equals("system") || ((String)attributes.get(1)).equals("root"))) {
                                                list.add(filePath);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            list.add(volumePath);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    /**
     * True for platform codes 4 and 64, which share rules throughout this class and
     * PrivateParamReader.
     */
    public static boolean isPlatform4Or64() {
        boolean bool;
        if (platformType == 64 || platformType == 4) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * Maps a storage path to a display label, trying platform-specific aliases first. It falls
     * back to FileTypeUtils.getDeviceLabel only when the name is still empty, which includes every
     * platform not listed here. An empty path gives "".
     */
    public static String getDeviceName(Context context, String path) {
        String name = "";
        if (TextUtils.isEmpty(path))
            return "";
        if (isPlatform4Or64()) {
            String[] segments = path.split("/");
            // "/mnt/usb_storage/USB_DISK0/udisk0" splits into "", "mnt", "usb_storage",
            // "USB_DISK0" and "udisk0", and five parts pass, so segments[3] is "USB_DISK0". Paths
            // with four parts or fewer leave the name empty.
            if (segments.length > 4)
                name = segments[3];
            if ("USB_DISK0".equals(name)) {
                name = context.getString(AppStrings.c_usb1_alias);
            } else if ("USB_DISK1".equals(name)) {
                name = context.getString(AppStrings.c_usb2_alias);
            }
        } else if (isPlatform1()) {
            // A base name of "udisk" or "udiskh" selects the first or second USB alias; any other
            // non-empty base name is returned unchanged.
            name = FileUtils.INSTANCE.getBaseName(path, false);
            if ("udisk".equals(name)) {
                name = context.getString(AppStrings.c_usb1_alias);
            } else if ("udiskh".equals(name)) {
                name = context.getString(AppStrings.c_usb2_alias);
            }
        } else if (isPlatform68()) {
            // Checked in order, so a path containing both "usb3" and "sata" gets the USB 3.0
            // label.
            if (path.contains("usb3")) {
                name = context.getString(AppStrings.c_usb3_0_alias);
            } else if (path.contains("usb2")) {
                name = context.getString(AppStrings.c_usb2_0_alias);
            } else if (path.contains("sata")) {
                name = context.getString(AppStrings.c_sata_alias);
            }
        }
        if (TextUtils.isEmpty(name))
            name = FileTypeUtils.getDeviceLabel(path);
        return name;
    }

    public static boolean isPlatform67() {
        boolean bool;
        if (platformType == 67) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform65() {
        boolean bool;
        if (platformType == 65) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform66() {
        boolean bool;
        if (platformType == 66) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform68() {
        boolean bool;
        if (platformType == 68) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform2() {
        boolean bool;
        if (platformType == 2) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform5() {
        boolean bool;
        if (platformType == 5) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    public static boolean isPlatform1() {
        boolean bool;
        if (platformType == 1) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * An exact string comparison, so a trailing slash or another spelling of the same directory
     * returns false.
     */
    public static boolean isExternalStorageRoot(String path) {
        String str = Environment.getExternalStorageDirectory().getPath();
        return str.equals(path);
    }

    /**
     * Asks getVolumeState about the volume behind path. USB paths on 4/64 (except API 25), 65 and
     * 67 are trimmed to their parent first, because getStoragePaths lists subdirectories of the
     * USB volume on exactly those platforms.
     */
    public static boolean isMountedPath(Context context, String path) {
        boolean bool;
        if (TextUtils.isEmpty(path))
            return false;
        String volumePath = path;
        if (isUsbStoragePath(context, path)) {
            // On these platforms the partition sits one level below the volume
            if (isPlatform4Or64()) {
                volumePath = path;
                if (Build.VERSION.SDK_INT != 25) {
                    int i = path.lastIndexOf("/");
                    // For example, "/mnt/usb_storage/USB_DISK0/udisk0" becomes
                    // "/mnt/usb_storage/USB_DISK0".
                    volumePath = path.substring(0, i);
                }
            } else {
                volumePath = path;
                if (isPlatform65() || isPlatform67()) {
                    int i = path.lastIndexOf("/");
                    volumePath = path.substring(0, i);
                }
            }
        }
        try {
            StorageManager storageManager = (StorageManager)context.getSystemService("storage");
            // A reflection failure, or any state other than "mounted", yields false.
            bool = "mounted".equals(storageManager.getClass().getMethod("getVolumeState", new Class[] { String.class }).invoke(storageManager, new Object[] { volumePath }));
        } catch (Exception exception) {
            exception.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * Uses string rules on most platforms: "external_sd" on 4/64/65, containing
     * "/storage/sdcard1_" on 68, and on 1/2 a path with "card" but not "sdcard". Platform 5
     * instead compares the reflected volume id with a fixed prefix, and other platforms return
     * false.
     */
    public static boolean isExternalSdPath(String path, Context context) {
        String volumeId;
        if (TextUtils.isEmpty(path))
            return false;
        if (isPlatform4Or64() || isPlatform65())
            return path.contains("external_sd");
        if (isPlatform68())
            return path.contains("/storage/sdcard1_");
        if (isPlatform1() || isPlatform2()) {
            // "/mnt/extcard" counts as an SD path, while "/mnt/sdcard" does not, because the
            // sdcard test comes first.
            if (path.contains("sdcard") || !path.contains("card"))
                return false;
            return true;
        }
        if (isPlatform5()) {
            volumeId = null;
            try {
                if (!TextUtils.isEmpty(path)) {
                    StorageManager storageManager = (StorageManager)context.getSystemService("storage");
                    volumeId = (String)storageManager.getClass().getMethod("getVolumeId", new Class[] { String.class }).invoke(storageManager, new Object[] { path });
                    AppLog.instance.debugWithTag("DeviceManager", "id : " + volumeId);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // A null id from a failed lookup is treated as not SD.
            if (TextUtils.isEmpty(volumeId) || !volumeId.startsWith("public:179"))
                return false;
            return true;
        }
        return false;
    }

    /**
     * The rules split first on DeviceUtils.isVendorBuildHost. On that host the platform code
     * selects a path or volume-id test, and elsewhere the isZvtDevice, domestic-ROM and
     * isAihuaDevice checks are tried in order. Anything unmatched, including an unrecognised
     * platform code on that host, returns false.
     */
    public static boolean isUsbStoragePath(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return false;
        if (DeviceUtils.isVendorBuildHost()) {
            if (isPlatform4Or64()) {
                if (Build.VERSION.SDK_INT == 25) {
                    // At API 25 on 4/64, every path outside the emulated and self views counts as
                    // USB.
                    if (path.startsWith("/storage/emulated") || path.startsWith("/storage/self"))
                        return false;
                    return true;
                }
                return path.contains("usb_storage");
            }
            if (isPlatform66()) {
                if (path.startsWith("/storage"))
                    return false;
                // Requires exactly three segments. "/mnt/usb" splits into "", "mnt" and "usb" and
                // passes, while "/mnt/usb/part1" and "/mnt/emulated" fail.
                String[] segments = path.split("/");
                if (segments.length != 3 || "emulated".equals(segments[2]) || "self".equals(segments[2]))
                    return false;
                return true;
            }
            if (isPlatform65() || isPlatform67())
                return path.contains("usb_storage");
            // Paths under "/storage/usb" or "/storage/sata_" both count, so SATA volumes are
            // grouped with USB here.
            if (isPlatform68())
                return path.startsWith("/storage/usb") ? true : (path.startsWith("/storage/sata_") ? true : false);
            if (isPlatform2())
                return path.contains("usbhost");
            if (isPlatform1()) {
                // At API 25 only paths starting with "/storage/udisk" count, which also covers
                // "/storage/udiskh".
                if (Build.VERSION.SDK_INT == 25)
                    return path.startsWith("/storage/udisk");
                return path.contains("usbhost");
            }
            if (isPlatform5()) {
                String volumeId = null;
                try {
                    if (!TextUtils.isEmpty(path)) {
                        StorageManager storageManager = (StorageManager)context.getSystemService("storage");
                        volumeId = (String)storageManager.getClass().getMethod("getVolumeId", new Class[] { String.class }).invoke(storageManager, new Object[] { path });
                        AppLog.instance.debugWithTag("DeviceManager", "id : " + volumeId);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (TextUtils.isEmpty(volumeId))
                    return false;
                // Only the id prefix decides; a failed lookup leaves the id null and returns false
                // above.
                if (!volumeId.startsWith("public:8"))
                    return false;
                return true;
            }
        } else {
            if (ZvtDeviceChecker.isZvtDevice(context))
                return path.startsWith("/storage/sd");
            if (DomesticRomChecker.isDomesticRom(context)) {
                if (path.startsWith("/storage/emulated") || path.startsWith("/storage/self"))
                    return false;
                return true;
            }
            if (AihuaDeviceChecker.isAihuaDevice()) {
                if (path.startsWith("/storage/emulated") || path.startsWith("/storage/self"))
                    return false;
                return true;
            }
        }
        return false;
    }
}
