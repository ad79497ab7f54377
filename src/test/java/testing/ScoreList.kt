package testing

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galralor.derek.score.R
import com.galralor.derek.score.score.ScoreIds
import com.galralor.derek.score.score.activity.ScoreDetailsActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the video-score list of type [typeId] as its tile does, and lays out its first page once it has arrived. */
fun openScoreList(typeId: String): ActivityController<ScoreDetailsActivity> {
    ScoreDetailsActivity.mode = 0
    val controller = Robolectric.buildActivity(ScoreDetailsActivity::class.java,
        Intent().putExtra("intent_score_type_id_params", typeId)).setup()
    val list = controller.get().findViewById<RecyclerView>(ScoreIds.scoreDetailsRv)
    runLooper(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
    layOut(list, 1400, 900)
    return controller
}

/** Picks [action] from the more menu of the row named [name] in the score [list]. */
fun pickFromMoreMenu(list: RecyclerView, name: String, action: String) {
    views(list).first { it.parent == list && name in texts(it) }.findViewById<View>(R.id.itemCourseMoreBtn).performClick()
    views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        .first { it is TextView && it.text == action }.performClick()
}
