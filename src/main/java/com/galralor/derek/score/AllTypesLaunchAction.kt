/*
 * Opens LocalResourceActivity from MainActivity with media id 0, a fixed type id and the type name
 * "全部".
 */
package com.galralor.derek.score

import android.content.Intent
import com.galralor.derek.score.user.activity.LocalResourceActivity

class AllTypesLaunchAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, LocalResourceActivity::class.java)
        intent.putExtra("intent_media_id_params", 0)
        // The type id goes in as a String, so the receiving activity has to read it with a string
        // getter, not a numeric one.
        intent.putExtra("intent_type_id_params", "999999999999999999")
        intent.putExtra("intent_type_name_params", "全部")
        activity.startActivity(intent)
    }
}
