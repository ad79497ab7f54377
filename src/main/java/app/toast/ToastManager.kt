/*
 * Keeps one app-wide ToastManager, which builds each toast's view in code from the kind's
 * background, edge and text colours. It shows the toast short, and cancels the one before it
 * first.
 */
package app.toast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.resources.ColorIds

/**
 * Shows one short toast at a time, framed in the colours of its kind: a plain message, an info or an
 * error. A new toast cancels the one still showing; an empty message shows nothing.
 */
@SuppressLint("StaticFieldLeak")
class ToastManager private constructor(private val context: Context) {

    /**
     * The toast on screen now, kept so that the next show can cancel it.
     */
    private var toast: Toast? = null

    fun showMessage(message: String?) {
        show(message, ColorIds.c_bg_custom_toast_none, ColorIds.c_edge_custom_toast_none, ColorIds.white)
    }

    /**
     * Reads the string resource, then takes the plain-message path.
     */
    fun showMessageRes(resId: Int) {
        showMessage(context.getString(resId))
    }

    /**
     * show and showToast are further names for showMessage; they behave the same.
     */
    fun show(message: String?) {
        showMessage(message)
    }

    fun showToast(message: String?) {
        showMessage(message)
    }

    fun showInfo(message: String?) {
        show(message, ColorIds.c_bg_custom_toast_info, ColorIds.c_edge_custom_toast_info, ColorIds.black)
    }

    fun showError(message: String?) {
        show(message, ColorIds.c_bg_custom_toast_error, ColorIds.c_edge_custom_toast_error, ColorIds.black)
    }

    @Suppress("DEPRECATION")
    private fun show(message: String?, background: Int, edge: Int, textColor: Int) {
        if (message.isNullOrEmpty()) return
        // The dp sizes below scale by density. At density 2.0, the padding is 24 px top and bottom
        // and 48 px at the sides, with a 16 px corner and a 4 px edge.
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            this.text = message
            setTextColor(ContextCompat.getColor(context, textColor))
            gravity = Gravity.CENTER
            val padding = (12 * density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
            this.background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(ContextCompat.getColor(context, background))
                setStroke((2 * density).toInt(), ContextCompat.getColor(context, edge))
            }
        }
        // Cancelling first means rapid calls replace the message instead of queueing behind it.
        toast?.cancel()
        toast = Toast(context).apply {
            view = text
            duration = Toast.LENGTH_SHORT
            show()
        }
    }

    companion object {
        /**
         * Volatile plus the second null check inside synchronized makes concurrent first callers
         * build only one instance.
         */
        @Volatile
        private var instance: ToastManager? = null

        @JvmStatic
        fun getInstance(context: Context): ToastManager {
            return instance ?: synchronized(this) {
                // The application context is stored so the singleton holds no activity. The first
                // caller's context is kept, and later contexts are ignored.
                instance ?: ToastManager(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
