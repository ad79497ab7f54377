/*
 * Shows a list of accounts in a RecyclerView. setAccounts replaces the whole backing list and
 * redraws every row, and onBindViewHolder fills each row's avatar, name, number, member level,
 * status label and date from the AccountVo at that position. Binding also reads shared state from
 * BaseApplication: codeOne decides whether the level label is shown, and userInfo decides whether
 * the current-login label appears, so rows reflect those values only as of their last bind.
 */
package com.galralor.derek.score.user.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import binding.ItemAccountViewBinding
import common.R as CommonR
import user.R

import com.bumptech.glide.Glide
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.vo.AccountVo

class AccountAdapter : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

    // 账户数据列表
    val accounts = ArrayList<AccountVo>()


    // 设置数据并刷新视图
    fun setAccounts(list: List<AccountVo>) {
        // Clearing before adding keeps the list an exact copy of the new data, so repeated calls
        // never pile up rows, and an empty list leaves no rows.
        accounts.clear()
        accounts.addAll(list)
        // A full refresh is used because no per-item difference is computed here.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account_view, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        val binding = holder.binding
        binding.root.context.run {
            // Glide is tied to the row's context, showing one default image while loading and
            // another if the load fails.
            Glide.with(this).load(account.avatarUrl).placeholder(CommonR.drawable.default_head_img).error(CommonR.drawable.default_head_img2).into(binding.accountIv)

            // 设置用户昵称和编号
            binding.nickNameTv.text = account.nickName
            binding.userNumberTv.text = account.userNumber
            val memberLevel = account.memberLevel
            // A null or empty level shows the non-member label in red, and any other value is
            // shown as-is in green.
            if (memberLevel.isNullOrEmpty()) {
                binding.vipNameTv.text = "非会员"
                binding.vipNameTv.setTextColor(Color.RED)
            } else {
                binding.vipNameTv.text = account.memberLevel
                binding.vipNameTv.setTextColor(Color.GREEN)
            }
            // The level label is hidden whenever BaseApplication.codeOne is 1, whichever branch
            // above ran.
            val show = if (BaseApplication.codeOne == 1) View.GONE else View.VISIBLE
            binding.vipNameTv.visibility = show
            // Reset to visible first because a recycled row may have been set to GONE by the last
            // branch below.
            binding.stateTv.visibility = View.VISIBLE
            // Example: with both flags 1 and userInfo null, only the registered label shows; with
            // userInfo set, it shows both labels on two lines.
            when {
                // 既是注册用户，又是当前登录用户
                account.isRegisteredUser == 1 && account.isCurrentLoginUser == 1 -> {
                    if (BaseApplication.userInfo == null) { //APP用户未登录
                        binding.stateTv.text = "注册用户"
                    } else {
                        binding.stateTv.text = "注册用户\n当前登录用户"
                    }
                }
                // 只是注册用户
                account.isRegisteredUser == 1 && account.isCurrentLoginUser != 1 -> {
                    binding.stateTv.text = "注册用户"
                }
                // 只是当前登录用户
                else -> {
                    // This branch is reached only when the registered flag is not 1. The label
                    // shows for a current-login-only account while an app user is logged in;
                    // otherwise it is hidden, e.g. when both flags are 0.
                    if (account.isRegisteredUser != 1 && account.isCurrentLoginUser == 1 && BaseApplication.userInfo != null) {
                        binding.stateTv.text = "当前登录用户"
                    } else {
                        binding.stateTv.visibility = View.GONE
                    }
                }
            }
            // 设置注册时间或最后登录时间
            if (account.registrationDate?.isNotEmpty() == true) {
                binding.registerTimeTv.text = "注册时间：${account.registrationDate}"
            } else {
                binding.registerTimeTv.text = "最后登录时间：${account.lastLoginDate}"
            }
        }
    }

    override fun getItemCount(): Int = accounts.size

    // ViewHolder 类
    class AccountViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The binding is created once per holder, so each bind reuses the already looked-up views.
         */
        val binding = ItemAccountViewBinding.bind(item)
    }
}
