/*
 * Loads six slide animations, in and out from the bottom, the right and the top, by passing the
 * matching resource id from AnimIds to AnimationUtils.loadAnimation with the caller's context. The
 * object holds no state, so the calls can come in any order.
 */
package animation

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.resources.AnimIds

object AnimationLoader {

    fun loadBottomInAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.bottom_in)
    }

    fun loadBottomOutAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.bottom_out)
    }

    fun loadRightInAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.right_in)
    }

    fun loadRightOutAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.right_out)
    }

    fun loadTopInAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.top_in)
    }

    fun loadTopOutAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, AnimIds.top_out)
    }
}
