/*
 * A full-screen confirm/cancel prompt whose constructor inflates the layout and binds it at once,
 * so the public setters called afterwards write both the stored field and the view that is already
 * bound. Cancel runs its callback and then dismisses. Confirm runs its callback but leaves
 * dismissing to that callback. A tap on the message container dismisses with no callback. Both
 * text-color setters share one field.
 */
package com.galralor.derek.score.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import animation.ScaleTouchHelper
import app.ui.binding.ConfirmCancelDialogBinding
import app.resources.AppStrings
import app.resources.AppStyles

class ConfirmDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

  /**
   * Null until setupWindow inflates it during construction; every setter updates the view only
   * when this is non-null.
   */
  private var binding: ConfirmCancelDialogBinding? = null
  /**
   * Still empty when bindData runs in the constructor, so any real text reaches the view through
   * setContent.
   */
  private var content = ""
  private var cancelText = ""
  private var confirmText = ""
  // Color.WHITE (-1) marks that no text color was set
  private var textColor: Int = Color.WHITE

  /**
   * Both callbacks are read when a button is clicked, not at bind time, so callbacks set after
   * construction are the ones used.
   */
  private var cancelCallback: (() -> Unit)? = null
  private var confirmCallback: (() -> Unit)? = null

  init {
    setupWindow()
  }

  private fun onDismissClick(v: View) {
    dismiss()
  }

  private fun onCancelClick(v: View) {
    cancelCallback?.invoke()
    dismiss()
  }

  private fun onConfirmClick(v: View) {
    // No dismiss here, so a confirm callback must close the dialog itself, as showRatingDialog's
    // callback does.
    confirmCallback?.invoke()
  }

  /**
   * A focused button gets a red background, and the background goes back to transparent when focus
   * leaves.
   */
  private fun onCancelFocusChange(v: View, hasFocus: Boolean) {
    if (hasFocus) {
      v.setBackgroundColor(Color.RED)
    } else {
      v.setBackgroundColor(Color.TRANSPARENT)
    }
  }

  private fun onConfirmFocusChange(v: View, hasFocus: Boolean) {
    if (hasFocus) {
      v.setBackgroundColor(Color.RED)
    } else {
      v.setBackgroundColor(Color.TRANSPARENT)
    }
  }

  /**
   * Runs from init, so bindData sees only the field defaults. The window then gets a transparent
   * background, dimming behind it, and match-parent width and height so the layout fills the
   * screen.
   */
  private fun setupWindow() {
    binding = ConfirmCancelDialogBinding.inflate(layoutInflater)
    binding?.let {
      it.root?.let { root -> setContentView(root) }
    }
    bindData()

    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    window?.run {
      setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
      );
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
      addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      attributes.run {
        width = WindowManager.LayoutParams.MATCH_PARENT;
        height = WindowManager.LayoutParams.MATCH_PARENT;
        // Changed attributes reach the window only when they are assigned back.
        window?.attributes = this;
      }
    }
  }

  private fun bindData() {
    binding?.run {
      ScaleTouchHelper.attachScaleTouch(tvConfirmEnsure)
      ScaleTouchHelper.attachScaleTouch(tvConfirmCancel)
      tvConfirmContent.text = content
      // The cancel string resource is used when the text is empty, which is always the case during
      // construction; setCancelText replaces it later.
      tvConfirmCancel.text =
        if (this@ConfirmDialog.cancelText.isEmpty()) context.resources.getText(AppStrings.cancel) else this@ConfirmDialog.cancelText
      tvConfirmEnsure.text =
        if (confirmText.isEmpty()) context.resources.getText(AppStrings.confirm) else confirmText
      // White counts as "unset", so passing Color.WHITE to a setter is not reapplied here.
      if (textColor != Color.WHITE) {
        tvConfirmEnsure.setTextColor(textColor)
      }
      messageContainer.setOnClickListener { v -> onDismissClick(v) }
      tvConfirmCancel.setOnClickListener { v -> onCancelClick(v) }
      tvConfirmEnsure.setOnClickListener { v -> onConfirmClick(v) }
      tvConfirmCancel.setOnFocusChangeListener { v, hasFocus -> onCancelFocusChange(v, hasFocus) }
      tvConfirmEnsure.setOnFocusChangeListener { v, hasFocus -> onConfirmFocusChange(v, hasFocus) }
    }
  }

  fun setCancelText(text: String) {
    cancelText = text
    binding?.tvConfirmCancel?.text = text
  }

  fun setCancelTextColor(color: Int) {
    // Writes the field shared with setConfirmTextColor, so the last of the two calls decides the
    // stored value; each setter colors only its own button.
    textColor = color
    binding?.tvConfirmCancel?.setTextColor(textColor)
  }

  fun setConfirmText(text: String) {
    confirmText = text
    binding?.tvConfirmEnsure?.text = text
  }

  fun setConfirmTextColor(color: Int) {
    textColor = color
    binding?.tvConfirmEnsure?.setTextColor(textColor)
  }

  fun setContent(text: String) {
    content = text
    binding?.tvConfirmContent?.text = text
  }

  fun setCancelCallback(callback: (() -> Unit)?) {
    cancelCallback = callback
  }

  fun setConfirmCallback(callback: (() -> Unit)?) {
    confirmCallback = callback
  }
}
