/*
 * Holds one segment download's URL, target path and running byte count.
 */
package download

data class TsFileTask(val url: String, val downPath: String, var downloadedBytes: Long = 0) {

    override fun toString(): String {
        return "TsFilesTask(url=$url, downPath=$downPath, downloadedBytes=$downloadedBytes)"
    }
}
