/*
 * Reports whether the filesystem that holds DownloadManager's download directory has more than 100
 * MB available to apps.
 */
package storage

import android.os.StatFs
import com.galralor.lib_downloader.downloader.DownloadManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StorageChecker {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun hasEnoughStorage(): Boolean {
        val stat = StatFs(DownloadManager.getDownloadDir().absolutePath)
        val availableBytes = stat.availableBytes

        // 100 * 1024 * 1024 is 104,857,600 bytes; exactly that much free returns false because the
        // comparison is strict.
        return availableBytes > 100 * 1024 * 1024 // 至少保留100MB
    }

}
