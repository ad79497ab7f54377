/*
 * Collects the details of a user-added score in a full-screen dialog and returns them as a
 * ScoreInfo. The constructor inflates the layout and wires every listener, so the setters below
 * act on a view that is already bound. The melody and beat fields are filled by picking from fixed
 * lists in an AudioTrackDialog, and the save location label follows the download directory.
 * Confirming builds the ScoreInfo, passes it to the result listener, then closes the dialog.
 */
package com.galralor.derek.score.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import animation.FileUtils
import animation.ScaleTouchHelper
import app.binding.AddScoreDialogBinding
import model.ScoreInfo
import app.resources.AppStyles
import com.galralor.derek.score.base.dialog.DownloadSettingsDialog
import com.galralor.derek.score.player.dialog.AudioTrackDialog
import com.galralor.lib_downloader.downloader.DownloadManager

class AddScoreDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {
    private var binding: AddScoreDialogBinding? = null
    /**
     * Receives the ScoreInfo built on confirm. When this is null the object is still built and
     * then dropped.
     */
    private var resultListener: ((ScoreInfo) -> Unit)? = null

    init {
        initBinding()
    }

    private fun initBinding() {
        val uiBinding = AddScoreDialogBinding.inflate(layoutInflater)
        this.binding = uiBinding

        setContentView(uiBinding.root)

        bindListeners()
        // The null background is replaced just below by a transparent one. Together with the
        // MATCH_PARENT size, this lets the layout root cover the whole screen and draw its own
        // backdrop.
        window?.setBackgroundDrawable(null)
        window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The attributes are edited and then assigned back, so the window applies the new
            // width and height.
            val params = attributes
            params.width = MATCH_PARENT
            params.height = MATCH_PARENT
            attributes = params
        }
    }

    // Shows the label of the storage volume that holds the download directory.
    private fun refreshStorageName() {
        val binding = binding ?: return

        val targetPath = DownloadManager.getDownloadDir()
        val items = FileUtils.loadStorageItems(context)
        // There is no break, so each matching volume overwrites the label and the last match in
        // list order wins. For example, if /storage and then /storage/emulated/0 are listed, a
        // directory under /storage/emulated/0 shows the second label. With no match, the label
        // keeps its current text.
        for (item in items) {
            if (targetPath.path.startsWith(item.path)) {
                binding.saveLocationText.setText(item.label)
            }
        }
    }

    private fun bindListeners() {
        val binding = binding ?: return

        // Called once during construction, so the label is filled before the dialog is first
        // shown.
        refreshStorageName()

        ScaleTouchHelper.attachScaleTouch(binding.confirmText)
        ScaleTouchHelper.attachScaleTouch(binding.cancelText)

        binding.confirmText.setOnClickListener {
            val info = ScoreInfo()
            // Each blank text field falls back to the same fixed placeholder string rather than
            // being left empty.
            info.name = if (binding.nameEdit.text.isNullOrEmpty()) "未知" else binding.nameEdit.text.toString()
            info.singer = if (binding.singerEdit.text.isNullOrEmpty()) "未知" else binding.singerEdit.text.toString()
            info.melody = if (binding.melodyEdit.text.isNullOrEmpty()) "未知" else binding.melodyEdit.text.toString()
            info.beat = if (binding.beatEdit.text.isNullOrEmpty()) "未知" else binding.beatEdit.text.toString()
            // A non-empty speed field is parsed with toIntOrNull(). Non-numeric or out-of-range
            // text falls back to 0.
            info.speed = if (binding.speedEdit.text.isNullOrEmpty()) 0 else binding.speedEdit.text.toString().toIntOrNull() ?: 0
            // The listener runs before dismiss, so the dialog is still showing when it receives
            // the result.
            resultListener?.invoke(info)
            dismiss()
        }
        binding.cancelText.setOnClickListener {
            dismiss()
        }

        ScaleTouchHelper.attachScaleTouch(binding.saveButton)
        binding.saveButton.setOnClickListener {
            val dialog = DownloadSettingsDialog(context)
            // The storage list is reloaded on every tap, so volumes mounted since the dialog was
            // built also appear.
            dialog.updatePathList(FileUtils.loadStorageItems(context))
            // Refreshing the label on dismiss shows any download directory chosen in the settings
            // dialog.
            dialog.setOnDismissListener {
                refreshStorageName()
            }
            dialog.show()
        }

        binding.melodyEdit.setOnClickListener {
            val tracks = arrayListOf("C调", "降D", "D调", "降E", "E调", "F调", "降G", "G调", "降A", "A调", "降B", "B调")
            val dialog = AudioTrackDialog(context)
            dialog.setTracks(tracks)
            // The position indexes the same list passed to setTracks, so the 12 entries here
            // define both what is shown and what is written back.
            dialog.setConfirmListener { position ->
                binding.melodyEdit.setText(tracks[position])
            }
            dialog.setDisableButtonVisible(false)
            dialog.setTrackTitle("请选择曲调")
            dialog.show()
        }
        binding.beatEdit.setOnClickListener {
            val beat = arrayListOf(
                "2/2", "3/2", "4/3", "1/4", "2/4", "3/4",
                "4/4", "5/4", "6/4", "7/4", "12/4", "19/4",
                "8/6", "1/8", "2/8", "3/8", "4/8", "5/8",
                "6/8", "7/8", "8/8", "9/8", "12/8", "1/16",
                "3/16", "8/16", "9/16",
            )
            val dialog = AudioTrackDialog(context)
            dialog.setTracks(beat)
            // Same pattern as the melody picker, over the 27 beat entries listed above.
            dialog.setConfirmListener { position ->
                binding.beatEdit.setText(beat[position])
            }
            dialog.setDisableButtonVisible(false)
            dialog.setTrackTitle("请选择节拍")
            dialog.show()
        }
    }

    fun setResultListener(listener: ((ScoreInfo) -> Unit)?) {
        this.resultListener = listener
    }

    fun setScoreName(name: String) {
        // The binding is set during construction. Call this after constructing and before show to
        // prefill the name field.
        binding?.nameEdit?.setText(name)
    }

    fun setScoreTypeLabel(type: Int) {
        binding?.titleTv?.let {
            // A type of 0 selects the first title. Any other value, including a negative one,
            // selects the second title.
            if (type == 0) {
                it.text = "自添加动态谱"
            } else {
                it.text = "自添加静态谱"
            }
        }
    }
}
