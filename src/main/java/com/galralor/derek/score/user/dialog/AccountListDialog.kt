/*
 * Builds a dialog that lists accounts in a vertical RecyclerView. Construction inflates the layout
 * and connects the adapter once, so showAccounts can then be called to hand over data. An empty
 * list also switches the page-state view to its empty state. Outside touches do not dismiss it,
 * which leaves the close icon as the way out.
 */
package com.galralor.derek.score.user.dialog

import androidx.core.view.isVisible
import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.resources.AppStyles
import binding.DialogAccountListBinding
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.vo.AccountVo
import com.galralor.derek.score.user.adapter.AccountAdapter
import pagestate.PageState

/**
 * 账号列表对话框  AccountListDialog
 */
class AccountListDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    /**
     * Nullable, but set in initViews during construction and never cleared afterwards.
     */
    private var binding: DialogAccountListBinding? = null

    private var adapter: AccountAdapter? = null

    init {
        initViews()
    }

    private fun initViews() {
        binding = DialogAccountListBinding.inflate(layoutInflater)
        binding?.apply {
            setContentView(root)

            setCanceledOnTouchOutside(false)

            ScaleTouchHelper.attachScaleTouch(closeIv)
            closeIv.setOnClickListener { onCloseClick() }

            // The adapter is created before the RecyclerView block so that the assignment below
            // picks up this instance. That assignment qualifies the dialog's field because the
            // RecyclerView has its own adapter property.
            adapter = AccountAdapter()

            /**
             * 账号列表
             */
            recordRv.apply {
                layoutManager = LinearLayoutManager(this@AccountListDialog.context).apply {
                    orientation = RecyclerView.VERTICAL
                }
                adapter = this@AccountListDialog.adapter
            }
        }
    }

    private fun onCloseClick() {
        dismiss()
    }

    fun showAccounts(accountList: ArrayList<AccountVo>) {
        adapter?.setAccounts(accountList)

        if (accountList.isEmpty()) {
            binding?.pageState?.showState(PageState(
                PageStateLayoutView.PageState.EMPTY,
                "账号列表是空的"
            ))
            binding?.pageState?.emptyView?.apply {
                isVisible = false
            }
        }
    }

}
