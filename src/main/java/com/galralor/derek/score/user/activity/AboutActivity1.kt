/*
 * Data-binding version of the about screen, built on BaseActivity. Tapping the update button asks
 * UserViewModel to load content. Its result LiveData then shows either a "no new version" toast or
 * a single reused AppUpdateDialog, and its state LiveData drives pageStateView. All four buttons
 * route through one onClick that switches on the view id.
 */
package com.galralor.derek.score.user.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import app.toast.ToastManager
import binding.AboutActivityBinding
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.dialog.AppUpdateDialog
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.user.viewmodel.UserViewModel
import app.res2.IdRes

class AboutActivity1 : BaseActivity<AboutActivityBinding>(),
    View.OnClickListener {

    private var viewModel: UserViewModel? = null

    private var updateDialog: AppUpdateDialog? = null

    override fun initData() {
        // ViewModelProvider scopes the ViewModel to this activity, so observers must be attached
        // after it is assigned here.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
        viewModel?.state?.observe(this) {
            // A null state value makes the !! operator throw.
            binding?.pageStateView?.showState(it!!)
        }
        viewModel?.result?.observe(this) {
            // A null result means the check found no update, so only a toast appears.
            if (it == null) {
                ToastManager.getInstance(BaseApplication.getInstance())
                    .showMessage("暂未发现新版本")
            } else {
                // The dialog is created once and then reused for every later result, with new
                // update info set before each show.
                if(updateDialog == null) {
                    updateDialog = AppUpdateDialog()
                }
                updateDialog?.setUpdateInfo(it, false)
                updateDialog?.show(supportFragmentManager, "updateDialog")
            }
        }
    }

    override fun initView() {
        binding?.let {
            ScaleTouchHelper.instance.attachScaleTouch(it.aboutBackIv)
            ScaleTouchHelper.instance.attachScaleTouch(it.aboutUpdateBtn)
            ScaleTouchHelper.instance.attachScaleTouch(it.aboutPrivacyAgreement)
            ScaleTouchHelper.instance.attachScaleTouch(it.aboutVipAgreement)

            it.aboutBackIv.setOnClickListener(this)
            it.aboutUpdateBtn.setOnClickListener(this)
            it.aboutPrivacyAgreement.setOnClickListener(this)
            it.aboutVipAgreement.setOnClickListener(this)
            // Highlight the update button while it has focus
            it.aboutUpdateBtn.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Swaps the background on each focus change so the focused state stays visible
                    // when navigating by keys or a remote.
                    view.setBackgroundResource(DrawableRes.bg_default_circle_btn_focus)
                } else {
                    view.setBackgroundResource(DrawableRes.bg_default_circle_btn)
                }
            }
        }
    }

    override fun initListener() {

    }

    /**
     * Matches on view id, so a click from any view without one of these ids, or a null view, does
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            IdRes.aboutBackIv -> {
                finish()
            }
            IdRes.aboutUpdateBtn -> {
                // Only starts the check. The outcome arrives later through the result observer
                // registered in initData.
                viewModel?.loadContent()
            }
            IdRes.aboutPrivacyAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("intent_url", "/static/loginAgreement.html")
                startActivity(intent)
            }
            IdRes.aboutVipAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("intent_url", "/static/memberAgreement.html")
                startActivity(intent)
            }
        }
    }
}
