/*
 * Shows a screen where a course, or a single chapter, is unlocked by paying through a QR code or
 * by moving to a higher VIP level. initView fills the header from the intent and wires the clicks,
 * setupRecyclerView installs the price list, and initListener builds the price rows from cached
 * JSON and selects one by default. Tapping the agreement row places an order through
 * OrderViewModel; the returned QR code is shown and a handler polls every 3 seconds until the
 * order reports success. On success the caller gets result 1 or 2, or a VIP upgrade is applied.
 * The items list, its isSelect flags, the paying flag and the handler are shared by all of these
 * steps.
 */
package com.galralor.derek.score.player.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.vo.BuyCourPriceVo
import com.galralor.derek.score.base.vo.MemberLevelVo
import com.galralor.derek.score.base.vo.VipVo
import com.galralor.derek.score.network.activity.WebViewActivity
import com.galralor.derek.score.network.dialog.VipPurchaseDialog
import com.galralor.derek.score.player.adapter.CoursePriceAdapter
import com.galralor.derek.score.player.entity.CourseUnlockInfo
import com.galralor.derek.score.network.viewmodel.OrderViewModel
import com.tencent.mmkv.MMKV
import app.resources.AppStrings
import app.resources.DrawableRes
import app.ui.binding2.CourseUnlockBinding
import app.res.IdRes
import app.res.LayoutRes
import app.toast.ToastManager
import animation.QrBitmapHelper
import animation.ScaleTouchHelper

/** 课程解锁页面 */
class CourseUnlockActivity : BaseActivity<CourseUnlockBinding>(), View.OnClickListener{

    /**
     * Assigned in initData; its pageState, payResult and cancelResult LiveData drive the page.
     */
    private lateinit var viewModel: OrderViewModel
    /**
     * Assigned in initView, which must run before any method that touches mView; when binding is
     * null it is a freshly inflated layout, and the binding?.let blocks elsewhere then do nothing.
     */
    private lateinit var mView: CourseUnlockBinding
    /**
     * Passed unchanged to placeOrder as the pay channel.
     */
    private var payType = 0 //0 微信 1 支付宝
    private var buyPrice: BuyCourPriceVo? = null
    private var unlockInfo: CourseUnlockInfo? = null
    private var adapter: CoursePriceAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set true on every list selection and false when a new QR code arrives; pollRunnable and
     * expriedRunnable act only while it is false.
     */
    private var paying = false // 为 true 时停止轮询支付状态
    /**
     * -1 means no active membership, so every level with level greater than -1 gets a VIP row;
     * only levels above this value are offered.
     */
    private var memberLevel = -1 //当前会员等级
    /**
     * Changed only to 1 or 2 by updatePriceItems, never to 3, so VIP rows keep the chapter or
     * course pricing of the last non-VIP choice.
     */
    private var buyType: Int = 2 //2整课，1章节
    /**
     * Row order is the optional chapter row, then the optional course row, then the VIP rows;
     * updatePriceItems depends on the fixed rows coming first.
     */
    private val items: MutableList<CoursePriceAdapter.CoursePriceData> = mutableListOf()
    /**
     * VIP level picked in the list or the dialog; applyVipUpgrade writes the level that matches
     * it.
     */
    private var selectedLevel = -1
    /**
     * All pending callbacks are removed on each list selection and in onDestroy.
     */
    private val handler = Handler()

    override fun initData() {
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        // The observer assumes a non-null state and throws on null.
        viewModel.pageState.observe(this) {
            mView.pageState.showState(it!!)
        }
        viewModel.payResult.observe(this) {
            mView.agreeLayout.visibility = View.GONE
            // Encodes payQrCode into a 600-pixel QR bitmap.
            val bitmap = QrBitmapHelper.createQrCode(it.payQrCode, 600)
            mView.payCodeImageView.setImageBitmap(bitmap)
            // Clearing paying re-enables polling; the first check runs after 3000 ms and expiry
            // after expireSeconds seconds, e.g. 300 s gives 300000 ms.
            paying = false
            handler.postDelayed(pollRunnable, 3000)
            handler.postDelayed(expriedRunnable, it.expireSeconds * 1000L)
        }
        // Polling posts this result; status true counts as paid, and the selected row is then
        // applied.
        viewModel.cancelResult.observe(this) {
            if (it.status){
                ToastManager.getInstance(BaseApplication.appContext).showMessage(resources.getString(
                    AppStrings.pay_success))
                applySelectedItem()
            }
        }
    }

    override fun initView() {
        // Falls back to inflating a new layout when the base class gives no binding.
        mView = binding ?: CourseUnlockBinding.inflate(layoutInflater)
        // Without this extra the header and all click listeners are skipped, while pay icons and
        // the list are still set up.
        val info = intent.getParcelableExtra<CourseUnlockInfo>("intent_media_info_params")
        unlockInfo = info
        info?.let {
            Glide.with(this)
                .load(info.courseCoverUrl)
                .placeholder(DrawableRes.pic_loading)
                .error(DrawableRes.pic_load_error)
                .into(mView.courseImageView)
            mView.courseNameTextView.text = info.courseName
            mView.authorTextView.text = "作者："+info.courseAuthor
            mView.episodesTextView.text = "集数:"+info.courseLessonCount+" 集"
            mView.currentEpisodeTextView.text = "当前集："+info.currentLessonName
            // Press scaling is added only to the back, agreement and open-VIP views, not to the
            // two pay buttons.
            ScaleTouchHelper.attachScaleTouch(mView.backImageView)
            ScaleTouchHelper.attachScaleTouch(mView.agreeLayout)
            ScaleTouchHelper.attachScaleTouch(mView.agreeTextView)
            ScaleTouchHelper.attachScaleTouch(mView.openVipButton)
            // 绑定点击事件
            mView.backImageView.setOnClickListener(this)
            mView.agreeLayout.setOnClickListener(this)
            mView.agreeTextView.setOnClickListener(this)
            mView.openVipButton.setOnClickListener(this)
            mView.wechatPayButton.setOnClickListener(this)
            mView.aliPayButton.setOnClickListener(this)
        }

        setPayIcons()
        setupRecyclerView()
    }

    /**
     * Also called after a VIP upgrade, so the rows are rebuilt against the new member level.
     */
    override fun initListener() {
        buildPriceItems()
        adapter?.setItems(items)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            IdRes.courseUnlockBackIv ->{
                finish()
            }
            // Tapping the agreement row is what places the order.
            IdRes.courseUnlockAgreeAgreementLL ->{
                submitOrder()
            }
            IdRes.courseUnlockAgreeAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                // Relative page path handed to WebViewActivity under "intent_url".
                intent.putExtra("intent_url", "/static/memberAgreement.html")
                startActivity(intent)
            }
            IdRes.courseUnlockOpenVipBtn -> {
                val dialog = VipPurchaseDialog()
                // The dialog callback sets both selectedLevel and memberLevel before
                // applyVipUpgrade, so rebuilt rows hide the level just bought and all levels below
                // it.
                dialog.payCallback = { _, level ->
                    selectedLevel = level
                    memberLevel = level
                    applyVipUpgrade()
                }
                // Preselects the level last chosen on this screen.
                dialog.vipLevel = selectedLevel
                dialog.show(supportFragmentManager, "openViewDialog")
            }
            IdRes.courseUnlockWechatPay ->{
                // Tapping the current channel does nothing; switching shows the agreement row
                // again, so the user must confirm to order with the new channel.
                if (payType == 0){
                    return
                }
                payType = 0
                mView.agreeLayout.visibility = View.VISIBLE
            }
            IdRes.courseUnlockAliPay ->{
                if (payType == 1){
                    return
                }
                payType = 1
                mView.agreeLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化时重新加载并应用布局约束
        val binding = binding ?: return
        val constraintSet = ConstraintSet()
        // Reloads the constraints from the layout resource so the root matches the new
        // configuration.
        constraintSet.load(this, LayoutRes.activity_course_unlock)
        constraintSet.applyTo(binding.root)
    }

    private fun buildPriceItems() {
        // Matching member tier whose prices replace the discounted prices on the chapter and
        // course rows.
        var currentMember: MemberLevelVo? = null
        // memberLevel is read from the user only when a subscription list exists and its status is
        // 0; otherwise it keeps its previous value.
        BaseApplication.userInfo?.vip?.let{
            BaseApplication.userInfo?.vip?.memberSubsVos?.let{
                if (it.status == 0) {
                    memberLevel = BaseApplication.userInfo?.vip?.level ?: -1
                }
            }
        }
        // With no cached price JSON the method returns early, leaving items unchanged and nothing
        // selected.
        val priceString = MMKV.defaultMMKV().decodeString("kv_buy_course_price")
        if (priceString.isNullOrEmpty()){
            return
        }
        // Gson may return null here, which the let below skips.
        val price =  Gson().fromJson(priceString, BuyCourPriceVo::class.java)
        buyPrice = price
        price?.let {
            it.memberLevel?.let{
                // If several tiers share the user's level, the last one wins.
                it.forEach { m ->
                    if (m.level == memberLevel) {
                        currentMember = m
                    }
                }
            }
            items.clear()
            val lesson = CoursePriceAdapter.CoursePriceData().apply {
                name = resources.getString(AppStrings.buy_lesson)
                originPrice = it.lessonPrice
                // Member price when the user's tier matched, otherwise the discounted chapter
                // price.
                presentPrice = currentMember?.memberLessonPrice ?: it.lessonDisPrice
                buyType = 1
                vipLevel = 0
                buyGide = ""
            }
            // Both row objects are built even when not shown, because the free-price checks below
            // read them.
            if (it.singleLessonPay == 1){
                items.add(lesson)
            }
            val course = CoursePriceAdapter.CoursePriceData().apply {
                name = resources.getString(AppStrings.buy_course)
                originPrice = it.coursePrice
                presentPrice = currentMember?.memberCoursePrice ?: it.courseDisPrice
                buyType = 2
                vipLevel = 0
                buyGide = ""
            }
            if (it.singlePay == 1){
                items.add(course)
            }
            // VIP row prices follow the activity's buyType field, hence the qualified this; inside
            // apply a bare buyType refers to the row's own property.
            it.memberLevel?.let { levels ->
                levels
                    .filter { _level -> _level.level > memberLevel }
                    .forEach { vipItem ->
                        items.add(CoursePriceAdapter.CoursePriceData().apply {
                            name = vipItem.name
                            originPrice = if (this@CourseUnlockActivity.buyType == 2) it.coursePrice?:"" else it.lessonPrice?:""
                            presentPrice = if (this@CourseUnlockActivity.buyType == 2) vipItem.memberCoursePrice?:"" else vipItem.memberLessonPrice?:""
                            buyType = 3
                            vipLevel = vipItem.level
                            vipIconUrl = vipItem.iconUrl
                            memberBenefitsVos = arrayListOf<String>().apply {
                                vipItem.memberBenefitsVos?.forEach {
                                    add(it.name)
                                }
                            }
                            // Free is decided by string comparison, so only "0" and "0.00" count.
                            buyGide = if (presentPrice == "0" || presentPrice == "0.00"){
                                resources.getString(AppStrings.guide_open_vip_free, vipItem.name,
                                    if (this@CourseUnlockActivity.buyType == 2) "本教程" else "本章节")
                            }else{
                                resources.getString(AppStrings.guide_open_vip, vipItem.name)

                            }
                        })
                    }
            }
            // A free course is checked before a free chapter; either one closes the page at once
            // with result 2 or 1, even when that row is not listed.
            if (course.presentPrice == "0" || course.presentPrice == "0.00") {
                val resultIntent = Intent()
                resultIntent.putExtra("intent_buy_course_result", 2)
                setResult(RESULT_OK, resultIntent)
                finish()
                return
            } else if (lesson.presentPrice == "0" || lesson.presentPrice == "0.00") {
                val resultIntent = Intent()
                resultIntent.putExtra("intent_buy_course_result", 1)
                setResult(RESULT_OK, resultIntent)
                finish()
                return
            }
            //默认选择一个
            val position: Int
            // The course row sits at index 1 when a chapter row comes before it, otherwise at 0.
            if (it.singlePay == 1){
                position = if (it.singleLessonPay == 1) 1 else 0
                // Invokes the click listener directly as if tapped; this only happens when
                // setupRecyclerView has already created the adapter.
                adapter?.onItemClickListener?.invoke(position, course)
            }else{
                position = 0
                adapter?.onItemClickListener?.invoke(position, lesson)
            }
        }
    }

    private fun setupRecyclerView() {
        // Without a binding no adapter is created, so nothing is listed or selected.
        binding?.let {it ->
            adapter = CoursePriceAdapter()
            layoutManager = LinearLayoutManager(this)
            layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
            it.recyclerView.layoutManager = layoutManager
            it.recyclerView.adapter = adapter
            // Each selection switches the pay or VIP view, marks the row, and stops any earlier
            // order's polling and expiry.
            adapter?.onItemClickListener = { position, itemData ->
                updateModeView(itemData.buyType)
                if (itemData.buyType != 3) {
                    updatePriceItems(itemData.buyType)
                }
                adapter?.updateSelection(position)
                mView.agreeLayout.visibility = if (itemData.buyType != 3) View.VISIBLE else View.GONE
                paying = true
                handler.removeCallbacksAndMessages(null)
                if (itemData.vipLevel != 0) {
                    selectedLevel = itemData.vipLevel
                    it.explainTextView.visibility = View.GONE
                    it.equityList.showHistory(itemData.memberBenefitsVos, 1)
                }else{
                    it.explainTextView.visibility = View.VISIBLE
                    it.explainTextView.visibility = View.VISIBLE
                    it.equityList.showHistory(ArrayList())
                    // 0 or a missing value means no time limit; e.g. 30 shows a 30-day validity
                    // text.
                    val validate = buyPrice?.lessonEffectiveDay ?: 0
                    if (validate == 0){
                        it.explainTextView.text = "购买后可任意观看"
                    }else{
                        it.explainTextView.text = "购买后有效期$validate 天，有效期内可任意观看"
                    }
                }
            }
        }
    }

    fun setPayIcons() {
        binding?.let {
            // Icons are shrunk to one seventh of their intrinsic size, e.g. 210x140 becomes 30x20;
            // setCompoundDrawables needs these bounds set first.
            val aliPayIcon = resources.getDrawable(DrawableRes.ic_zfb)
            aliPayIcon.setBounds(0, 0, aliPayIcon.intrinsicWidth / 7, aliPayIcon.intrinsicHeight / 7)
            it.aliPayButton.setCompoundDrawables(aliPayIcon, null, null, null)
            val wechatPayIcon = resources.getDrawable(DrawableRes.ic_wx)
            wechatPayIcon.setBounds(0, 0, wechatPayIcon.intrinsicWidth / 7, wechatPayIcon.intrinsicHeight / 7)
            it.wechatPayButton.setCompoundDrawables(wechatPayIcon, null, null, null)
        }
    }

    fun submitOrder() {
        // One placeOrder call per item with isSelect set.
        for (item in items) {
            if (item.isSelect) {
                // Goods code 3 for the whole course and 4 for every other row; the number comes
                // from the intent info, or an empty string when missing.
                val goods = if (item.buyType == 2) 3 else 4
                val goodsNumber = if (item.buyType == 2)unlockInfo?.courseNumber else unlockInfo?.lessonNumber
                viewModel.placeOrder(goods, payType, goodsNumber?:"")
            }
        }
    }

    fun applySelectedItem() {
        // Only the first selected item is acted on because of the break at the end.
        for (item in items) {
            if (!item.isSelect) {
                continue
            }
            when(item.buyType) {
                1 ->{ //本章节购买
                    // The result extra tells the caller what was unlocked: 1 for the chapter, 2
                    // for the whole course.
                    val resultIntent = Intent()
                    resultIntent.putExtra("intent_buy_course_result", 1)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
                2 ->{ //全课程购买
                    val resultIntent = Intent()
                    resultIntent.putExtra("intent_buy_course_result", 2)
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
                else ->{ // VIP提升等级购买
                    // A paid VIP row writes the chosen level into the user info.
                    applyVipUpgrade()
                }
            }
            break
        }
    }

    fun showExpiredState() {
        // Covers the QR area and hides the agreement row once the order has expired.
        mView.expireLayout.visibility = View.VISIBLE
        mView.agreeLayout.visibility = View.GONE
    }

    fun updatePriceItems(buyType: Int) {
        if (buyType < 3){
            // Only chapter or course choices are stored, so VIP pricing keeps the last non-VIP
            // mode.
            this.buyType = buyType
        }
        // Number of fixed rows to keep: 2 when both chapter and course rows exist, else 1.
        val adaptiveType = if (buyPrice?.singlePay == 1 && buyPrice?.singleLessonPay == 1){2}else{1}
        // E.g. with both fixed rows and items [chapter, course, vip2, vip3], subList(2, 4) is
        // cleared so only the VIP rows are rebuilt.
        items.subList(adaptiveType, items.size).clear()
        buyPrice?.let {
            it.memberLevel?.let { levels ->
                levels
                    .filter { _level -> _level.level > memberLevel }
                    .forEach { vipItem ->
                        items.add(CoursePriceAdapter.CoursePriceData().apply {
                            name = vipItem.name
                            this.buyType = 3
                            vipLevel = vipItem.level
                            // This buyType is the method parameter, since a parameter takes
                            // precedence over the row's own property inside apply.
                            when(buyType) {
                                1 ->{ //当前本章单节
                                    originPrice = buyPrice?.lessonPrice?:""
                                    presentPrice = vipItem.memberLessonPrice?:""
                                }
                                2 ->{ //当前本教程
                                    originPrice = buyPrice?.coursePrice?:""
                                    presentPrice = vipItem.memberCoursePrice?:""
                                }
                            }
                            vipIconUrl = vipItem.iconUrl
                            memberBenefitsVos = arrayListOf<String>().apply {
                                vipItem.memberBenefitsVos?.forEach {
                                    add(it.name)
                                }
                            }
                            buyGide = if (presentPrice == "0" || presentPrice == "0.00"){
                                // Picks the course or chapter label to insert into the
                                // free-upgrade text.
                                val buyText = if (this@CourseUnlockActivity.buyType == 2)AppStrings.buy_course else AppStrings.buy_lesson
                                resources.getString(AppStrings.guide_open_vip_free, vipItem.name, resources.getText(buyText).toString())
                            }else{
                                resources.getString(AppStrings.guide_open_vip, vipItem.name)

                            }
                        })
                    }
            }
        }
        // Pushes the rebuilt list to the adapter.
        adapter?.setItems(items)
    }

    fun updateModeView(modeState: Int) {
        binding?.let {
            when(modeState) {
                // Chapter and course modes show the QR pay area and hide the open-VIP button;
                // INVISIBLE keeps the layout space.
                1,2 ->{
                    it.qrcodeView.visibility = View.VISIBLE
                    it.payCodeImageView.visibility = View.VISIBLE
                    it.agreeLayout.visibility = View.VISIBLE
                    it.agreeTextView.visibility = View.VISIBLE
                    it.paySelectGroup.visibility = View.VISIBLE
                    it.agreeTipTextView.visibility = View.VISIBLE
                    it.openVipButton.visibility = View.INVISIBLE
                    if (modeState == 2){
                        it.typeTextView.text = "解锁全章节"
                    }else{
                        it.typeTextView.text = "解锁本章节"
                    }
                }
                // VIP mode hides the pay area and shows only the open-VIP button; typeTextView
                // keeps its last text.
                3 ->{
                    it.qrcodeView.visibility = View.INVISIBLE
                    it.payCodeImageView.visibility = View.INVISIBLE
                    it.agreeLayout.visibility = View.INVISIBLE
                    it.agreeTextView.visibility = View.INVISIBLE
                    it.paySelectGroup.visibility = View.INVISIBLE
                    it.agreeTipTextView.visibility = View.INVISIBLE
                    it.openVipButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Does nothing to the user when there is no price data or user info, but always rebuilds the
     * list at the end.
     */
    fun applyVipUpgrade() {
        buyPrice?.let {price ->
            price.memberLevel?.let {
                it.forEach {memberLevelVo ->
                    if (BaseApplication.userInfo?.vip == null){
                        BaseApplication.userInfo?.vip = VipVo(
                            memberLevelVo.id,
                            memberLevelVo.name,
                            memberLevelVo.level,
                            memberLevelVo.denomination,
                            memberLevelVo.denomination,
                            null, null)
                    }
                    if (selectedLevel == memberLevelVo.level) {
                        BaseApplication.userInfo?.vip?.level = selectedLevel
                        BaseApplication.userInfo?.vip?.id = memberLevelVo.id
                        BaseApplication.userInfo?.vip?.name = memberLevelVo.name
                        BaseApplication.userInfo?.vip?.denomination = memberLevelVo.denomination
                        BaseApplication.userInfo?.vip?.episodeDenomination = memberLevelVo.denomination
                        // Status 0 is what buildPriceItems treats as an active subscription.
                        BaseApplication.userInfo?.vip?.memberSubsVos?.status = 0
                        //保存用户信息
                        MMKV.defaultMMKV().encode("kv_user_info", Gson().toJson(BaseApplication.userInfo))
                    }
                }
            }
        }
        // Rebuilds and resubmits all rows, so tiers at or below the new level drop out.
        initListener()
    }

    override fun onDestroy() {
        // Stops the poll and expiry callbacks so they cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Checks the order and reschedules itself every 3000 ms while paying is false; once a new
     * selection sets paying, it stops rescheduling.
     */
    private val pollRunnable = object: Runnable {
        override fun run() {
            if (!paying){
                checkPayResult()
                handler.postDelayed(this, 3000)
            }
        }
    }

    /**
     * Shows the expired state only if no new selection has started since the QR code appeared.
     */
    private val expriedRunnable = Runnable {
        if (!paying){
            showExpiredState()
        }
    }

    fun checkPayResult() {
        // Uses the order number from the latest payResult, or an empty string if none arrived; the
        // answer comes back through cancelResult.
        val orderNo = viewModel.payResult.value?.orderNumber ?: ""
        viewModel.cancelOrder(orderNo)
    }
}
