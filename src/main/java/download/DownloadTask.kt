package download

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One queued download of a score or lesson video, keyed by the media number, and its progress.
 * Room entity of DownloadDataBase. status: 0 cloud, 1 ready, 2 downloading, 3 paused, 4 local,
 * 5 failed, -1 deleted. taskDir is the folder its files go to; json is the MediaInfoTable that
 * becomes its file.config when it completes.
 */
@Entity
data class DownloadTask(
    @PrimaryKey val number: String,
    val mediaType: Int,
    val title: String,
    val subName: String?,
    val url: String,
    var taskDir: String? = null,
    var status: Int = 0,
    var progress: Int = 0,
    var downloadedBytes: Long = 0,
    var totalBytes: Long = 0,
    var speed: Long = 0,
    var segmentCount: Int = 0,
    var completedSegments: Int = 0,
    val json: String? = null
)
