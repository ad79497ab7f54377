/*
 * Shows a purchase dialog with price options for a single lesson, a whole course or higher
 * membership tiers, and starts payment for the chosen one. The caller must call setPurchaseInfo
 * before the view is created, because onViewCreated builds the list from the stored price data and
 * vip level. If that data is absent, the list stays empty. Choosing a tier swaps the pay buttons
 * for a membership button that opens VipPurchaseDialog. Choosing a lesson or course and tapping a
 * pay method places an order through OrderViewModel, whose payResult opens a PayQrDialog, and both
 * paths report success through payCallback.
 */
package com.galralor.derek.score.network.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import animation.ScaleTouchHelper
import app.databinding.DialogBuyCourseBinding
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.toast.ToastManager
import adapters.MediaPriceAdapter
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.entity.MediaPrice
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.viewmodel.OrderViewModel

class BuyCourseDialog : DialogFragment(), View.OnClickListener {

    private val prices: MutableList<MediaPrice> = mutableListOf()
    private var binding: DialogBuyCourseBinding? = null
    private var priceAdapter: MediaPriceAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var viewModel: OrderViewModel? = null
    /**
     * Last pay method chosen: onClick passes 1 for the Alipay container and 0 for the WeChat one.
     * The QR dialog's retry reuses this value.
     */
    private var payMethod: Int = 1
    /**
     * Holds the order type after submitOrder remaps it, and that remapped value is what
     * payCallback receives on QR payment success.
     */
    private var buyType: Int = 0

    private var courseNumber = ""
    private var lessonNumber = ""
    private var buyCourPrice: BuyCourPriceVo? = null
    private var vipLevel = 0

    /**
     * Invoked with true and buyType after a QR payment succeeds, or with true and 0 after a
     * membership purchase succeeds.
     */
    var payCallback: ((isSuccess: Boolean, payType: Int) -> Unit)? = null
    /**
     * Created on the first payResult and reused for every later result, so retries update the same
     * dialog.
     */
    private var payScanDialog: PayQrDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogBuyCourseBinding.inflate(layoutInflater)
        return binding?.root
    }

    /**
     * Picks the root width from one of two dimension resources by orientation. It runs at init and
     * again from onConfigurationChanged, because the dialog is not rebuilt on rotation.
     */
    fun adjustDialogWidth() {
        binding?.run {
            val isLandscape = root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

            val layoutParams = dialogBuyCourseRoot.layoutParams
            layoutParams.width = if (isLandscape) {
                resources.getDimensionPixelOffset(DimensionIds.x1800)
            } else {
                resources.getDimensionPixelOffset(DimensionIds.x1300)
            }
            dialogBuyCourseRoot.layoutParams = layoutParams
        }
    }

    fun setPurchaseInfo(courseNumber: String, lessonNumber: String, mediaPrice: BuyCourPriceVo) {
        this.courseNumber = courseNumber
        this.lessonNumber = lessonNumber
        buyCourPrice = mediaPrice
        // Read at call time; with no user or no vip this becomes 0, so every tier above level 0 is
        // offered.
        vipLevel = BaseApplication.userInfo?.vip?.level ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
        // Order matters: initViews creates the adapter, and loadPrices needs it, otherwise
        // setItems goes to a null adapter and nothing is shown.
        loadPrices()
    }

    override fun getTheme(): Int {
        return AppStyles.CustomDialogTheme
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        // The fragment itself is the lifecycle owner, so results stop arriving once the dialog is
        // destroyed.
        viewModel?.payResult?.observe(this) { payVo ->
            if (payScanDialog == null) {
                payScanDialog = PayQrDialog()
                payScanDialog?.setOnRetryListener {
                    // Retry resubmits with the last pay method and re-reads the currently selected
                    // price item.
                    submitOrder(payMethod)
                }
                payScanDialog?.onPaySuccess = {
                    payScanDialog?.dismiss()
                    payCallback?.invoke(true, buyType)
                }
            }
            // payVo!! throws if the LiveData ever emits null.
            payScanDialog?.bindOrder(payVo!!, buyType, payMethod)
            // Shows the QR dialog only when it is not already added, so a repeated result just
            // rebinds the open dialog.
            if (payScanDialog?.isAdded == false) {
                payScanDialog?.show(requireActivity().supportFragmentManager, "PayScanQRCodeDialog")
            }
        }
    }

    private fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        binding?.run {
            adjustDialogWidth()
            initPriceList()

            dialogVipPageState.setErrorStateRetryListener {
                loadPrices()
            }

            // setCompoundDrawables draws nothing without bounds, so each icon gets explicit
            // bounds: Alipay is square y60, WeChat is y70 wide by y60 high.
            val aliPayIcon = resources.getDrawable(DrawableRes.ic_zfb)
            val height = resources.getDimensionPixelOffset(DimensionIds.y60)
            aliPayIcon.setBounds(0, 0, height, height)
            dialogVipAliPay.setCompoundDrawables(aliPayIcon, null, null, null)

            val wechatIcon = resources.getDrawable(DrawableRes.ic_wx)
            val widthDim = resources.getDimensionPixelOffset(DimensionIds.y70)
            val heightDim = resources.getDimensionPixelOffset(DimensionIds.y60)
            wechatIcon.setBounds(0, 0, widthDim, heightDim)
            dialogVipWechatPay.setCompoundDrawables(wechatIcon, null, null, null)

            ScaleTouchHelper.run {
                attachScaleTouch(dialogVipCloseIv)
                attachScaleTouch(dialogVipViewAgreement)
                attachScaleTouch(aliPayContainer)
                attachScaleTouch(wxPayContainer)
                attachScaleTouch(dialogVipViewAgreement)
                attachScaleTouch(openVipBtn)
            }

            dialogVipCloseIv.setOnClickListener(this@BuyCourseDialog)
            dialogVipViewAgreement.setOnClickListener(this@BuyCourseDialog)
            aliPayContainer.setOnClickListener(this@BuyCourseDialog)
            wxPayContainer.setOnClickListener(this@BuyCourseDialog)
            openVipBtn.setOnClickListener(this@BuyCourseDialog)
        }
    }

    private fun initPriceList() {
        binding?.run {
            priceAdapter = MediaPriceAdapter()
            layoutManager =
                LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
            dialogBuyCourseRv.layoutManager = layoutManager
            dialogBuyCourseRv.adapter = priceAdapter
            // buyType 3 marks membership tiers. These hide the pay methods and agreement and show
            // the membership button. Other items do the reverse. INVISIBLE keeps the layout from
            // shifting between the two states.
            priceAdapter?.setOnSelectListener { _, data ->
                if (data.buyType == 3) {
                    aliPayContainer.visibility = View.INVISIBLE
                    wxPayContainer.visibility = View.INVISIBLE
                    dialogVipAgreementContainer.visibility = View.INVISIBLE
                    openVipBtn.visibility = View.VISIBLE

                } else {
                    aliPayContainer.visibility = View.VISIBLE
                    wxPayContainer.visibility = View.VISIBLE
                    dialogVipAgreementContainer.visibility = View.VISIBLE
                    openVipBtn.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch, which is also the error-state retry; clearing first prevents
     * duplicate options.
     */
    private fun loadPrices() {
        prices.clear()
        buildPriceList()
        priceAdapter?.setItems(prices)
        if (prices.isNotEmpty())
            // Fires the selection listener by hand for the first item so the button visibility
            // matches the item that buildPriceList preselected.
            priceAdapter?.getOnSelectListener()?.invoke(0, prices[0])
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustDialogWidth()
    }

    private fun buildPriceList() {
        // 添加会员价格选项
        val memberPrices = buyCourPrice?.memberLevel?.filter { it.level > vipLevel }

        memberPrices?.forEach { vip ->
            with(prices) {
                add(MediaPrice().apply {
                    name = vip.name
                    buyType = 3
                    vipLevel = vip.level
                    equityList = arrayListOf<String>().apply {
                        val benefitsBriefly = vip.benefitsBriefly
                        if (!benefitsBriefly.isNullOrEmpty()) {
                            // Splits the brief benefit text on the full-width comma, and each
                            // piece becomes one equity line.
                            val equities = benefitsBriefly.split("，")
                            equities.forEach { equity ->
                                add(equity)
                            }
                        }
                    }
                })
            }
        }

        // 添加单集价格选项
        buyCourPrice?.run {
            // 添加单集价格
            with(prices) {
                MediaPrice().apply {
                    name = resources.getString(AppStrings.buy_lesson)
                    originPrice = buyCourPrice?.lessonPrice.orEmpty()
                    presentPrice = buyCourPrice?.lessonDisPrice.orEmpty()
                    buyType = 1
                    planId = lessonNumber
                }.also {
                    // The lesson option is added only when singleLessonPay is 1, and the course
                    // option only when singlePay is 1.
                    if (singleLessonPay == 1) {
                        add(it)
                    }
                }

                MediaPrice().apply {
                    name = resources.getString(AppStrings.buy_course)
                    originPrice = buyCourPrice?.coursePrice.orEmpty()
                    presentPrice = buyCourPrice?.courseDisPrice.orEmpty()
                    buyType = 2
                    planId = courseNumber
                    vipLevel = 0
                }.also {
                    if (singlePay == 1) {
                        add(it)
                    }
                }

            }
        }

        // Tiers are added first, so when any tier exists the lowest-indexed one, not a lesson or
        // course, is the default selection.
        if (prices.isNotEmpty()) {
            prices[0].isSelect = true
        }

    }

    override fun onClick(v: View?) {
        binding?.run {
            when (v?.id) {
                dialogVipCloseIv.id -> dismiss()
                aliPayContainer.id -> submitOrder(payMethod = 1)
                wxPayContainer.id -> submitOrder(payMethod = 0)
                dialogVipViewAgreement.id -> {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("intent_url", "/score/agreement/memberAgreement.html")
                    startActivity(intent)
                }
                openVipBtn.id -> {
                    // Takes the level of the selected item, the last one if several are marked, or
                    // 0 if none is selected.
                    var vipLevel = 0
                    priceAdapter?.getItems()?.forEach {
                        if (it.isSelect) {
                            vipLevel = it.vipLevel
                        }
                    }
                    val vipPurchaseDialog = VipPurchaseDialog()
                    vipPurchaseDialog.vipLevel = vipLevel
                    vipPurchaseDialog.payCallback = { isSuccess: Boolean, payType: Int ->
                        if (isSuccess) {
                            // Success is reported with type 0 whatever payType the membership
                            // dialog passed.
                            payCallback?.invoke(true, 0)
                        }
                        vipPurchaseDialog.dismiss()
                    }
                    vipPurchaseDialog.show(
                        requireActivity().supportFragmentManager, "VipDialog"
                    )
                }
            }
        }
    }

    /**
     * 提交订单
     * @param payMethod 支付方式
     */
    fun submitOrder(payMethod: Int) {
        binding?.run {
            // An order is placed only when the agreement box is checked; otherwise, or when
            // binding is null, control falls through to the toast and shake.
            if (agreeDramaAgreementCb?.isChecked == true) {
                this@BuyCourseDialog.payMethod = payMethod
                var planId = ""
                // Takes planId and buyType from the last selected item. With no selection, planId
                // stays empty and buyType keeps its previous value.
                priceAdapter?.getItems()?.forEach {
                    if (it.isSelect) {
                        planId = it.planId
                        buyType = it.buyType
                    }
                }
                // Remaps list types to order types: lesson 1 becomes 4, course 2 becomes 3, and
                // anything else, including a tier's 3 or an already remapped value, becomes 0.
                if (buyType == 1) {
                    buyType = 4
                } else if (buyType == 2) {
                    buyType = 3
                } else {
                    buyType = 0
                }
                viewModel?.placeOrder(buyType, this@BuyCourseDialog.payMethod, planId)
                // Returning here skips the agreement warning below.
                return
            }
        }
        ToastManager.getInstance(BaseApplication.context)
            .showMessage("请确认并同意示例乐谱会员服务协议")
        shakeAgreementCheckBox()
    }

    fun shakeAgreementCheckBox() {
        binding?.run {
            // Shakes the checkbox 10 pixels left and right and ends at offset 0, so it returns to
            // its original position after 500 ms.
            val translateX = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0f, -10f, 10f, -10f, 10f, 0f
            )
            val anim = ObjectAnimator.ofPropertyValuesHolder(agreeDramaAgreementCb, translateX)
            anim.duration = 500
            anim.start()
        }
    }
}
