/*
 * Checks the play list CoursePlayManager builds from a course's lessons. Each lesson's isSubs
 * becomes its isUnLock, the index passed in marks that item as playing, and cancelPurchase then
 * leaves every item unlocked.
 */
package score.midi

import com.galralor.derek.score.network.vo.CourseLessonVO
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** The lesson queue that the course player steps through. */
class CoursePlayManagerTest {

    @Test
    fun subscribedLessonsPlayAndTheRestUnlockWhenTheCourseIsBought() {
        val lessons = Gson().fromJson(
            """[{"number":"L1","title":"第一课","isSubs":0},{"number":"L2","title":"第二课","isSubs":1}]""",
            Array<CourseLessonVO>::class.java
        ).toList()

        // Index 1 selects L2, so isPlaying reads [0, 1] and getCurrentIndex returns 1, while L1
        // stays locked because its isSubs is 0.
        CoursePlayManager.setCurrentCourse(lessons, 1)
        assertEquals(listOf("L1", "L2"), CoursePlayManager.getPlayItems().map { it.mediaNumber })
        assertEquals(listOf(0, 1), CoursePlayManager.getPlayItems().map { it.isUnLock })
        assertEquals(listOf(0, 1), CoursePlayManager.getPlayItems().map { it.isPlaying })
        assertEquals(1, CoursePlayManager.getCurrentIndex())

        CoursePlayManager.cancelPurchase()
        assertEquals(listOf(1, 1), CoursePlayManager.getPlayItems().map { it.isUnLock })
    }
}
