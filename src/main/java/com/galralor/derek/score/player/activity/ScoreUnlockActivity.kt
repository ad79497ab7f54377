/*
 * Screen for unlocking one score: it shows the score passed in the intent, lists a buy-this-score
 * option plus VIP tiers above the user's current level, and turns the chosen option into an order
 * whose QR code is shown for payment. Price data is read as JSON from MMKV and rebuilt into
 * itemList, which the adapter mirrors; initView must create the adapter before initListener fills
 * it and simulates a tap on the first item. After an order is placed, a shared Handler polls the
 * order every 3 s and starts an expiry timer, and qrPending stops both when the user picks another
 * option. A status-true reply on cancelResult is treated as paid: it returns a result for a score
 * purchase or stores the VIP tier in the user info.
 */
package com.galralor.derek.score.player.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.vo.BuyScorePriceVo
import com.galralor.derek.score.base.vo.VipVo
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.dialog.VipPurchaseDialog
import com.galralor.derek.score.player.adapter.ScorePriceAdapter
import com.galralor.derek.score.network.viewmodel.OrderViewModel
import com.tencent.mmkv.MMKV
import animation.MusicTypeRegistry
import animation.QrBitmapHelper
import animation.ScaleTouchHelper
import app.res.IdRes
import app.res.LayoutRes
import app.resources.AppStrings
import app.resources.DrawableRes
import app.toast.ToastManager
import app.ui.binding2.ScoreUnlockBinding

/**
 * 解锁曲谱界面
 *
 */
class ScoreUnlockActivity : BaseActivity<ScoreUnlockBinding>(), View.OnClickListener {

    companion object {}

    /**
     * Assigned in initView from the base binding, or freshly inflated when that is null; every
     * later view access depends on initView having run.
     */
    lateinit var viewBinding: ScoreUnlockBinding
    /**
     * Read from the "kv_buy_course_price" extra; when absent, the header stays empty and none of
     * the click listeners are attached, because they are set only inside the non-null block.
     */
    private var mediaInfo: MediaInfoTable? = null

    private var buyScorePrice: BuyScorePriceVo? = null
    /**
     * 0 selects WeChat and 1 selects Alipay, as set in onClick; the value is sent unchanged to
     * placeOrder.
     */
    private var payType = 0
    private var adapter: ScorePriceAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Level of the user's active membership, or -1 when there is none; only tiers with a level
     * strictly above it are offered, so -1 offers every tier with level 0 or more.
     */
    private var memberLevel = -1
    private var buyType = 2
    private val itemList = mutableListOf<ScorePriceAdapter.ScorePriceData>()
    /**
     * Tier level last chosen in the list or the VIP dialog; saveVipInfo uses it to find which tier
     * to store, and the dialog gets it as its preselection.
     */
    private var selectedLevel = -1

    // 添加ViewModel变量
    private lateinit var viewModel: OrderViewModel

    // 二维码展示状态：为 true 时暂停轮询和过期检测
    private var qrPending = false
    // 轮询 Handler
    private var handler = Handler()
    // 轮询任务：每 3 秒查询一次订单状态
    private val pollRunnable: Runnable = object : Runnable {
        // The task reposts itself only while qrPending is false, so setting the flag ends the
        // chain even if one run was already queued.
        override fun run() {
            if (!qrPending) {
                pollOrderStatus()
                handler.postDelayed(this, 3000)
            }
        }
    }
    // 过期检测任务：订单过期后显示过期状态
    private val expireRunnable = Runnable {
        if (!qrPending) showExpiredState()
    }

    /**
     * Only registers observers; the requests they answer come later from submitPayment and the
     * polling task.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this).get(OrderViewModel::class.java)

        // 观察 pageState
        viewModel.pageState.observe(this, { state ->
            viewBinding.pageState.showState(state)
        })

        // A new order replaces any earlier one: pending callbacks are cleared first, so only one
        // poll chain and one expiry timer exist. For example, expireSeconds 120 schedules the
        // expired view after 120000 ms.
        viewModel.payResult.observe(this, {
            viewBinding.scoreUnlockAgreeAgreementLL.visibility = View.GONE
            // 在 UI 组件显示二维码图片
            val bitmap = QrBitmapHelper.createQrCode(it.payQrCode, 600)
            viewBinding.payCodeIv.setImageBitmap(bitmap)
            qrPending = false
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(pollRunnable, 3000)
            handler.postDelayed(expireRunnable, it.expireSeconds * 1000L)
        })

        // 观察支付状态
        viewModel.cancelResult.observe(this, {
            // A false status is ignored, so polling simply continues until a true status arrives
            // or the timer is stopped.
            if (it.status) {
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(AppStrings.pay_success))
                checkPurchaseResult()
            }
        })
    }

    override fun initView() {
        viewBinding = binding ?: ScoreUnlockBinding.inflate(layoutInflater)
        // The same extra key is used by loadBuyPriceData as an MMKV key, but there it holds price
        // JSON rather than this parcelable.
        mediaInfo = intent.getParcelableExtra("kv_buy_course_price")
        mediaInfo?.also { it ->
            viewBinding.scoreNameTv.text = it.name
            viewBinding.authorTv.text = "作者：${it.authorName}"
            viewBinding.pitchTv.text = "曲调：${it.pitchName}"

            //设置按钮的缩放效果
            ScaleTouchHelper.attachScaleTouch(viewBinding.backIv)
            ScaleTouchHelper.attachScaleTouch(viewBinding.scoreUnlockAgreeAgreementLL)
            ScaleTouchHelper.attachScaleTouch(viewBinding.scoreUnlockAgreeAgreement)
            ScaleTouchHelper.attachScaleTouch(viewBinding.openVipBtn)

            viewBinding.backIv.setOnClickListener(this)
            viewBinding.scoreUnlockAgreeAgreementLL.setOnClickListener(this)
            viewBinding.scoreUnlockAgreeAgreement.setOnClickListener(this)
            viewBinding.openVipBtn.setOnClickListener(this)
            viewBinding.wechatPay.setOnClickListener(this)
            viewBinding.aliPay.setOnClickListener(this)

            // The image resource is chosen by the score's typeNumber through the registry.
            viewBinding.scoreIv.setImageResource(MusicTypeRegistry.getInstrumentName(it.typeNumber))

        }

        binding?.also { binding ->
            val aliPayDrawable = resources.getDrawable(DrawableRes.ic_zfb)
            // Bounds are one seventh of the intrinsic size, e.g. a 210×210 icon is drawn at 30×30;
            // setCompoundDrawables draws with exactly these bounds.
            aliPayDrawable.setBounds(0, 0, aliPayDrawable.getIntrinsicWidth() / 7, aliPayDrawable.getIntrinsicHeight() / 7) // 设置边界
            binding.aliPay.setCompoundDrawables(aliPayDrawable, null, null, null)

            val wcPayDrawable = resources.getDrawable(DrawableRes.ic_wx)
            wcPayDrawable.setBounds(0, 0, wcPayDrawable.getIntrinsicWidth() / 7, wcPayDrawable.getIntrinsicHeight() / 7) // 设置边界
            binding.wechatPay.setCompoundDrawables(wcPayDrawable, null, null, null)
        }

        // 初始化RecyclerView
        setupRecyclerView()
    }

    /**
     * Also re-run by saveVipInfo, so a changed memberLevel rebuilds the options and reselects item
     * 0.
     */
    override fun initListener() {
        loadBuyPriceData()
        // 设置适配器数据
        adapter?.replaceItems(itemList)

        // 默认选中第一项并触发点击事件
        if (itemList.isNotEmpty()) {
            // Calls the click handler directly, so item 0 gets the same mode, selection and
            // explanation text as a real tap.
            adapter?.getOnItemClickListener()?.invoke(0, itemList[0])
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.scoreUnlockBackIv -> {
                finish()
            }
            IdRes.scoreUnlockAgreeAgreementLL -> {
                submitPayment()
            }
            IdRes.scoreUnlockAgreeAgreement -> {
                val intent = Intent(
                    this,
                    WebViewActivity::class.java
                )
                intent.putExtra("intent_url", "/static/memberAgreement.html")
                startActivity(intent)
            }
            // When the dialog reports a purchase, both the preselection and the current member
            // level become the bought tier, and saveVipInfo then stores it and rebuilds the list.
            IdRes.scoreUnlockOpenVipBtn -> {
                val newFragment = VipPurchaseDialog()
                newFragment.payCallback = { _, vipLevel ->
                    selectedLevel = vipLevel
                    memberLevel = vipLevel
                    saveVipInfo()
                }
                newFragment.vipLevel = selectedLevel
                newFragment.show(supportFragmentManager, "openViewDialog")
            }
            IdRes.scoreUnlockWechatPay -> { //微信支付
                // Tapping the method already chosen does nothing; switching shows the submit row
                // again, which the arrival of a QR code had hidden.
                if (payType == 0) {
                    return
                }
                payType = 0
                viewBinding.scoreUnlockAgreeAgreementLL.visibility = View.VISIBLE
            }
            IdRes.scoreUnlockAliPay -> {//支付宝
                if (payType == 1) {
                    return
                }
                // 切换到支付宝支付
                payType = 1
                viewBinding.scoreUnlockAgreeAgreementLL.visibility = View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the constraints from the layout resource to the current root, so the views
        // stay in place and no re-inflation is needed.
        binding?.also { binding ->
            val constraintSet = ConstraintSet()
            constraintSet.clone(this, LayoutRes.activity_score_unlock)
            constraintSet.applyTo(binding.root)
        }
    }

    override fun onDestroy() {
        // Removing every queued runnable here keeps polling and expiry from touching views after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Looks for the tier whose level equals selectedLevel. With no vip object it builds a new one
     * from that tier; otherwise it overwrites the fields, sets the subscription status to 0 and
     * writes the whole user info to MMKV under "kv_user_info". Only that update branch writes to
     * MMKV.
     */
    private fun saveVipInfo() {
        buyScorePrice?.memberLevel?.also { levels ->
            levels.forEach { item ->
                if (selectedLevel == item.level) {
                    if (BaseApplication.userInfo?.vip == null) {
                        BaseApplication.userInfo?.vip = VipVo(item.id,
                            item.name,
                            item.level,
                            item.denomination,
                            item.denomination,
                            item.memberBenefitsVos,
                            item.memberSubsVos)
                    } else {
                        BaseApplication.userInfo?.vip?.level = selectedLevel
                        BaseApplication.userInfo?.vip?.id = item.id
                        BaseApplication.userInfo?.vip?.name = item.name
                        BaseApplication.userInfo?.vip?.denomination = item.denomination
                        BaseApplication.userInfo?.vip?.episodeDenomination = item.denomination
                        BaseApplication.userInfo?.vip?.memberSubsVos?.status = 0
                        val mmKv = MMKV.defaultMMKV()
                        mmKv.encode("kv_user_info", Gson().toJson(BaseApplication.userInfo))
                    }
                }
            }
        }
        initListener()
    }

    /**
     * 检查支付结果：购买乐谱则返回结果，开通会员则保存会员信息
     */
    private fun checkPurchaseResult() {
        for (item in itemList) {
            if (item.isSelect) {
                if (item.buyType == 3) { //购买乐谱
                    val backIntent = Intent()
                    backIntent.putExtra("intent_buy_score_result", 3)
                    setResult(RESULT_OK, backIntent)
                    finish()
                } else { //开通会员
                    saveVipInfo()
                }
                break
            }
        }
    }

    /**
     * 轮询订单状态
     */
    private fun pollOrderStatus() {
        // Falls back to an empty order number when no order has been returned yet.
        val orderNumber = viewModel.payResult.value?.orderNumber ?: ""
        viewModel.cancelOrder(orderNumber)
    }

    /**
     * 显示二维码过期状态
     */
    private fun showExpiredState() {
        // The expired panel is shown and the submit row hidden, so a fresh order needs another
        // option tap.
        viewBinding.expireLL.visibility = View.VISIBLE
        viewBinding.scoreUnlockAgreeAgreementLL.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        binding?.also { binding ->
            adapter = ScorePriceAdapter()
            //设置列表横向显示
            layoutManager = LinearLayoutManager(this)
            layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            binding.rv.layoutManager = layoutManager
            binding.rv.adapter = adapter

            // Order matters here: the mode is applied, the tier items are rebuilt for non-VIP
            // types, the tapped position is selected, and polling stops by setting qrPending
            // before the pending callbacks are cleared.
            adapter?.setOnItemClickListener { position, itemData ->
                applyModeState(itemData.buyType)
                if (itemData.buyType != 4) {
                    refreshItemList(itemData.buyType)
                }
                adapter?.selectItem(position)
                viewBinding.scoreUnlockAgreeAgreementLL.visibility = if (itemData.buyType != 4) View.VISIBLE else View.GONE

                // 点击选项时立即停止轮询和过期计时
                qrPending = true
                handler.removeCallbacksAndMessages(null)

                // A nonzero vipLevel marks a tier and shows its benefit names. Level 0 is the
                // score item, whose text depends on scoreEffectiveDay: 0 or missing gives the
                // unlimited message, while 30 gives a 30-day validity message.
                if (itemData.vipLevel != 0) {
                    selectedLevel = itemData.vipLevel
                    binding.explainTv.visibility = View.GONE
                    binding.openVipEquityList.showHistory(itemData.memberBenefitsVos, 1)
                } else {
                    binding.explainTv.visibility = View.VISIBLE
                    binding.openVipEquityList.showHistory(ArrayList())
                    val aliveDay = buyScorePrice?.scoreEffectiveDay ?: 0
                    if(aliveDay == 0) {
                        binding.explainTv.text = "购买后可任意观看"
                    } else {
                        binding.explainTv.text = "购买后有效期" + aliveDay  + " 天，有效期内可任意观看"
                    }
                }
            }
        }
    }

    /**
     * Leaves itemList untouched when no price JSON is stored, and in that case initListener
     * selects nothing.
     */
    private fun loadBuyPriceData() {
        BaseApplication.userInfo?.vip?.let {
            val memberSubs = BaseApplication.userInfo?.vip?.memberSubsVos
            // A stored tier counts only when its subscription status is 0; otherwise memberLevel
            // keeps its current value.
            if (memberSubs != null && memberSubs.status == 0) { //等级有效才使用
                memberLevel = BaseApplication.userInfo?.vip?.level ?: -1
            }
        }

        // 读取本地保存的乐谱价格
        val localPriceVo = MMKV.defaultMMKV().decodeString("kv_buy_course_price")
        if (localPriceVo.isNullOrEmpty()) {
            return
        }

        buyScorePrice = Gson().fromJson(localPriceVo, BuyScorePriceVo::class.java)

        buyScorePrice?.also { priceVo ->
            val myPrice = priceVo.memberLevel?.lastOrNull { it.level == memberLevel }
            // 初始化数据
            itemList.clear()

            // 添加"购买该谱"选项
            val scoreItem = ScorePriceAdapter.ScorePriceData().apply {
                name = resources.getString(AppStrings.buy_score)
                originPrice = priceVo.scorePrice ?: ""
                // 使用会员价或默认价格
                presentPrice = myPrice?.memberScorePrice ?: priceVo.scoreDisPrice ?: ""
                buyType = 3
                vipLevel = 0
                buyGide = ""
            }
            itemList.add(scoreItem)

            // 添加开通会员选项
            priceVo.memberLevel?.also { levels ->
                for (item in levels.filter { item -> item.level > memberLevel }) {
                    val vipItem = ScorePriceAdapter.ScorePriceData().apply {
                        name = item.name
                        originPrice = priceVo.scorePrice ?: ""
                        presentPrice = item.memberScorePrice ?: ""
                        buyType = 4
                        vipLevel = item.level
                        // 使用iconUrl
                        vipIconUrl = item.iconUrl
                        val history = arrayListOf<String>()
                        item.memberBenefitsVos?.forEach { item2 ->
                            history.add(item2.name)
                        }
                        memberBenefitsVos = history

                        // 根据价格生成购买指南
                        buyGide = if (item.memberScorePrice == "0" || item.memberScorePrice == "0.00") {
                            // 免费情况
                            resources.getString(AppStrings.guide_open_vip_free, item.name, "本曲谱")
                        } else {
                            // 收费情况
                            resources.getString(AppStrings.guide_open_vip, item.name)
                        }
                    }
                    itemList.add(vipItem)
                }
            }

            // A free score needs no payment: the screen returns result 3 at once and finishes
            // while building the list.
            if (scoreItem.presentPrice == "0" || scoreItem.presentPrice == "0.00") {
                val backIntent = Intent()
                backIntent.putExtra("intent_buy_score_result", 3)
                setResult(RESULT_OK, backIntent)
                finish()
            }
        }
    }

    /**
     * Requires at least one item, because subList(1, size) keeps item 0 (the score option) and
     * drops only the tier items before re-adding them.
     */
    private fun refreshItemList(scoreStatus: Int) {
        if (scoreStatus < 4) {
            buyType = scoreStatus
        }

        // Rebuilding from buyScorePrice with the current memberLevel drops tiers the user has
        // reached since the list was last built.
        itemList.subList(1, itemList.size).clear()
        // 添加开通会员选项
        buyScorePrice?.memberLevel?.also { levels ->
            for (item in levels.filter { item -> item.level > memberLevel }) {
                val vipItem = ScorePriceAdapter.ScorePriceData().apply {
                    name = item.name
                    buyType = 4
                    vipLevel = item.level
                    originPrice = buyScorePrice?.scorePrice ?: ""
                    presentPrice = item.memberScorePrice ?: ""
                    // 使用iconUrl
                    vipIconUrl = item.iconUrl
                    val history = arrayListOf<String>()
                    item.memberBenefitsVos?.forEach { item2 ->
                        history.add(item2.name)
                    }
                    memberBenefitsVos = history

                    // 根据价格生成购买指南
                    buyGide = if (item.memberScorePrice == "0" || item.memberScorePrice == "0.00") {
                        // 免费情况
                        resources.getString(AppStrings.guide_open_vip_free, item.name, resources.getText(AppStrings.buy_score))
                    } else {
                        // 收费情况
                        resources.getString(AppStrings.guide_open_vip, item.name)
                    }
                }
                itemList.add(vipItem)
            }
        }

        adapter?.replaceItems(itemList)
    }

    /**
     * Type 4 hides the payment controls and shows the open-VIP button; type 3 does the reverse;
     * any other value leaves the views as they are.
     */
    private fun applyModeState(modeState: Int) {
        binding?.also { binding ->
            when (modeState) {
                4 -> {
                    binding.qrcodeView.visibility = View.INVISIBLE
                    binding.payCodeIv.visibility = View.INVISIBLE

                    binding.scoreUnlockAgreeAgreementLL.visibility = View.INVISIBLE
                    binding.scoreUnlockAgreeAgreement.visibility = View.INVISIBLE
                    binding.paySelectRg.visibility = View.INVISIBLE
                    binding.agreeTipTv.visibility = View.INVISIBLE
                    binding.openVipBtn.visibility = View.VISIBLE
                }

                3 -> {
                    binding.qrcodeView.visibility = View.VISIBLE
                    binding.payCodeIv.visibility = View.VISIBLE
                    binding.scoreUnlockAgreeAgreementLL.visibility = View.VISIBLE
                    binding.scoreUnlockAgreeAgreement.visibility = View.VISIBLE
                    binding.paySelectRg.visibility = View.VISIBLE
                    binding.agreeTipTv.visibility = View.VISIBLE
                    binding.openVipBtn.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Sends one placeOrder for each item marked selected. The order type is 2 when the media type
     * is nonzero and 1 otherwise, and a missing score number is sent as an empty string.
     */
    fun submitPayment() {
        itemList.forEach { item ->
            if (item.isSelect) {
                // 创建订单
                val orderType = if ((mediaInfo?.mediaType ?: 0) != 0) 2 else 1
                val scoreId = mediaInfo?.number ?: ""
                viewModel.placeOrder(orderType, payType, scoreId)
            }
        }
    }
}
