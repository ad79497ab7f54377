/*
 * Base screen that inflates a view binding chosen by the subclass's type argument, switches the
 * window to a full-screen immersive layout, then runs the subclass's setup hooks. onCreate fixes
 * the order: binding and content view first, window flags next, then initView, initData and
 * initListener through initPage. Creation, finish and detaching are logged under the concrete
 * class name.
 */
package com.galralor.derek.score.base.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import log.AppLog

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation, after destruction,
     * or when inflation failed.
     */
    var binding: T? = null
        private set

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding class is the type argument given by the concrete subclass
        val c = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Works only when the concrete class extends BaseActivity directly with its binding type;
        // the binding's static inflate(LayoutInflater) is called, and any failure is printed,
        // leaving binding null and no content view set.
        try {
            val method = c.getDeclaredMethod("inflate", LayoutInflater::class.java)
            binding = method.invoke(null, layoutInflater) as T?
            setContentView(binding?.root)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setFullScreen()
        hideSystemUi()
        initPage()
        AppLog.instance.debugWithTag(javaClass.simpleName, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()

        this.binding = null
    }

    /**
     * Open so a subclass can change the sequence; by default views are prepared before data is
     * loaded, and listeners are attached last.
     */
    open fun initPage() {
        initView()
        initData()
        initListener()
    }

    /**
     * From Lollipop on, only navigation is made translucent and the status bar gets a transparent
     * color; older versions make both bars translucent through flags.
     */
    protected fun setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            window.attributes = lp
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val window = window
            val lp = window.attributes
            lp.flags = lp.flags or (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.attributes = lp
        }
    }

    protected fun hideSystemUi() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lays content out behind both bars and hides them; SYSTEM_UI_FLAG_IMMERSIVE keeps them
        // hidden until the user swipes in from an edge.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE
    }

    fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    override fun finish() {
        super.finish()
        AppLog.instance.debugWithTag(javaClass.simpleName, "finish")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLog.instance.debugWithTag(javaClass.simpleName, "onDetachedFromWindow")
    }
}
