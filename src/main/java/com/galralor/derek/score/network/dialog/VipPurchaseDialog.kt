/*
 * Shows a dialog for buying a membership: OrderViewModel loads the membership types, and
 * submitVipList stores them in vipList and fills the level tabs, the plan list and the benefit
 * list. onCreateView inflates the binding and wires the views with the content hidden, then
 * onViewCreated registers observers before loadData, so the first results reach a listener.
 * Picking a level passes the same vipList position to both selectPlan and showBenefits. A placed
 * order opens PayQrDialog, and both a payment success and a positive cancel result report true
 * with vipLevel through payCallback.
 */
package com.galralor.derek.score.network.dialog

import adapters.LevelAdapter
import adapters.MemberPlanAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import app.databinding.DialogVipBinding
import app.resources.AppStyles
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.toast.ToastManager
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.MemberSubsPlanVo
import com.galralor.derek.score.base.vo.VipTypeVo
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.viewmodel.OrderViewModel

class VipPurchaseDialog : DialogFragment(), View.OnClickListener {

    /**
     * Every helper reads the binding through a null check, so each one does nothing until
     * onCreateView has inflated it.
     */
    private var binding: DialogVipBinding? = null
    private var levelAdapter: LevelAdapter? = null
    private var planAdapter: MemberPlanAdapter? = null
    private var planLayoutManager: LinearLayoutManager? = null
    private var viewModel: OrderViewModel? = null

    // 会员类型数据源
    private var vipList = ArrayList<VipTypeVo>()
    /**
     * Its queue is emptied in onDestroy.
     */
    private val handler = Handler()
    /**
     * The level to preselect when the list arrives, and the value reported through payCallback.
     */
    var vipLevel = 1
    /**
     * Receives true plus vipLevel after a paid order or a positive cancel result.
     */
    var payCallback: ((Boolean, Int) -> Unit)? = null
    /**
     * Holds the last pay type chosen in pay, so the payResult observer can hand the same method to
     * PayQrDialog.
     */
    private var payMethod = 1

    /**
     * Draws the eye to the agreement checkbox when the user tries to pay without ticking it.
     */
    private fun shakeAgreement() {
        binding?.let { binding ->
            val shake = ObjectAnimator.ofPropertyValuesHolder(
                binding.agreeDramaAgreementCb,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, -10f, 10f, -10f, 10f, 0f)
            )
            // Six keyframes split 500 ms into five steps of 100 ms each, ending back at offset 0.
            shake.duration = 500
            shake.start()
        }
    }

    // --- 窗口尺寸适配 ---
    private fun updateDialogWidth() {
        binding?.let { binding ->
            val config = binding.root.resources.configuration
            val isLand = config.orientation == Configuration.ORIENTATION_LANDSCAPE
            val params = binding.dialogVipRoot.layoutParams
            // 根据横竖屏动态调整宽度
            params.width = if (isLand) resources.getDimensionPixelOffset(DimensionIds.x1800) else resources.getDimensionPixelOffset(DimensionIds.x1300)
            // Assigning the params back makes the view apply the new width.
            binding.dialogVipRoot.layoutParams = params
        }
    }

    /**
     * Hides or shows the level tabs, agreement, payment buttons, plan list and benefit tip
     * together, so a half-loaded dialog never shows only some of them.
     */
    private fun setContentVisible(isShow: Boolean) {
        binding?.let {
            val visibility = if (isShow) View.VISIBLE else View.GONE
            it.dialogVipTypeRv.visibility = visibility
            it.dialogVipAgreementContainer.visibility = visibility
            it.aliPayContainer.visibility = visibility
            it.wxPayContainer.visibility = visibility
            it.dialogVipRv.visibility = visibility
            it.dialogVipEquityTipTv.visibility = visibility
        }
    }

    private fun pay(payType: Int) {
        // Payment only proceeds once the agreement box is ticked; otherwise a toast appears and
        // the checkbox shakes.
        if (binding?.agreeDramaAgreementCb?.isChecked == true) {
            payMethod = payType
            var number = ""
            // The last plan with isSelect set supplies the order number; with none selected,
            // number keeps its initial value.
            planAdapter?.getItems()?.let { list ->
                for (vo in list) {
                    if (vo.isSelect) {
                        number = vo.number
                    }
                }
            }
            // The first argument is always 0, which matches the 0 passed to PayQrDialog.bindOrder.
            viewModel?.placeOrder(0, payMethod, number)
        } else {
            ToastManager.getInstance(BaseApplication.context).showMessage("请确认并同意云帆会员服务协议")
            shakeAgreement()
        }
    }

    private fun bindViewModel() {
        // Scoped to this fragment, so the same ViewModel is returned until the dialog is
        // destroyed.
        viewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        viewModel?.let { viewModel ->
            viewModel.pageState.observe(this) { state ->
                binding?.dialogVipPageState?.showState(state)
                // Only the content state reveals the sections hidden in setupViews; loading and
                // error states leave them as they are.
                if (state.state == PageStateLayoutView.PageState.CONTENT) {
                    setContentVisible(true)
                }
            }

            viewModel.listResult.observe(this) { voArrayList -> submitVipList(voArrayList) }
            viewModel.cancelResult.observe(this) { cancelVo ->
                if (cancelVo.status) {
                    payCallback?.invoke(true, vipLevel)
                    // Unlike a payment, a positive cancel result also closes this dialog.
                    dismiss()
                }
            }

            viewModel.payResult.observe(this) { orderVo ->
                PayQrDialog().also { payQrDialog ->
                    payQrDialog.bindOrder(orderVo, 0, payMethod)
                    // On success only the QR dialog is dismissed; this purchase dialog stays open.
                    payQrDialog.onPaySuccess = {
                        payQrDialog.dismiss()
                        payCallback?.invoke(true, vipLevel)
                    }
                    payQrDialog.show(requireActivity().supportFragmentManager, "PayScanQRCodeDialog")
                }
            }
        }
    }

    private fun setupRecyclerViews() {
        binding?.let { binding ->
            // 级别列表
            levelAdapter = LevelAdapter()
            val levelLayoutManager = LinearLayoutManager(context)
            levelLayoutManager.orientation = RecyclerView.HORIZONTAL
            binding.dialogVipTypeRv.layoutManager = levelLayoutManager
            binding.dialogVipTypeRv.adapter = levelAdapter
            // The value is used as a position in vipList, so the plan list and the benefits switch
            // together.
            levelAdapter?.onLevelSelectedListener = { level: Int -> selectPlan(level); showBenefits(level) }

            // 套餐列表
            planAdapter = MemberPlanAdapter()
            planLayoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
            binding.dialogVipRv.layoutManager = planLayoutManager
            binding.dialogVipRv.adapter = planAdapter
            planAdapter?.setOnSelectListener { _: Int, _: MemberSubsPlanVo -> }
        }
    }

    private fun setupViews() {
        binding?.let { binding ->
            // 初始化适配
            updateDialogWidth()
            setupRecyclerViews()
            // Content stays hidden until pageState reports CONTENT.
            setContentVisible(false)

            binding.dialogVipPageState.setErrorStateRetryListener { loadData() }
            // 支付按钮图标尺寸调整
            var drawable = resources.getDrawable(DrawableRes.ic_zfb)
            // The left icons are given explicit bounds because setCompoundDrawables draws a
            // drawable at its bounds rather than at its intrinsic size; the icon on the other
            // payment button is 70 by 60.
            drawable.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
            binding.dialogVipAliPay.setCompoundDrawables(drawable, null, null, null)
            drawable = resources.getDrawable(DrawableRes.ic_wx)
            drawable.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y70), resources.getDimensionPixelOffset(DimensionIds.y60))
            binding.dialogVipWechatPay.setCompoundDrawables(drawable, null, null, null)

            // 绑定点击效果
            val scaleTouchHelper = ScaleTouchHelper
            scaleTouchHelper.attachScaleTouch(binding.dialogVipCloseIv)
            scaleTouchHelper.attachScaleTouch(binding.dialogVipViewAgreement)
            scaleTouchHelper.attachScaleTouch(binding.aliPayContainer)
            scaleTouchHelper.attachScaleTouch(binding.wxPayContainer)
            scaleTouchHelper.attachScaleTouch(binding.dialogVipViewAgreement)

            // All four views route to onClick, which tells them apart by id.
            binding.dialogVipCloseIv.setOnClickListener(this)
            binding.dialogVipViewAgreement.setOnClickListener(this)
            binding.aliPayContainer.setOnClickListener(this)
            binding.wxPayContainer.setOnClickListener(this)
        }
    }

    private fun loadData() {
        viewModel?.loadOrders()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogVipBinding.inflate(inflater)
        // setupViews must run after the binding is assigned; otherwise each binding?.let block
        // inside it is skipped.
        setupViews()
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    fun selectPlan(level: Int) {
        // Returns without changing the plan list when level is past the end of vipList.
        if (level >= vipList.size) {
            return
        }

        val memberSubsPlanVos = vipList[level].memberSubsPlanVos
        if (!memberSubsPlanVos.isNullOrEmpty()) {
            // 没有选中项时默认选择第一项
            var flag = false
            for (planVo in memberSubsPlanVos) {
                if (planVo.isSelect) {
                    flag = true
                }
            }

            if (!flag) {
                // The flag is written into the VipTypeVo held in vipList, so going back to this
                // level keeps the same plan selected.
                memberSubsPlanVos[0].isSelect = true
            }
        }

        planAdapter?.setItems(memberSubsPlanVos)
    }

    fun submitVipList(voList: ArrayList<VipTypeVo>) {
        // vipList is replaced in place so that showVipTabs, selectPlan and showBenefits all read
        // the new data.
        vipList.clear()
        vipList.addAll(voList)

        var selectPos = 0
        for ((i, vo) in voList.withIndex()) {
            // Maps the wanted level to a list position: for levels [1, 2, 3] and vipLevel 2,
            // selectPos becomes 1. With no match it stays 0, and with duplicate levels the last
            // match wins.
            if (vo.level == vipLevel) {
                selectPos = i
            }
        }

        // UI更新
        showVipTabs(selectPos)
        selectPlan(selectPos)
        showBenefits(selectPos)
    }

    fun showBenefits(level: Int) {
        // 越界检查
        if (level >= vipList.size) {
            return
        }

        val benefits = ArrayList<String>()
        val benefitVos = vipList[level].memberBenefitsVos
        // When memberBenefitsVos is null, an empty list is shown and the old names are cleared.
        benefitVos?.let { list ->
            for (vo in list) {
                benefits.add(vo.name)
            }
        }

        binding?.let {
            it.dialogVipEquityList?.showHistory(benefits, 1)
        }
    }

    fun showVipTabs(selectPos: Int) {
        if (binding == null) {
            return
        }

        val data = ArrayList<LevelAdapter.LevelData>()
        for ((i, vo) in vipList.withIndex()) {
            // Exactly one tab is flagged as selected, the one at selectPos; when selectPos is
            // outside the list, none is.
            data.add(LevelAdapter.LevelData(vo.name, i == selectPos))
        }

        levelAdapter?.setLevels(data, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because the dialog window is available by this
        // point.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))  // 设置dialog背景透明
        dialog?.setCanceledOnTouchOutside(false)

        // Observers are attached before the load request so that the first result is observed.
        bindViewModel()
        loadData()
    }

    override fun getTheme(): Int {
        // 使用自定义样式
        return AppStyles.CustomDialogTheme
    }

    override fun onClick(view: View?) {
        binding?.let {
            when (view?.id) {

                it.dialogVipCloseIv.id -> {
                    dismiss()
                }

                it.aliPayContainer.id -> {
                    pay(1)
                }

                it.wxPayContainer.id -> {
                    // The wxPayContainer sends pay type 0 and the aliPayContainer sends 1; both
                    // values are passed on to placeOrder and PayQrDialog.
                    pay(0)
                }

                it.dialogVipViewAgreement.id -> {
                    val intent = Intent(context, WebViewActivity::class.java)
                    // WebViewActivity receives a relative path under the intent_url key.
                    intent.putExtra("intent_url", "/score/agreement/memberAgreement.html")
                    startActivity(intent)
                }

            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogWidth()
    }
}
