/*
 * A carousel that shows images loaded by Glide from strings in a ViewPager2 with a dot indicator,
 * and advances pages on a main-thread Handler timer. Setting imageResources rebuilds the adapter,
 * reattaches the indicator and restarts the timer. Setting interval, a selected page, and becoming
 * visible also restart the timer, while hiding the view stops it. slideRunnable holds the task
 * last scheduled, and each time it runs it posts itself again after interval.
 */
package com.galralor.derek.score.view

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.galralor.derek.score.IdRes
import com.galralor.derek.score.LayoutRes
import com.galralor.derek.score.player.view.DotIndicatorView
import log.AppLog

class CustomADViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private val viewPager: ViewPager2
    private val indicator: DotIndicatorView
    private var adapter: ImageAdapter? = null
    private var slideRunnable: Runnable? = null

    /**
     * The value is in milliseconds. The setter restarts the timer, so a new interval takes effect
     * at once instead of after the tick already pending.
     */
    var interval = 5000L // 轮播间隔时间，默认为5秒
        set(value) {
            field = value
            restartAutoScroll()
        }

    var imageResources: List<String> = emptyList()
        set(value) {
            field = value
            // The indicator is set up only after the new adapter is attached, and the restart
            // drops any tick scheduled against the old list.
            adapter = ImageAdapter(value)
            viewPager.adapter = adapter
            indicator.setupWithViewPager(viewPager)
            restartAutoScroll()
        }

    init {
        // 加载布局
        val view = LayoutInflater.from(context).inflate(LayoutRes.custom_ad_viewpager2, this, true)
        viewPager = view.findViewById(IdRes.viewPager)
        indicator = view.findViewById(IdRes.indicator)

        // 监听页面选择变化，重置定时器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                restartAutoScroll()
            }
        })
    }

    // 暂停轮播
    fun pauseAutoScroll() {
        stopAutoScroll()
    }

    // 启动轮播
    fun startAutoScroll() {
        // An empty list never starts the timer. A single image still schedules ticks, which repost
        // without moving.
        if (imageResources.isNotEmpty()) {
            scheduleNextPage()
        }
    }

    // 重启轮播
    fun restartAutoScroll() {
        stopAutoScroll()
        if (imageResources.isNotEmpty()) {
            scheduleNextPage()
        }
    }

    // 使用Handler递归调度下一个页面的切换
    private fun scheduleNextPage() {
        stopAutoScroll() // 移除之前的轮播任务

        slideRunnable = object : Runnable {
            override fun run() {
                // With one image there is no other page, but the runnable still reposts itself
                // below.
                if (imageResources.size > 1) {
                    val currentItem = viewPager.currentItem
                    // Wraps to the first page after the last. For example, with 3 images, current
                    // item 2 gives (2+1)%3 = 0.
                    val nextItem = (currentItem + 1) % imageResources.size
                    AppLog.debug("轮播图位置： $nextItem")
                    viewPager.setCurrentItem(nextItem, true)
                }
                // 递归调度下一个页面的切换
                handler.postDelayed(this, interval)
            }
        }
        // Only a visible view posts the first tick. setVisibility(VISIBLE) calls startAutoScroll
        // again later.
        if (visibility == VISIBLE) {
            handler.postDelayed(slideRunnable!!, interval)
        }
    }

    // 停止轮播
    fun stopAutoScroll() {
        if (slideRunnable != null) {
            // Passing null clears every pending task on this view's handler, not only
            // slideRunnable. The null check skips this when nothing was scheduled.
            handler.removeCallbacksAndMessages(null)
            slideRunnable = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding all pages after a configuration change makes Glide reload each image into the
        // current views.
        adapter?.notifyDataSetChanged()
    }

    override fun setVisibility(visibility: Int) {
        // Showing is refused while there are no images, so an empty carousel keeps its previous
        // visibility.
        if (visibility == VISIBLE) {
            if (imageResources.isEmpty()) return
        } else {
            pauseAutoScroll()
        }
        super.setVisibility(visibility)
        // Starting comes after super because scheduleNextPage checks visibility, while pausing
        // comes before super, so a hidden view stops ticking.
        if (visibility == VISIBLE) {
            startAutoScroll()
        }
    }

    // Adapter for the ViewPager2
    private inner class ImageAdapter(private val images: List<String>) :
        RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.item_ad_viewpager, parent, false)
            return ImageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            bindImage(holder, position)
        }

        fun bindImage(holder: ImageViewHolder, position: Int) {
            // Each bind loads images[position] asynchronously into the ImageView of a possibly
            // recycled holder.
            Glide.with(holder.imageView.context)
                .load(images[position])
                .into(holder.imageView)
        }

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(IdRes.imageView)
        }
    }
}
