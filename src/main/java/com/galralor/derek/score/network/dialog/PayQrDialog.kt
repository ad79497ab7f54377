/*
 * Shows a payment QR code for an order and polls the order view model every 3 seconds, dismissing
 * with onPaySuccess(true) once the observed result reports status true. A one-shot timer reveals a
 * retry overlay after the order's expireSeconds; tapping it calls retryAction, which can call
 * bindOrder with a new order to redraw and restart the timers. The order may arrive before or
 * after the view exists, so the viewCreated and attached flags decide whether bindOrder renders at
 * once or leaves it to onViewCreated. Both timers share one Handler and the timersStopped flag,
 * and onDestroyView stops them.
 */
package com.galralor.derek.score.network.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.network.viewmodel.OrderViewModel
import com.galralor.derek.score.network.vo.CreateOrderInfoVo
import app.databinding.DialogPayScanQrcodeBinding
import app.resources.AppStrings
import app.resources.AppStyles
import app.resources.DrawableRes
import app.toast.ToastManager
import animation.QrBitmapHelper
import animation.ScaleTouchHelper
import androidx.core.content.ContextCompat as ContextCompatHelper

class PayQrDialog : DialogFragment() {
    private var orderInfo: CreateOrderInfoVo? = null
    /**
     * Decides the order title and expiry text in renderOrder: 3 is a course, 4 a lesson, anything
     * else a membership.
     */
    private var orderType = 0
    /**
     * Read in onCreateView for the background, so it only takes effect there if bindOrder ran
     * before the view was created.
     */
    private var paymentMethod = 0
    var onPaySuccess: ((Boolean) -> Unit)? = null
    private var retryAction: (() -> Unit)? = null
    private val handler = Handler()
    private var viewModel: OrderViewModel? = null
    private var binding: DialogPayScanQrcodeBinding? = null
    private var viewCreated = false
    private var attached = false

    fun bindOrder(orderVo: CreateOrderInfoVo, orderType: Int, paymentMethod: Int) {
        this.orderInfo = orderVo
        this.orderType = orderType
        this.paymentMethod = paymentMethod
        // When the dialog is not attached and its view not yet created, only the fields are
        // stored, and onViewCreated and onAttach render later.
        if (attached && viewCreated) {
            renderOrder(orderVo)
            startTimers()
        }
    }

    fun setOnRetryListener(retryAction: (() -> Unit)?) {
        this.retryAction = retryAction
    }

    /**
     * The first query comes 3000 ms after startTimers, not at once, and each run reschedules
     * itself.
     */
    private val pollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (timersStopped) return
            queryOrderStatus()
            handler.postDelayed(this, 3000)
        }
    }

    /**
     * Runs once and does not reschedule; it only reveals the retry overlay.
     */
    private val expireRunnable: Runnable = object : Runnable {
        override fun run() {
            if (timersStopped) return
            binding?.payQrCodeExpire?.visibility = View.VISIBLE
        }
    }

    /**
     * startTimers clears this flag, so a rebind after a stop resumes polling.
     */
    private var timersStopped = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogPayScanQrcodeBinding.inflate(inflater)
        // A transparent window background lets the payment-method shape set below show its own
        // outline.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompatHelper.getColor(inflater.context, android.R.color.transparent)))
        dialog?.setCanceledOnTouchOutside(false)
        // Payment method 0 is WeChat Pay, anything else Alipay.
        val bgId = if (paymentMethod == 0)
            DrawableRes.shape_wx_pay_dialog_bg
        else
            DrawableRes.shape_zfb_pay_dialog_bg
        binding?.payQrCodeContainer?.setBackgroundResource(bgId)
        return binding?.root
    }

    override fun onDestroyView() {
        stopTimers()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            ScaleTouchHelper.attachScaleTouch(binding.payQrCodeExpire)
            binding.payQrCodeExpire.setOnClickListener { retryAction?.invoke() }
            ScaleTouchHelper.attachScaleTouch(binding.payQrCodeCloseIv)
            binding.payQrCodeCloseIv.setOnClickListener { dismiss() }
        }
        observePayState()
        // Draws any order bound before the view existed; the timers are started from onAttach, not
        // here.
        orderInfo?.let { renderOrder(it) }
        viewCreated = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach comes before view creation, so on first attach viewCreated is false and only
        // the timers start. With no order bound, only the poll timer is scheduled.
        if (viewCreated) orderInfo?.let { renderOrder(it) }
        startTimers()
        attached = true
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared so a later bindOrder only stores the order and does not touch the closed dialog.
        attached = false
    }

    override fun getTheme(): Int = AppStyles.CustomDialogTheme

    private fun startTimers() {
        timersStopped = false
        // Removing before posting keeps a single pending copy when both onAttach and bindOrder
        // start the timers.
        handler.removeCallbacks(expireRunnable)
        // Seconds become milliseconds through a Long, so an expireSeconds of 300 schedules the
        // overlay at 300000 ms.
        orderInfo?.let { handler.postDelayed(expireRunnable, it.expireSeconds * 1000L) }
        handler.removeCallbacks(pollRunnable)
        handler.postDelayed(pollRunnable, 3000)
    }

    private fun stopTimers() {
        timersStopped = true
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacks(expireRunnable)
    }

    private fun queryOrderStatus() {
        orderInfo?.let {
            // A missing order number is sent as an empty string.
            viewModel?.cancelOrder(it.orderNumber ?: "")
        }
    }

    private fun observePayState() {
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        viewModel?.cancelResult?.observe(this) { state ->
            if (state.status) {
                ToastManager.getInstance(BaseApplication.Companion.appContext)
                    .showMessage(binding?.orderName?.text.toString() + "成功")
                onPaySuccess?.invoke(true)
                dismiss()
            }
        }
    }

    fun renderOrder(orderVo: CreateOrderInfoVo) {
        // Returns before the view exists; onViewCreated renders the stored order later.
        binding ?: return
        // The expire overlay is hidden on every render, so a newly bound code is usable again.
        binding!!.payQrCodeExpire.visibility = View.INVISIBLE
        val bitmap = QrBitmapHelper.createQrCode(orderVo.payQrCode, 600)
        binding!!.payQrCodeIv.setImageBitmap(bitmap)
        binding!!.orderMoney.text = "¥" + orderVo.amount
        binding!!.orderPaymentMethod.text =
            if (paymentMethod == 0)
                resources.getText(AppStrings.wx_scan_code_pay)
            else
                resources.getText(AppStrings.zfb_scan_code_pay)

        // Order type 3 unlocks a course, 4 a lesson, anything else is a membership order.
        val name = when (orderType) {
            3 -> "解锁教程:" + orderVo.courseVo?.title
            4 -> "解锁章节:" + orderVo.lessonVo?.title
            else -> {
                // This is the order's own type, not the dialog's orderType: 0 opens a membership,
                // 1 renews it, anything else upgrades to the named level.
                val prefix = when (orderVo.orderType) {
                    0 -> "开通"
                    1 -> "续费"
                    else -> "升级为"
                }
                prefix + orderVo.memberLevelVo?.name
            }
        }
        binding!!.orderName.text = name

        binding!!.orderExpiresTimeTv.text = when (orderType) {
            3 -> resources.getString(AppStrings.pay_course_expire_time, orderVo.endTime)
            4 -> resources.getString(AppStrings.pay_lesson_expire_time, orderVo.endTime)
            else -> resources.getString(AppStrings.pay_vip_expire_time, orderVo.endTime)
        }

        // A free order with no QR code succeeds at once; only the exact amounts "0" and "0.00"
        // match, so another form such as "0.0" waits for polling.
        if (orderVo.payQrCode.isNullOrEmpty() && (orderVo.amount == "0" || orderVo.amount == "0.00")) {
            ToastManager.getInstance(BaseApplication.Companion.appContext)
                .showMessage(binding!!.orderName.text.toString() + " 成功")
            onPaySuccess?.invoke(true)
            dismiss()
        }
    }
}
