/*
 * Turns search events from the event bus into search-dialog actions for player screens, but only
 * between onStart and onStop. The started flag gates onMessageEvent, which moves to the UI thread
 * and then opens a fresh SearchMediasDialog, asks the login view model for a course type, or
 * dismisses the current dialog.
 */
package com.galralor.derek.score.player.activity

import androidx.viewbinding.ViewBinding
import com.galralor.derek.score.network.activity.BaseLoginActivity
import com.galralor.derek.score.player.dialog.SearchMediasDialog
import app.event.MessageEvent
import log.AppLog
import org.greenrobot.eventbus.Subscribe
import app.resources.AppStrings

abstract class BasePlayerActivity<T : ViewBinding> : BaseLoginActivity<T>() {

    /**
     * Holds the most recently created dialog, which key code 127 dismisses.
     */
    var searchDialog: SearchMediasDialog? = null
        private set
    private var started = false

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        AppLog.instance.debug("收到搜索事件 -> keyCode:${event.keyCode} keyword：${event.keyword}")
        // Events that arrive while stopped are dropped, not queued.
        if (!started) {
            return
        }
        // Subscribers run on the posting thread by default, so dialog work is moved to the UI
        // thread.
        runOnUiThread {
            when (event.keyCode) {
                // 123 passes a null media type to loadPage, 124 passes 0 and 125 passes 1.
                123 -> {
                    showSearchDialog(null, event)
                }
                124 -> {
                    showSearchDialog(0, event)
                }
                125 -> {
                    showSearchDialog(1, event)
                }
                126 -> {
                    mLoginViewModel.searchCourseType(event.keyword)
                }
                127 -> {
                    searchDialog?.dismiss()
                }
                else -> {
                }
            }
        }
    }

    fun showSearchDialog(mediaType: Int?, event: MessageEvent) {
        val fragment = supportFragmentManager.findFragmentByTag("search_dialog")

        val dialog = fragment as? SearchMediasDialog

        // Any dialog still under the tag is dismissed and removed, and pending transactions run at
        // once so the tag is free before the new dialog is shown under it.
        dialog?.dismissAllowingStateLoss()

        if (dialog != null) {
            supportFragmentManager.beginTransaction().remove(dialog).commit()

            supportFragmentManager.executePendingTransactions()
        }
        searchDialog = SearchMediasDialog().apply {
            // Result 1 opens the login tip and 2 opens the VIP dialog with the searched keyword;
            // other results are ignored.
            setResultCallback { data, searchKeyword ->
                when (data) {
                    1 -> {
                        showLoginTipDialog()
                    }
                    2 -> {
                        val text = getString(AppStrings.need_vip_permission_online_play_score)

                        showVipDialog(text, searchKeyword)
                    }
                    else -> {
                    }
                }
            }
        }
        if (event.keyword.isNotEmpty()) {
            var courseKeyword: String? = null
            var keyword = event.keyword
            // For "a#####b" the course keyword becomes "a" and the search keyword "b"; because the
            // separator is present, split[1] always exists.
            if (event.keyword.contains("#####")) {
                // 曲目查询类目（曲目名称和曲目ID之间的间隔符）
                val split = event.keyword.split("#####")
                keyword = split[1]
                courseKeyword = split[0]
            }
            searchDialog?.loadPage(mediaType, keyword, courseKeyword)
        }

        searchDialog?.show(supportFragmentManager, "search_dialog")
    }

    override fun initData() {
        super.initData()
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }
}
