/*
 * Collects a score request through a full-screen form and passes it to a submit callback. Two
 * checkboxes choose the score type and clear each other when clicked, while the instrument and key
 * fields are filled from AudioTrackDialog pickers opened by tapping them. On confirm,
 * validateInput checks the fields in a fixed order and stops at the first problem with a toast.
 * Only when every check passes is a ScoreRequest built from the form and handed to onSubmit.
 */
package com.galralor.derek.score.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import animation.ScaleTouchHelper
import app.binding.DialogRequireScoreBinding
import request.ScoreRequest
import app.resources.AppStyles
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.toast.ToastManager
import com.galralor.derek.score.player.dialog.AudioTrackDialog
import kotlin.text.Regex

class ScoreRequestDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: DialogRequireScoreBinding? = null

    private var onSubmit: ((ScoreRequest) -> Unit)? = null


    init {
        setupWindow()
    }

    private fun onCancelButtonClick(v: View) {
        dismiss()
    }

    /**
     * Validation runs first, so onSubmit only receives requests with every field non-empty and a
     * contact that matches isValidPhone or isValidEmail.
     */
    private fun onConfirmButtonClick(b: DialogRequireScoreBinding, v: View) {
        if (!validateInput()) {
            return
        }
        val request = ScoreRequest()
        // Yields 1 when musicScoreCb is unchecked, else 0; because validation requires at least
        // one box ticked, 1 means imageScoreCb was the ticked one.
        request.type = let {
            if (!b.musicScoreCb.isChecked) {
                1
            } else {
                0
            }
        }
        request.name = b.nameEdit.text.toString()
        request.singer = b.singerEdit.text.toString()
        request.instrument = b.instrumentEdit.text.toString()
        request.melody = b.melodyEdit.text.toString()
        request.contact = b.contactEdit.text.toString()
        onSubmit?.invoke(request)
    }

    /**
     * Bound to musicScoreCb's click, which fires after the box has already toggled itself;
     * clearing imageScoreCb keeps at most one type ticked. Clicking an already ticked box unticks
     * it, leaving neither, which validateInput rejects.
     */
    private fun uncheckFirstOption(b: DialogRequireScoreBinding, v: View) {
        b.imageScoreCb.isChecked = false
    }

    /**
     * Mirror of uncheckFirstOption, bound to imageScoreCb's click and clearing musicScoreCb.
     */
    private fun uncheckSecondOption(b: DialogRequireScoreBinding, v: View) {
        b.musicScoreCb.isChecked = false
    }

    /**
     * The picker reports an index into the same list it was given, so pitchList[index] is the
     * chosen label. The field is written only inside the confirm listener.
     */
    private fun onInstrumentClick(b: DialogRequireScoreBinding, v: View) {
        val pitchList = arrayListOf("简谱", "电吹管", "吉他", "钢琴", "二胡", "古筝", "架子鼓", "小提琴")
        AudioTrackDialog(context).apply {
            setTracks(pitchList)
            setConfirmListener { index ->
                // 选择回调中做的事情
                b.instrumentEdit.setText(pitchList[index])
            }
            setDisableButtonVisible(false)
            setTrackTitle("请选择乐器")
            setRemarks("简谱已包含：萨克斯+葫芦丝+笛子")
            show()
        }
    }

    private fun onKeyClick(b: DialogRequireScoreBinding, v: View) {
        // Twelve keys in order; as with the instrument picker, the confirmed index is looked up in
        // this list to fill melodyEdit.
        val pitchList = arrayListOf("C调", "降D", "D调", "降E", "E调", "F调", "降G", "G调", "降A", "A调", "降B", "B调")
        AudioTrackDialog(context).apply {
            setTracks(pitchList)
            setConfirmListener { index ->
                // 选择回调中做的事情
                b.melodyEdit.setText(pitchList[index])
            }
            setDisableButtonVisible(false)
            setTrackTitle("请选择曲调")
            show()
        }
    }

    /**
     * Checks run top to bottom and return at the first failure, so the user sees one toast at a
     * time in field order. Only zero-length text fails the emptiness checks. If binding is null no
     * check runs and true is returned.
     */
    private fun validateInput(): Boolean {
        val b = binding
        if (b != null) {
            // 检查曲谱类型是否选择
            if (!b.musicScoreCb.isChecked && !b.imageScoreCb.isChecked) {
                ToastManager.getInstance(context).showMessage("请选择曲谱类型")
                return false
            }
            // 检查曲谱名称是否为空
            if (b.nameEdit.text.isEmpty()) {
                ToastManager.getInstance(context).showMessage("请输入曲谱名称")
                return false
            }
            // 检查演唱歌手是否为空
            if (b.singerEdit.text.isEmpty()) {
                ToastManager.getInstance(context).showMessage("请输入歌手名")
                return false
            }
            // 检查演奏乐器是否选择
            if (b.instrumentEdit.text.isEmpty()) {
                ToastManager.getInstance(context).showMessage("请选择乐器")
                return false
            }
            // 检查曲调是否选择
            if (b.melodyEdit.text.isEmpty()) {
                ToastManager.getInstance(context).showMessage("请选择曲调")
                return false
            }
            // 检查联系方式是否为空
            if (b.contactEdit.text.isEmpty()) {
                ToastManager.getInstance(context).showMessage("请输入联系方式")
                return false
            }
            // 检查手机号或邮箱是否有效
            if(!isValidPhone(b.contactEdit.text.toString()) && !isValidEmail(b.contactEdit.text.toString())) {
                ToastManager.getInstance(context).showMessage("请输入正确的手机号或邮箱")
                return false
            }
        }
        return true
    }

    /**
     * Called from init; binding is assigned before bindListeners because that method reads the
     * field. The window is made transparent, dimmed behind and stretched to both screen edges.
     */
    private fun setupWindow() {
        val b = DialogRequireScoreBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        bindListeners()
        window?.setBackgroundDrawable(null)
        window?.let {
            // 设置窗口特性
            it.setFlags(0x400, 0x400) // 全屏，隐藏状态栏
            it.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT)) // 背景透明
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 暗化背景

            // 设置宽高
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    private fun bindListeners() {
        val b = binding
        if (b != null) {
            ScaleTouchHelper.attachScaleTouch(b.requireScoreConfirm)
            ScaleTouchHelper.attachScaleTouch(b.requireScoreCancel)

            // 取消按钮点击事件
            b.requireScoreCancel.setOnClickListener {
                onCancelButtonClick(it)
            }
            // 确认按钮点击事件
            b.requireScoreConfirm.setOnClickListener {
                onConfirmButtonClick(b, it)
            }

            b.musicScoreCb.setOnClickListener {
                uncheckFirstOption(b, it)
            }

            b.imageScoreCb.setOnClickListener {
                uncheckSecondOption(b, it)
            }

            b.instrumentEdit.setOnClickListener {
                onInstrumentClick(b, it)
            }

            b.melodyEdit.setOnClickListener {
                onKeyClick(b, it)
            }

            // setCompoundDrawables uses the bounds a drawable already has, so each icon is given a
            // square of the y60 dimension first; without bounds it would draw at zero size. Each
            // checkbox gets its own drawable instance.
            val iconDrawable1 = ContextCompat.getDrawable(context, DrawableRes.select_checkbox_btn_big)
            iconDrawable1?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelOffset(DimensionIds.y60),
                context.resources.getDimensionPixelOffset(DimensionIds.y60)
            )
            b.musicScoreCb.setCompoundDrawables(iconDrawable1, null, null, null)

            val iconDrawable2 = ContextCompat.getDrawable(context, DrawableRes.select_checkbox_btn_big)
            iconDrawable2?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelOffset(DimensionIds.y60),
                context.resources.getDimensionPixelOffset(DimensionIds.y60)
            )
            b.imageScoreCb.setCompoundDrawables(iconDrawable2, null, null, null)
        }
    }

    /**
     * matches needs the whole text to match: eleven digits, a 1, then 3 to 9, then nine more.
     * "13812345678" passes; "12812345678" fails on its second digit.
     */
    fun isValidPhone(phone: String): Boolean {
        return phone.matches(Regex("^1[3-9]\\d{9}$"))
    }

    fun isValidEmail(email: String): Boolean {
        return email.matches(Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"))
    }

    // 设置提交回调
    fun setOnSubmit(listener: ((ScoreRequest) -> Unit)?) {
        this.onSubmit = listener
    }
}
