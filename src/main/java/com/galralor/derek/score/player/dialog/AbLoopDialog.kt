/*
 * Lets the user pick a start and end time for looped playback while previewing the media in its
 * own ExoPlayer. The owner calls loadMedia to set the duration and saved range and to build the
 * player, then shows the dialog. Dragging either seek bar thumb updates the matching position and
 * its label, and seeks the preview there. Enable hands the chosen pair to the callback; Disable
 * resets to the full length and reports (-1, -1).
 */
package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import animation.FormatUtils
import animation.ScaleTouchHelper
import app.resources.AppStyles
import app.ui.binding2.DialogAbModeBinding

class AbLoopDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    private var binding: DialogAbModeBinding? = null
    private var player: ExoPlayer? = null
    private var callback: ((range: Pair<Int, Int>) -> Unit)? = null
    /**
     * Length in milliseconds, the unit seekTo takes. It stays 0 until loadMedia runs, so a thumb
     * drag before then maps every value to 0.
     */
    private var duration: Int = 0
    private var startPosition: Int = 0
    private var endPosition: Int = 0

    init {
        initViews()
    }

    private fun initViews() {
        setupWindow()
        binding = DialogAbModeBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.seekBar.setOnTouchingThumbStartListener {
            // The thumb value is scaled by 0.01 as a percentage of the duration: 25 with a 240000
            // ms duration gives 60000.
            val time = (it * 0.01 * duration).toInt()
            startPosition = time
            binding!!.startTimeTv.text = FormatUtils.formatDuration(startPosition)
            // Seeking and then preparing moves the preview along with the thumb; playWhenReady
            // stays as loadMedia left it.
            player?.seekTo(time.toLong())
            player?.prepare()
        }
        binding!!.seekBar.setOnTouchingThumbEndListener {
            val time = (it * 0.01 * duration).toInt()
            endPosition = time
            binding!!.endTimeTv.text = FormatUtils.formatDuration(endPosition)
            player?.seekTo(time.toLong())
            player?.prepare()
        }

        ScaleTouchHelper.attachScaleTouch(binding!!.closeIv)
        binding!!.closeIv.setOnClickListener(::onCloseClick)
        ScaleTouchHelper.attachScaleTouch(binding!!.enableTv)
        binding!!.enableTv.setOnClickListener(::onEnableClick)
        ScaleTouchHelper.attachScaleTouch(binding!!.disableTv)
        binding!!.disableTv.setOnClickListener(::onDisableClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onEnableClick(view: View) {
        // Positions go out as the thumbs or loadMedia set them; nothing here checks that start
        // comes before end.
        callback?.invoke(Pair(startPosition, endPosition))
        dismiss()
    }

    private fun onDisableClick(view: View) {
        binding!!.seekBar.setStartPosition(0f)
        binding!!.seekBar.setEndPosition(1f)
        binding!!.seekBar.invalidate()
        startPosition = 0
        endPosition = duration
        binding?.startTimeTv?.text = FormatUtils.formatDuration(0)
        binding?.endTimeTv?.text = FormatUtils.formatDuration(endPosition)
        // (-1, -1) marks the loop as off, and loadMedia reads -1 back as the full range.
        callback?.invoke(Pair(-1, -1))
        dismiss()
    }

    private fun setupWindow() {
        window?.apply {
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // The dim flag is added with a zero dim amount, so content behind stays undimmed.
            // Assigning attributes back is what makes the window apply the full-screen size.
            attributes.dimAmount = 0f
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    fun setCallback(callback: ((range: Pair<Int, Int>) -> Unit)?) {
        this.callback = callback
    }

    /** Releases the preview player; the owner calls it when its own player is released. */
    fun release() {
        player?.release()
        player = null
    }

    fun loadMedia(pathOrUrl: String, duration: Int, startPos: Int, endPos: Int) {
        this.duration = duration
        // -1 means no saved loop, so start falls back to 0 and end to the full duration; (-1, -1)
        // with 90000 becomes 0 to 90000.
        startPosition = if (startPos == -1) 0 else startPos
        endPosition = if (endPos == -1) duration else endPos

        binding?.startTimeTv?.text = FormatUtils.formatDuration(startPosition)
        binding?.endTimeTv?.text = FormatUtils.formatDuration(endPosition)
        // Each call builds a new player and releases the one it replaces.
        this.player?.release()
        val player = ExoPlayer.Builder(context).build()
        this.player = player
        binding?.playerView?.player = player
        val mediaItem = MediaItem.fromUri(pathOrUrl)
        this.player?.setMediaItem(mediaItem)
        // The preview opens paused at the loop start.
        this.player?.seekTo(startPosition.toLong())
        this.player?.prepare()
        this.player?.playWhenReady = false
    }
}
