/*
 * Gives views a brief shrink-on-press effect through a touch listener. attachScaleTouch and its
 * aliases install a DefaultScaleTouchListener, which builds one ScaleAnimation at construction.
 * The listener starts that animation on ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL.
 * It then hands the event to the delegate if one is set, otherwise to handleTouch. The default
 * listener returns false, so the view's own touch and click handling still runs.
 */
package animation

import android.view.MotionEvent
import android.view.View
import android.view.animation.ScaleAnimation

object ScaleTouchHelper {
    /**
     * 为传入的 View 添加一个微缩的触摸动效。
     */
    fun attachScaleTouch(view: View, factor: Float = 0.95f) {
        // Replaces any touch listener already on the view; each call creates a new listener with
        // its own animation.
        view.setOnTouchListener(DefaultScaleTouchListener(factor))
    }

    // The names under which other callers reach the same helper.
    val instance get() = this
    fun scaleTouch(view: View, pressScale: Float = 0.95f) = attachScaleTouch(view, pressScale)
    fun addScaleTouch(view: View, pressScale: Float = 0.95f) = attachScaleTouch(view, pressScale)

    /**
     * 抽象的触摸事件基类，统一处理 ACTION_DOWN / UP / CANCEL 的缩放逻辑，触摸处理由子类通过 handleTouch 实现。
     */
    abstract class BaseScaleTouchListener(
        private var pressScale: Float
    ) : View.OnTouchListener {
        private var delegate: View.OnTouchListener? = null
        private lateinit var scaleAnimation: ScaleAnimation

        init {
            initAnimation()
        }

    private fun initAnimation() {
        // Scales both axes from 1 to pressScale around the view's center, with pivots at 0.5 of
        // the view's own size; with the default 0.95, the view shrinks by 5% over 60 ms.
        scaleAnimation = ScaleAnimation(
            1f,
            pressScale,
            1f,
            pressScale,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 60L
            // fillAfter holds the shrunken size after the animation ends, so the view stays
            // pressed until resetScale clears it.
            fillAfter = true
        }
    }

        private fun startPressAnimation(view: View) {
            view.startAnimation(scaleAnimation)
        }

        private fun resetScale(view: View) {
            view.clearAnimation()
            scaleAnimation.cancel()
        }

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // Other actions, such as ACTION_MOVE, leave the animation as it is. The return value
            // comes from the delegate when one is set, otherwise from handleTouch.
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> startPressAnimation(view)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> resetScale(view)
                else -> Unit
            }

            return delegate?.onTouch(view, motionEvent) ?: handleTouch(view, motionEvent)
        }

        /**
         * 子类在此处实现自己的触摸逻辑，返回布尔值表示是否吃掉事件。
         */
        abstract fun handleTouch(v: View, event: MotionEvent): Boolean

    }

    /**
     * 默认实现：只带缩放动效，不消费触摸事件。
     */
    private class DefaultScaleTouchListener(
        pressScale: Float
    ) : BaseScaleTouchListener(pressScale) {
        override fun handleTouch(v: View, event: MotionEvent): Boolean = false
    }
}
