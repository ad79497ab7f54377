/*
 * Returns true only when the value StorageService returns for the "ro.build.sys.config" key is
 * exactly "android_domestic".
 */
package app.rom;

import android.content.Context;

import app.storage.StorageService;

public abstract class DomesticRomChecker {

    public static boolean isDomesticRom(Context context) {
        String romTag = StorageService.getInstance(context)
                .query("ro.build.sys.config", "");
        return "android_domestic".equals(romTag);
    }
}
