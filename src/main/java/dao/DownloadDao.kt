package dao

import download.DownloadTask

/** The stored download queue (DownloadTask rows). */
interface DownloadDao {
    fun insert(task: DownloadTask)

    /** Removes the rows of these tasks and gives how many went. */
    fun delete(tasks: List<DownloadTask>): Int

    fun update(tasks: List<DownloadTask>)

    fun getAll(): List<DownloadTask>
}
