/*
 * Shows one of three layouts for the current user: a login prompt, a plain user card or a member
 * card, chosen from BaseApplication.userInfo. The layout is rebuilt from scratch on construction,
 * on a configuration change and each time the window becomes visible. Each rebuild clears the
 * children, inflates a fresh binding attached to this view, adds scale-on-touch effects and wires
 * clicks. Every click only forwards to onUserLoginListener, so taps do nothing until a listener is
 * set.
 */
package com.galralor.derek.score.user.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import animation.FormatUtils
import animation.ScaleTouchHelper
import animation.VipChecker
import app.resources.AppStrings
import app.resources.DrawableRes
import binding.LoginLayoutBinding
import binding.UserLayoutBinding
import binding.VipLayoutBinding
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.app.BaseApplication
import app.res2.IdRes

class UserInfoView : LinearLayout {
    /**
     * After a rebuild only the current state's binding is attached, and the other two still refer
     * to views removed earlier.
     */
    private var loginLayout: LoginLayoutBinding? = null
    private var userLayout: UserLayoutBinding? = null
    private var vipLayout: VipLayoutBinding? = null

    /**
     * 0 未登录
     * 1 已登录，未开通会员
     * 2 已是会员
     */
    private var state = 0

    /**
     * The listener is read at click time, so one set after inflation still receives clicks.
     */
    var onUserLoginListener: UserLoginListener? = null

    /**
     * Every constructor builds the layout immediately, so an inflated view never starts empty.
     */
    constructor(context: Context) : super(context) {
        refreshView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        refreshView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        refreshView()
    }

    /**
     * Rebuilds so the freshly inflated layout picks up resources for the new configuration.
     */
    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        refreshView()
    }

    /**
     * Refreshes each time the window turns visible, so a login or membership change made elsewhere
     * shows on return.
     */
    override fun dispatchWindowVisibilityChanged(visibility: Int) {
        super.dispatchWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            refreshView()
        }
    }

    /**
     * Maps userInfo to a state: no user gives 0, a user without vip gives 1, anything else gives
     * 2. It then inflates the matching layout, replacing whatever was shown.
     */
    fun refreshView() {
        val userInfo = BaseApplication.userInfo
        state = when {
            userInfo == null -> 0
            userInfo.vip == null -> 1
            else -> 2
        }
        // When codeOne is 1, a member is dropped to state 1. For example, userInfo with vip data
        // and codeOne 1 ends in showUserView.
        if (BaseApplication.codeOne == 1 && state == 2) {
            state = 1
        }
        // The else branch cannot be reached with the values above, but it falls back to the login
        // prompt.
        when (state) {
            0 -> showLoginView()
            1 -> showUserView()
            2 -> showVipView()
            else -> showLoginView()
        }
    }

    private fun showLoginView() {
        // Clearing first keeps only one layout attached, since inflate with attach set to true
        // adds to this view.
        removeAllViews()
        val loginLayout = LoginLayoutBinding.inflate(LayoutInflater.from(context), this, true).also {
            this.loginLayout = it
        }
        loginLayout.run {
            ScaleTouchHelper.addScaleTouch(userInfoClickLoginBtn)
            userInfoClickLoginBtn.setOnClickListener { _ ->
                onLoginClickHandler()
            }
            ScaleTouchHelper.addScaleTouch(userInfoAccountListBtn)
            userInfoAccountListBtn.setOnClickListener {
                onLoginAccountListClick()
            }
            // The hint text is replaced only when VipChecker reports a VIP user; otherwise the
            // layout's own text stays.
            if (VipChecker.isVipUser())
                hintTv.text = "登录可同步用户权益"
        }
    }

    private fun onLoginAccountListClick() {
        onUserLoginListener?.onAccountListClick()
    }

    private fun onLoginClickHandler() {
        // 登录
        onUserLoginListener?.onLoginClick()
    }

    private fun showUserView() {
        removeAllViews()
        val userLayout = UserLayoutBinding.inflate(LayoutInflater.from(context), this, true).also {
            this.userLayout = it
        }
        // Name, number and avatar are filled only when userInfo is non-null, but the buttons are
        // wired either way.
        userLayout.run {
            val userInfo = BaseApplication.userInfo
            if (userInfo != null) {
                val user = userInfo.user
                // An empty or null nickname falls back to the phone number passed through
                // FormatUtils.maskMiddle.
                nickNameTv.text = if (!user?.nickName.isNullOrEmpty())
                    user?.nickName else FormatUtils.maskMiddle(user?.phone)
                numberTv.text = user?.number ?: ""
                // A missing avatar URL becomes an empty string; pic_loading shows while loading
                // and default_head_img2 shows on failure.
                val avatarUrl = user?.avatarUrl ?: ""
                Glide.with(context)
                    .load(avatarUrl)
                    .placeholder(DrawableRes.pic_loading)
                    .error(DrawableRes.default_head_img2)
                    .into(userInfoHeadIv)
            }

            ScaleTouchHelper.addScaleTouch(userInfoHeadIv)
            ScaleTouchHelper.addScaleTouch(userInfoLoginOutLL)
            ScaleTouchHelper.addScaleTouch(userInfoClickOpenVipBtn)
            ScaleTouchHelper.addScaleTouch(userInfoAccountListBtn)
            userInfoHeadIv.setOnClickListener {
                onHeadClick()
            }
            // This reports onUserInfoClick just as the avatar does, so the host receives the same
            // callback for both taps.
            userInfoLoginOutLL.setOnClickListener { view ->
                onLoginOutClick()
            }
            userInfoClickOpenVipBtn.setOnClickListener {
                onOpenVipClickHandler()
            }
            userInfoAccountListBtn.setOnClickListener {
                onAccountListClickHandler()
            }
            // With codeOne 1, the centre view and open-vip button are made INVISIBLE so they keep
            // their space, and the avatar is re-anchored.
            if (BaseApplication.codeOne == 1) {
                centerView.visibility = View.INVISIBLE
                userInfoClickOpenVipBtn.visibility = View.INVISIBLE
                (userInfoHeadIv.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Zeroes the avatar's bottom margin so it sits directly on the centre view
                    // once re-anchored; the params are reassigned so the change takes effect.
                    bottomMargin = 0
                }.also {
                    userInfoHeadIv.layoutParams = it
                }
                // Center the avatar horizontally and pin it above the center view
                ConstraintSet().also {
                    // The set is cloned from rootLayout's current constraints, so applying it
                    // changes only the three avatar edges.
                    it.clone(rootLayout)
                    it.connect(IdRes.userInfoHeadIv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    it.connect(IdRes.userInfoHeadIv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    it.connect(IdRes.userInfoHeadIv, ConstraintSet.BOTTOM, IdRes.userInfoCenterView, ConstraintSet.TOP)
                }.applyTo(rootLayout)
            }
        }
    }

    private fun onOpenVipClickHandler() {
        // 开通会员
        onUserLoginListener?.onOpenVipClick()
    }

    private fun onHeadClick() {
        onUserLoginListener?.onUserInfoClick()
    }

    private fun onLoginOutClick() {
        onUserLoginListener?.onUserInfoClick()
    }

    private fun onAccountListClickHandler() {
        onUserLoginListener?.onAccountListClick()
    }

    private fun showVipView() {
        removeAllViews()
        val vipLayout = VipLayoutBinding.inflate(LayoutInflater.from(context), this, true).also {
            this.vipLayout = it
        }
        // The member card is wired the same way, with its renewal and upgrade buttons routed to
        // their own callbacks.
        vipLayout.run {
            ScaleTouchHelper.addScaleTouch(vipLayout.userInfoHeadIv)
            ScaleTouchHelper.addScaleTouch(vipLayout.userInfoLoginOutLL)
            ScaleTouchHelper.addScaleTouch(vipLayout.userInfoVipRenewalBtn)
            ScaleTouchHelper.addScaleTouch(vipLayout.userInfoVipUpdate)
            ScaleTouchHelper.addScaleTouch(vipLayout.userInfoVipAccountListBtn)
            vipLayout.userInfoHeadIv.setOnClickListener {
                onVipHeadClick()
            }
            vipLayout.userInfoLoginOutLL.setOnClickListener {
                onVipLoginOutClick()
            }
            vipLayout.userInfoVipUpdate.setOnClickListener {
                onVipUpdateClickHandler()
            }
            vipLayout.userInfoVipRenewalBtn.setOnClickListener {
                onVipRenewalClickHandler()
            }
            vipLayout.userInfoVipAccountListBtn.setOnClickListener {
                onVipAccountListClick()
            }
            // Without userInfo, showVipView returns here with its listeners wired but the card
            // left unfilled.
            val userInfo = BaseApplication.userInfo ?: return
            val user = userInfo.user
            val avatarUrl = user?.avatarUrl ?: ""
            Glide.with(context)
                .load(avatarUrl)
                .placeholder(DrawableRes.pic_loading)
                .error(DrawableRes.default_head_img2)
                .into(vipLayout.userInfoHeadIv)
            vipLayout.nickNameTv.text = if (!user?.nickName.isNullOrEmpty()) {
                user?.nickName
            } else {
                FormatUtils.maskMiddle(user?.phone)
            }
            // The number is shown via toString, or blank when the user or number is null.
            vipLayout.numberTv.text = user?.number?.toString() ?: ""

            // Without vip data, the validity text and benefits stay at the layout defaults.
            val vip = userInfo.vip ?: return
            // The end time is cut to its first 10 characters, so a 19-character value keeps only
            // its first 10. Shorter values pass through, and a missing value becomes empty.
            val endTime = (vip.memberSubsVos?.endTime ?: "").let {
                if (it.length > 10)
                    it.substring(0, 10)
                else
                    it
            }

            // Joins the open_vip_success text for the member name and the vip_validity text for
            // the trimmed end time with a comma.
            vipLayout.vipInfoTv.text = "${resources.getString(AppStrings.open_vip_success, vip.name)},${
                resources.getString(AppStrings.vip_validity, endTime)}"
            // Benefit names are collected, nulls are turned into empty strings, and the list is
            // passed with 1 to benefitView.showHistory.
            val benefits = arrayListOf<String?>()
            vip.memberBenefitsVos?.forEach {
                benefits.add(it.name)
            }
            benefitView.showHistory(ArrayList(benefits.map { it.orEmpty() }), 1)
        }
    }

    private fun onVipAccountListClick() {
        onUserLoginListener?.onAccountListClick()
    }

    private fun onVipRenewalClickHandler() {
        onUserLoginListener?.onVipRenewalClick()
    }

    private fun onVipUpdateClickHandler() {
        onUserLoginListener?.onVipUpdateClick()
    }

    private fun onVipLoginOutClick() {
        onUserLoginListener?.onUserInfoClick()
    }

    private fun onVipHeadClick() {
        onUserLoginListener?.onUserInfoClick()
    }

    /**
     * Callbacks for the host; the view only forwards taps and never acts on them itself.
     */
    interface UserLoginListener {
        fun onUserInfoClick()
        fun onLoginClick()
        fun onOpenVipClick()
        fun onVipUpdateClick()
        fun onVipRenewalClick()
        fun onAccountListClick()
    }
}
