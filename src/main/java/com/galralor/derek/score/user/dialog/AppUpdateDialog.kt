/*
 * Shows the app's about screen with the current version name and lets the user ask for an update
 * check. onCreateView builds the view, and onViewCreated then obtains the UserViewModel and starts
 * observing its appUpdate value. The update button only triggers the check, and the observer
 * reacts to each result. A null result shows a toast, while a non-null one opens a separate update
 * dialog from the base package.
 */
package com.galralor.derek.score.user.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import animation.ScaleTouchHelper
import app.phone.PhoneInfoManager
import app.resources.AppStyles
import app.toast.ToastManager
import binding.DialogAboutBinding
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.AppUpdate
import com.galralor.derek.score.network.viewmodel.UserViewModel

/**
 * 应用升级对话框  AppUpdateDialog
 */
class AppUpdateDialog : DialogFragment() {

    private var binding: DialogAboutBinding? = null
    private var viewModel: UserViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogAboutBinding.inflate(layoutInflater)
        initViews()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeUpdate()
    }

    override fun getTheme() = AppStyles.CustomDialogTheme

    private fun observeUpdate() {
        // The ViewModel is created here rather than in initViews, so onUpdateClick does nothing if
        // it fires before onViewCreated has run.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
        viewModel?.appUpdate?.observe(this) {
            if (it == null) {
                ToastManager.getInstance(BaseApplication.appContext).showMessage("暂未发现新版本")
                return@observe
            }
            showUpdateDialog(it)
        }
    }

    private fun initViews() {
        context?.let {
            // Makes the dialog window's background transparent so only the inflated layout is
            // visible.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, android.R.color.transparent)))
            dialog?.setCanceledOnTouchOutside(false)
        }

        binding?.apply {
            ScaleTouchHelper.attachScaleTouch(aboutUpdateBtn)
            aboutUpdateBtn.setOnClickListener { onUpdateClick() }

            ScaleTouchHelper.attachScaleTouch(aboutCloseIv)
            aboutCloseIv.setOnClickListener { onCloseClick() }

            aboutVersionNameTv.text = PhoneInfoManager.getAppVersionName(requireContext())
        }
    }

    private fun onUpdateClick() {
        // The click only starts an update check. The result arrives through the observer set up in
        // observeUpdate.
        viewModel?.checkAppUpdate(false)
    }

    /**
     * Kept between results so that repeated checks reuse one instance instead of creating a new
     * dialog each time. It is shown under the tag AppUpdateDialog in the activity's fragment
     * manager.
     */
    private var updateDialog: com.galralor.derek.score.base.dialog.AppUpdateDialog? = null
    private fun showUpdateDialog(appVersionVo: AppUpdate) {
        if (updateDialog == null) {
            updateDialog = com.galralor.derek.score.base.dialog.AppUpdateDialog()
        }
        updateDialog?.setUpdateInfo(appVersionVo, false)
        updateDialog?.show(requireActivity().supportFragmentManager, "AppUpdateDialog")
    }

    private fun onCloseClick() {
        dismiss()
    }
}
