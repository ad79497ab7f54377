/*
 * Keeps one shared play queue of PlayItemInfo for the course player, together with the current
 * position and the course's details. Both list setters rebuild the whole queue through setItems,
 * which replaces the items, stores the position and marks that one item as playing; the unlock
 * calls then change items in place. getPlayItems gives the live list, so a later set or unlock
 * reaches every earlier holder.
 */
package score.midi

import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.network.vo.CourseDetailsVo
import com.galralor.derek.score.network.vo.CourseLessonVO
import com.galralor.derek.score.player.entity.PlayItemInfo

/**
 * 课程播放队列：课程详情页或本地课时列表交给它当前课程的各课时和所点的位置，课程播放页从这里取上一集、下一集和选集列表。
 */
object CoursePlayManager {

    private val playItems = ArrayList<PlayItemInfo>()
    private var currentIndex = 0
    private var courseDetails: CourseDetailsVo? = null

    fun getPlayItems(): List<PlayItemInfo> = playItems

    fun getCurrentIndex(): Int = currentIndex

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getCourseDetails(): CourseDetailsVo? = courseDetails

    fun setCourseDetails(details: CourseDetailsVo?) {
        courseDetails = details
    }

    // 在线课程：已订阅的课时可直接播放，其余课时加锁
    fun setCurrentCourse(lessons: List<CourseLessonVO>?, position: Int) {
        // Example: three lessons with only the second subscribed, position 0, give third arguments
        // 0, 1, 0, and only the first item is marked playing. A null list gives an empty queue.
        setItems(lessons.orEmpty().map { PlayItemInfo(it.number ?: "", it.title, if (it.isSubs == 1) 1 else 0) }, position)
    }

    // 本地课时：都已下载，全部可播放
    fun setPlayList(lessons: List<MediaInfoTable?>?, position: Int) {
        setItems(lessons.orEmpty().filterNotNull().map { PlayItemInfo(it.number, it.lessonName ?: it.name ?: "") }, position)
    }

    fun updatePlayIndex(index: Int) {
        playItems.forEachIndexed { i, item -> item.isPlaying = if (i == index) 1 else 0 }
    }

    fun unlockItem(index: Int) {
        playItems.getOrNull(index)?.isUnLock = 1
    }

    // 整门课程已购买：所有课时解锁
    fun cancelPurchase() {
        playItems.forEach { it.isUnLock = 1 }
    }

    private fun setItems(items: List<PlayItemInfo>, position: Int) {
        playItems.clear()
        playItems.addAll(items)
        currentIndex = position
        updatePlayIndex(position)
    }
}
