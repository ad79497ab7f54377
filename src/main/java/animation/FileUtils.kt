/*
 * Finds mounted storage volumes by calling the platform storage service through reflection,
 * filters and orders them using the device kind checks in VolumeChecker, and publishes the result
 * both in the shared mountedPaths list and in DownloadManager's storagePaths. loadStorageItems
 * runs the same scan, pairs each path with a label from getStorageDisplayNames, and marks the item
 * that holds the download folder saved in MMKV. getBaseName, getFileAttributes and
 * getUsbVolumeName supply the name and owner checks used while scanning and labeling. The
 * remaining helpers collect image files and sort them by the number in their names, check an MD5
 * digest, start package installation, and move a directory tree by copying and then deleting.
 */
package animation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.device.SystemPropertyUtils
import app.resources.AppStrings
import app.storage.VolumeChecker
import adapters.DownloadPathAdapter
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import log.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.security.MessageDigest

object FileUtils {
    // The name under which other callers reach the same helper.
    val shared get() = this

    /**
     * Holds the result of the latest scan. refreshStoragePaths and loadStorageItems both clear and
     * refill this one list, so a list returned earlier changes on the next scan.
     */
    val mountedPaths: ArrayList<String> = ArrayList()

    /**
     * Returns only volumes whose reported state equals MEDIA_MOUNTED, in the order the service
     * lists them, except that kind 1 and 2 hard-disk entries are moved forward and some USB
     * volumes are replaced by their qualifying subdirectories.
     */
    fun refreshStoragePaths(context: Context): List<String> {
        // The list is cleared before the try block, so on an exception it holds only the paths
        // added before the failure.
        mountedPaths.clear()
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE)!!
            // getVolumePaths and getVolumeState are looked up on the service's runtime class. If
            // either lookup, either invoke or the cast throws, the catch below ends the whole
            // scan.
            val getVolumePaths = storageManager.javaClass.getMethod("getVolumePaths")
            val paths = getVolumePaths.invoke(storageManager) as Array<String>
            if (paths.isNotEmpty()) {
                val getVolumeState = storageManager.javaClass.getMethod("getVolumeState", String::class.java)

                for (path in paths) {
                    AppLog.instance.debugWithTag("FileUtils", "path : $path")
                    val state = getVolumeState.invoke(storageManager, path) as String?
                    if (!TextUtils.isEmpty(path) && !state.isNullOrEmpty() &&  state == Environment.MEDIA_MOUNTED) {
                        AppLog.instance.debugWithTag("FileUtils", "mounted path : $path")
                        if (VolumeChecker.isKind64Or4() || VolumeChecker.isKind65() || VolumeChecker.isKind67()) {
                            if (VolumeChecker.isUsbPath(path, context)) {
                                // For kind 64Or4 running exactly SDK 25, the USB volume root is
                                // kept as it is. On every other case in this group, the root is
                                // replaced by its qualifying child directories.
                                if (VolumeChecker.isKind64Or4() && Build.VERSION.SDK_INT == 25) {
                                    mountedPaths.add(path)
                                } else {
                                    // If listFiles returns null or an empty array, nothing is
                                    // added for this USB volume.
                                    val target: File = File(path)
                                    val files = target.listFiles()
                                    if (files != null && files.isNotEmpty()) {
                                        for (file: File in files) {
                                            if (VolumeChecker.enabled) {
                                                AppLog.instance.debugWithTag("DeviceManager", "1*******************************************************************************************************")
                                                AppLog.instance.debugWithTag("DeviceManager", "* usb file : ${file.path}")
                                                AppLog.instance.debugWithTag("DeviceManager", "* canRead : ${file.canRead()}, canWrite: ${file.canWrite()}, canExecute : ${file.canExecute()}")
                                                AppLog.instance.debugWithTag("DeviceManager", "1*******************************************************************************************************")
                                            }
                                            val absPath: String = file.getPath()
                                            // A child qualifies only if it is a directory the app
                                            // can read, write and execute. Plain files and
                                            // restricted folders are skipped.
                                            if (!TextUtils.isEmpty(absPath) && file.isDirectory && file.canRead() && file.canWrite() && file.canExecute()) {
                                                val attrs: List<String> = getFileAttributes(file)
                                                AppLog.instance.debugWithTag("DeviceManager", "attributes: $attrs")
                                                // The owner is the second column of the ls listing.
                                                // For example, "drwxrwx--x system system" yields
                                                // attrs[1] = "system", so that child is kept.
                                                if (!CollectionUtils.isNullOrEmpty(attrs) && attrs.size == 3) {
                                                    val owner: String = attrs[1]
                                                    if (owner == "system" || owner == "root") {
                                                        mountedPaths.add(absPath)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                mountedPaths.add(path)
                            }
                        } else if (VolumeChecker.isKind1() || VolumeChecker.isKind2()) {
                            var storage: String = getBaseName(path, false)
                            // A base name containing "udisk5" and longer than 6 characters, e.g.
                            // "udisk51", is inserted at index 1, or at the end while the list is
                            // shorter, rather than appended.
                            if (storage.contains("udisk5") && storage.length > 6) {
                                mountedPaths.add(minOf(1, mountedPaths.size), path)
                            } else {
                                mountedPaths.add(path)
                            }
                        } else if (VolumeChecker.isKind5()) {
                            mountedPaths.add(path)
                        } else {
                            mountedPaths.add(path)
                        }
                    }
                }
            }

            // DownloadManager's copy is rebuilt only when the scan finishes without an exception.
            // After a failure it keeps its previous contents.
            DownloadManager.instance.storagePaths.clear()
            for (path: String in mountedPaths) {
                DownloadManager.instance.storagePaths.add(path)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This returns the shared mountedPaths instance itself, not a copy.
        return mountedPaths
    }


    /**
     * Builds one DownloadItem per mounted path, labeled for display and marked selected when it
     * holds the saved download folder.
     */
    fun loadStorageItems(context: Context): List<DownloadPathAdapter.DownloadItem> {

        // Repeats the scan of refreshStoragePaths step for step, so any change to the filtering
        // rules has to be made in both methods to keep them in agreement.
        mountedPaths.clear()
        try {
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE)!!
            val getVolumePaths = storageManager.javaClass.getMethod("getVolumePaths")
            val paths = getVolumePaths.invoke(storageManager) as Array<String>
            if (paths.isNotEmpty()) {
                val getVolumeState = storageManager.javaClass.getMethod("getVolumeState", String::class.java)

                for (path in paths) {
                    AppLog.instance.debugWithTag("FileUtils", "path : $path")
                    val state = getVolumeState.invoke(storageManager, path) as String?
                    if (!TextUtils.isEmpty(path) && !state.isNullOrEmpty() &&  state == Environment.MEDIA_MOUNTED) {
                        AppLog.instance.debugWithTag("FileUtils", "mounted path : $path")
                        if (VolumeChecker.isKind64Or4() || VolumeChecker.isKind65() || VolumeChecker.isKind67()) {
                            if (VolumeChecker.isUsbPath(path, context)) {
                                if (VolumeChecker.isKind64Or4() && Build.VERSION.SDK_INT == 25) {
                                    mountedPaths.add(path)
                                } else {
                                    val target: File = File(path)
                                    val files = target.listFiles()
                                    if (files != null && files.isNotEmpty()) {
                                        for (file: File in files) {
                                            if (VolumeChecker.enabled) {
                                                AppLog.instance.debugWithTag("DeviceManager", "*******************************************************************************************************")
                                                AppLog.instance.debugWithTag("DeviceManager", "* usb file : ${file.path}")
                                                AppLog.instance.debugWithTag("DeviceManager", "* canRead : ${file.canRead()}, canWrite: ${file.canWrite()}, canExecute : ${file.canExecute()}")
                                                AppLog.instance.debugWithTag("DeviceManager", "*******************************************************************************************************")
                                            }
                                            val absPath: String = file.getPath()
                                            if (!TextUtils.isEmpty(absPath) && file.isDirectory && file.canRead() && file.canWrite() && file.canExecute()) {
                                                val attrs: List<String> = getFileAttributes(file)
                                                AppLog.instance.debugWithTag("DeviceManager", "attributes: $attrs")
                                                if (!CollectionUtils.isNullOrEmpty(attrs) && attrs.size == 3) {
                                                    val owner: String = attrs[1]
                                                    if (owner == "system" || owner == "root") {
                                                        mountedPaths.add(absPath)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                mountedPaths.add(path)
                            }
                        } else if (VolumeChecker.isKind1() || VolumeChecker.isKind2()) {
                            var storage: String = getBaseName(path, false)
                            if (storage.contains("udisk5") && storage.length > 6) {
                                mountedPaths.add(minOf(1, mountedPaths.size), path)
                            } else {
                                mountedPaths.add(path)
                            }
                        } else if (VolumeChecker.isKind5()) {
                            mountedPaths.add(path)
                        } else {
                            mountedPaths.add(path)
                        }
                    }
                }
            }

            DownloadManager.instance.storagePaths.clear()
            for (path: String in mountedPaths) {
                DownloadManager.instance.storagePaths.add(path)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // getStorageDisplayNames adds exactly one name per path, in the same order, so
        // storageNames[index] and mountedPaths[index] describe the same volume.
        val storageNames = getStorageDisplayNames(context, mountedPaths)
        val downloadItems = mutableListOf<DownloadPathAdapter.DownloadItem>()

        // A missing or empty value under "kv_download_path" falls back to the public Downloads
        // directory, which then selects whichever listed volume contains it.
        var savedPath: String? = MMKV.defaultMMKV().decodeString("kv_download_path")
        if (savedPath.isNullOrEmpty()) {
            savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        }

        for ((index, label) in storageNames.withIndex()) {
            val item = DownloadPathAdapter.DownloadItem().apply {
                this.label = label
                this.path = mountedPaths[index]
                // Selection is a path prefix test, so a saved subfolder still selects its volume,
                // and only the item whose path holds the saved path is marked.
                selected = savedPath == this.path || savedPath?.startsWith(this.path + "/") == true
            }
            downloadItems.add(item)
        }
        return downloadItems
    }


    /**
     * Checks each path in a fixed order: internal storage, then external SD, then USB. Anything
     * else gets a hard-coded literal label. USB labels take the form "<usb label>(<name>)", and
     * the name depends on the device kind.
     */
    fun getStorageDisplayNames(context: Context, paths: List<String>): List<String> {
        val names = mutableListOf<String>()
        for (modelName in paths) {
            val name: String
            if (VolumeChecker.isInternalStoragePath(modelName)) {
                name = context.getString(AppStrings.internal_card)
            } else if (VolumeChecker.isExternalSdPath(modelName, context)) {
                name = context.getString(AppStrings.external_card)
            } else {
                if (VolumeChecker.isUsbPath(modelName, context)) {
                    if (VolumeChecker.isKind64Or4()) {
                        // Kind 64Or4 prefers the volume name taken from the path. If that is null
                        // or empty, the last path segment is used, with any extension dropped.
                        var volumeName = getUsbVolumeName(modelName)
                        if (volumeName == null) volumeName = ""
                        name = if (!TextUtils.isEmpty(volumeName)) {
                           context.getString(AppStrings.usb) + "(" + volumeName + ")"
                        } else {
                           context.getString(AppStrings.usb) + "(" + getBaseName(modelName, false) + ")"
                        }
                    } else if (VolumeChecker.isKind68Alt() || VolumeChecker.isKind68()) {
                        // On kinds 68Alt and 68, a SATA path is labeled as a hard disk without a
                        // name suffix.
                        if (VolumeChecker.isSataPath(modelName)) {
                            name = context.getString(AppStrings.hard_disk)
                        } else {
                            name = context.getString(AppStrings.usb) + "(" + getBaseName(modelName, false) + ")"
                        }
                    } else if (VolumeChecker.isKind1()) {
                        val baseName = getBaseName(modelName, false)
                        val ledStatus = SystemPropertyUtils.getBooleanProperty("sys.galralor.media.usb_the", false);
                        var usbNtfsPath = baseName
                        // the USB1/USB2 numbering of the mount points depends on the usb_the property
                        if (ledStatus){
                            if (usbNtfsPath == "udisk") {
                                usbNtfsPath = "USB2"
                            }else if (usbNtfsPath == "udiskh") {
                                usbNtfsPath = "USB1"
                            }
                            // The length check separates the bare "udisk1" from longer names such
                            // as "udisk11". A longer name falls through both branches and keeps
                            // its base name.
                            if (usbNtfsPath.contains("udisk1") && usbNtfsPath.length < 7) {
                                usbNtfsPath = "USB2"
                            }else if (usbNtfsPath.contains("udiskh1")){
                                usbNtfsPath = "USB1"
                            } else if (usbNtfsPath.contains("udiskh2") || usbNtfsPath.contains("udisk2")) {
                                // A second port is numbered relative to the first one found in the
                                // whole path list. With usb_the set, a path containing "udisk1"
                                // makes this one "USB1", and one containing "udiskh1" makes it
                                // "USB2".
                                var flag = true
                                for (usb in paths) {
                                    if (usb.contains("udisk1")) {
                                        flag = false
                                        usbNtfsPath = "USB1"
                                        break
                                    } else if (usb.contains("udiskh1")) {
                                        flag = false
                                        usbNtfsPath = "USB2"
                                        break
                                    }
                                }
                                // If no first-port path is present, the raw base name, such as
                                // "udisk2", is shown instead of a USB number.
                                if (flag) {
                                    usbNtfsPath = baseName
                                }
                            }
                        }else{
                            // With usb_the unset, the mapping is the reverse of the branch above:
                            // "udisk" and "udisk1" become "USB1", while "udiskh" and "udiskh1"
                            // become "USB2".
                            if (usbNtfsPath == "udisk") {
                                usbNtfsPath = "USB1"
                            }else if (usbNtfsPath == "udiskh") {
                                usbNtfsPath = "USB2"
                            }
                            if (usbNtfsPath.contains("udisk1") && usbNtfsPath.length < 7) {
                                usbNtfsPath = "USB1"
                            }else if (usbNtfsPath.contains("udiskh1")){
                                usbNtfsPath = "USB2"
                            } else if (usbNtfsPath.contains("udiskh2") || usbNtfsPath.contains("udisk2")) {
                                var flag = true
                                for (usb in paths) {
                                    if (usb.contains("udisk1")) {
                                        flag = false
                                        usbNtfsPath = "USB2"
                                        break
                                    } else if (usb.contains("udiskh1")) {
                                        flag = false
                                        usbNtfsPath = "USB1"
                                        break
                                    }
                                }
                                if (flag) {
                                    usbNtfsPath = baseName
                                }
                            }
                        }
                        // This uses the same "udisk5" rule as the scan's ordering. For example,
                        // "udisk51" is labeled as a hard disk, while "udisk5" alone keeps the USB
                        // label.
                        if (usbNtfsPath.contains("udisk5") && usbNtfsPath.length > 6) {
                            name = context.getString(AppStrings.hard_disk) + "(" + usbNtfsPath + ")"
                        } else {
                            name =context.getString(AppStrings.usb) + "(" + usbNtfsPath + ")"
                        }
                    } else {
                        name = context.getString(AppStrings.usb) + "(" + getBaseName(modelName, false) + ")"
                    }
                } else {
                    // Paths that match none of the checks get this literal text rather than a
                    // string resource, so it does not follow the device locale.
                    name = "内置存储"
                }
            }
            names.add(name)
        }
        return names
    }


    /**
     * Returns the fourth path segment, mapping USB_DISK0 to "USB1" and USB_DISK1 to "USB2". It
     * returns null for an empty path or for fewer than five segments.
     */
    fun getUsbVolumeName(volumePath: String): String? {
        var name: String? = null
        if (!TextUtils.isEmpty(volumePath)) {
            // the fourth path segment names the USB volume
            val paths: Array<String> = volumePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            name = if (paths.size > 4) paths[3] else null
        }
        if (!TextUtils.isEmpty(name) && name == "USB_DISK0") {
            name = "USB1"
        } else if (!TextUtils.isEmpty(name) && name == "USB_DISK1") {
            name = "USB2"
        }
        return name
    }


    /**
     * Walks the tree depth first and appends the absolute path of every file whose lowercased
     * extension is in exts, so "A.JPGX" matches "jpgx". A directory whose listFiles returns null
     * is skipped silently.
     */
    private fun collectFilesByExtension(dir: File, exts: List<String>, result: MutableList<String>) {
        val files = dir.listFiles() ?: return
        for (file in files) {
            if (file.isFile && exts.contains(file.extension.lowercase())) {
                result.add(file.absolutePath)
            } else if (file.isDirectory) {
                collectFilesByExtension(file, exts, result)
            }
        }
    }

    /**
     * Takes the first run of digits in the name: "img12.jpgx" gives 12. A name without digits, or
     * with digits too large for Int, gives Int.MAX_VALUE and so sorts last.
     */
    private fun extractNumber(name: String): Int {
        return "\\d+".toRegex().find(name)?.value?.toIntOrNull() ?: Int.MAX_VALUE
    }

    /**
     * Streams the file through MD5 in 1 MiB chunks and compares the hex digest case-insensitively
     * with strMd5. A missing or unreadable file throws from FileInputStream instead of returning
     * false.
     */
    fun verifyMd5(file: File, strMd5: String): Boolean {
        val buffer = ByteArray(1024 * 1024)
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { fis ->
            var ch = 0
            while (fis.read(buffer).also { ch = it } != -1) {
                digest.update(buffer, 0, ch)
            }
        }
        // "%02x" formats each Byte as two hex digits, including negative bytes, so the digest
        // string is always 32 characters long.
        return digest.digest().joinToString("") { b -> String.format("%02x", b) }
            .lowercase() == strMd5.lowercase()
    }

    /**
     * Orders paths by the number in the file name only, ignoring the directories, so "p2.jpgx"
     * comes before "p10.jpgx", unlike plain string order.
     */
    private object NumericNameComparator: Comparator<String> {
        override fun compare(a: String, b: String): Int {
            val nameA = File(a).name
            val nameB = File(b).name
            return compareValues(extractNumber(nameA), extractNumber(nameB))
        }
    }

    /**
     * Runs ls on the file and returns the first three whitespace-separated columns of the first
     * output line: permissions, owner and group. It returns an empty list if the file does not
     * exist, if the line is empty or shorter than three columns, or if an IOException occurs.
     */
    fun getFileAttributes(file: File): List<String> {
        val attributes: MutableList<String> = ArrayList<String>()
        if (file.exists()) {
            var cmd: Array<String> = arrayOf("ls", "-l", file.absolutePath)
            if (file.isDirectory) {
                // For a directory, -d lists the entry itself rather than its contents, so the
                // first line describes the directory.
                cmd = arrayOf("ls", "-ld", file.absolutePath)
            }
            try {
                val p: Process = Runtime.getRuntime().exec(cmd)
                val lr: LineNumberReader = LineNumberReader(InputStreamReader(p.inputStream))
                // Only the first line is read. The reader is closed and the process destroyed even
                // if readLine throws.
                val data: String? = try { lr.readLine() } finally { lr.close(); p.destroy() }
                AppLog.instance.debugWithTag("FileUtils", "Data: $data")
                if (!TextUtils.isEmpty(data)) {
                    // keep the permissions, owner and group columns of the listing
                    val split: Array<String> = data!!.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (split.size >= 3) {
                        for (i in 0..2) {
                            attributes.add(split[i])
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return attributes
    }

    /**
     * Keeps the text after the last "/" and, unless containExtension is true, drops everything
     * from the last ".". For example, "/a/b/file.tar.gz" gives "file.tar", and a directory such as
     * "/mnt/v.1" gives "v". Null or empty input gives an empty string.
     */
    @Synchronized
    fun getBaseName(str: String?, containExtension: Boolean): String {
        var baseName: String = ""
        if (!str.isNullOrEmpty()) {
            baseName = str
            if (str.contains("/")) {
                baseName = baseName.substring(baseName.lastIndexOf("/") + 1)
            }
            if (!containExtension && baseName.contains(".")) {
                baseName = baseName.substring(0, baseName.lastIndexOf("."))
            }
        }
        return baseName
    }

    /**
     * Returns an empty list for a missing path or a non-directory. Otherwise it collects matching
     * files from the whole subtree and sorts them with NumericNameComparator.
     */
    fun listMediaFiles(directoryPath: String): List<String> {

        val dir = File(directoryPath)
        if (!dir.exists() || !dir.isDirectory) return emptyList()

        // Only these extensions, each ending in "x", are collected. The plain image extensions
        // without the trailing "x" are not matched.
        val allowedExtensions = listOf("jpgx", "jpegx", "pngx","gifx","bmpx","webpx")
        val imageList = mutableListOf<String>()
        collectFilesByExtension(dir, allowedExtensions, imageList)
        // sortedWith is stable, so files with the same number, or with no number, keep the
        // depth-first order in which they were collected.
        val result = imageList.sortedWith(NumericNameComparator)
        return result
    }

    /**
     * Opens the system package installer for the file at apkPath in a new task.
     */
    fun installApk(activity: Activity, apkPath: String) {
        val file = File(apkPath)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the file is shared through the FileProvider whose authority is
            // the package name plus ".provider". getUriForFile throws if the file lies outside
            // that provider's configured paths.
            FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The read grant lets the installer open the content URI. Without it, the
                // installer could not read the package.
                flags = flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
        }
        activity.startActivity(intent)
    }
    
    /**
     * Moves a tree by copying every file, overwriting existing targets, and then deleting the
     * source. It returns false if the source is not a directory, cannot be listed, or cannot be
     * fully deleted.
     */
    fun moveDirectory(sourceDir: File, destDir: File): Boolean {
        if (!sourceDir.exists() || !sourceDir.isDirectory) return false
        if (!destDir.exists()) destDir.mkdirs()

        val files = sourceDir.listFiles() ?: return false
        for (file in files) {
            val destFile = File(destDir, file.name)
            if (file.isDirectory) {
                // Each subdirectory is moved and deleted before its parent continues. After an
                // early false return, the parts already moved are in destDir only, and the rest
                // remain in sourceDir.
                if (!moveDirectory(file, destFile)) return false
            } else {
                // A copy failure throws from copyTo and propagates out of the method, rather than
                // returning false.
                file.copyTo(destFile, overwrite = true)
            }
        }
        // The source is deleted only after all its children were copied. The return value reflects
        // whether that deletion succeeded.
        return sourceDir.deleteRecursively()
    }



}
