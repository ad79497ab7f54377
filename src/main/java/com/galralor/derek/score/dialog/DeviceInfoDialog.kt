/*
 * Shows a full-screen, read-only panel of device details: MAC, serial, screen size, model,
 * firmware, app version and, unless a system property hides it, free and total storage. Every
 * value is read once while the constructor runs, so the text is a snapshot taken at creation time.
 * Tapping the container closes the dialog, and the dismiss override runs the optional callback
 * before closing.
 */
package com.galralor.derek.score.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import animation.DeviceInfo2
import animation.FormatUtils
import app.binding.DevicesInfoDialogBinding
import app.device.DeviceUtils
import app.device.SystemPropertyUtils
import app.phone.PhoneInfoManager
import app.resources.AppStrings
import app.resources.AppStyles

class DeviceInfoDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {
    private var binding: DevicesInfoDialogBinding? = null
    private var dismissCallback: (() -> Unit)? = null

    init {
        initWindow()
    }

    private fun initWindow() {
        val uiBinding = DevicesInfoDialogBinding.inflate(layoutInflater)
        this.binding = uiBinding

        setContentView(uiBinding.root)

        fillDeviceInfo()

        window?.setBackgroundDrawable(null)
        window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // A dimAmount of 0 stops FLAG_DIM_BEHIND from darkening what lies behind the dialog.
            // The change takes effect when the attributes are assigned back below.
            attributes.dimAmount = 0f
            val params = attributes
            params.width = MATCH_PARENT
            params.height = MATCH_PARENT
            attributes = params
        }
    }

    private fun fillDeviceInfo() {
        val ui = binding ?: return

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val display = wm.defaultDisplay
        // getMetrics fills in the default display's size in pixels. For example, a 1920 by 1080
        // screen appears as "1920 * 1080" after the label.
        display.getMetrics(metrics)

        // A null MAC result becomes an empty string, so the line then shows only its label.
        ui.macTv.text = StringBuilder().append(context.getText(AppStrings.devices_mac_info))
            .append(DeviceUtils.getMacAddress(context, "") ?: "")
            .toString()
        ui.snTv.text = context.getText(AppStrings.devices_sn_info).toString() + DeviceInfo2.getSerialNumber()
        // The leading empty string makes the + chain build a String starting from the CharSequence
        // label.
        ui.resolutionTv.text = "" + context.getText(AppStrings.devices_resolution_info) + metrics.widthPixels + " * " + metrics.heightPixels
        ui.modelTv.text = context.getText(AppStrings.devices_model_info).toString() + DeviceInfo2.getDeviceModel()
        // On a vendor build host the firmware line uses DeviceUtils' version. Otherwise it uses
        // Build.DISPLAY.
        ui.firmwareVersionTv.text = StringBuilder().append(context.getText(AppStrings.devices_firmware_info))
            .append(if (DeviceUtils.isVendorBuildHost()) DeviceUtils.getFirmwareVersion() else Build.DISPLAY)
            .toString()
        ui.appVersionTv.text = context.getText(AppStrings.devices_app_version_info)
            .toString() + PhoneInfoManager.getAppVersionName(context)
        // When the property reads true, the storage line is hidden and no StatFs query is made.
        if (SystemPropertyUtils.getBooleanProperty("persist.sys.ktv.hide_local")) {
            ui.storageTv.visibility = View.GONE
        } else {
            ui.storageTv.visibility = View.VISIBLE
            val internal = Environment.getExternalStorageDirectory().absolutePath
            if (internal.isNullOrEmpty()) return
            // StatFs reads the volume that holds the external storage directory. availableBytes is
            // the space usable by apps, and totalBytes is the size of the volume.
            val stat = StatFs(internal)
            val freeSpace = stat.availableBytes
            val totalSpace = stat.totalBytes
            // Both sizes are formatted by FormatUtils.formatSize and joined with fixed labels and
            // spacing after the storage label.
            val color = FormatUtils.formatSize(freeSpace) + "可用" + "    " + "共" + FormatUtils.formatSize(totalSpace)
            ui.storageTv.text = context.getText(AppStrings.devices_storage_info).toString() + color
        }
        ui.container.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // The callback runs before super.dismiss on every path that closes the dialog through
        // dismiss, including the container tap.
        dismissCallback?.invoke()
        super.dismiss()
    }

    /**
     * Replaces any earlier callback. Passing null removes it.
     */
    fun setDismissCallback(callback: (() -> Unit)?) {
        this.dismissCallback = callback
    }
}
