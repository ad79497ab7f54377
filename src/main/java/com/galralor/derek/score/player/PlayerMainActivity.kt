/*
 * Plays one network video in ExoPlayer, lets the user pick an audio track group from a dialog, and
 * steps playback speed and pitch up or down. initView wires the buttons, builds a
 * DefaultTrackSelector and passes it to the player, then prepares the media and registers a
 * listener. Each track change rebuilds audioTracks from the selector's mapped track info. The
 * dialog reads that list and writes the chosen entry back to the selector as an override. The
 * speed and pitch fields hold the current values, so every button press sends both together.
 */
package com.galralor.derek.score.player

import android.app.AlertDialog
import android.content.Intent
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import androidx.media3.ui.PlayerView
import app.ui.binding2.PlayerMainBinding
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.entity.AudioTrackInfo
import net.NetConfig

@UnstableApi
class PlayerMainActivity : BaseActivity<PlayerMainBinding>() {

    private lateinit var playerView: PlayerView
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var player: ExoPlayer

    /**
     * Filled only by collectAudioTracks, and each entry's position equals its index, so dialog
     * item i maps to audioTracks[i].
     */
    private val audioTracks = mutableListOf<AudioTrackInfo>()

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun initView() {
        binding?.apply {
            switchTrackButton.setOnClickListener { onAudioButtonClick() }
            upPitch.setOnClickListener { adjustPitch(true) }
            downPitch.setOnClickListener { adjustPitch(false) }
            upSpeech.setOnClickListener { adjustSpeed(true) }
            downSpeech.setOnClickListener { adjustSpeed(false) }
            // finish() closes this activity after the launch, which leads to onDestroy releasing
            // the player.
            gotoPlayer.setOnClickListener { startActivity(Intent(this@PlayerMainActivity, VideoPlayerActivity::class.java));finish()}
        }

        playerView = binding!!.videoContainer
        // The parameters keep renderer index 1 enabled.
        trackSelector = DefaultTrackSelector(this).apply {
            setParameters(
                buildUponParameters()
                    .setRendererDisabled(1, false)
                    .build()
            )
        }

        player = ExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()
        playerView.player = player
        // 准备媒体（主机同接口地址，取 score.base.url 设置）
        val videoUri =
            (NetConfig.instance.baseUrl ?: "http://vod.example/") + "video/sample.mkv"
        player.setMediaItem(MediaItem.fromUri(videoUri))
        player.prepare()
        player.playWhenReady = true

        player.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                // 当轨道变化时，刷新音轨列表
                collectAudioTracks()
            }
        })


    }

    /**
     * Forces track 0 of group audioIndex on the given renderer. It does nothing if the selector
     * has no mapped info yet or the renderer has no groups.
     */
    private fun selectAudioTrack(rendererIndex: Int, audioIndex: Int) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return
        val groups = mappedTrackInfo.getTrackGroups(rendererIndex)

        if (groups.length > 0) {
            // 使用 selection override
            val override = DefaultTrackSelector.SelectionOverride(audioIndex, 0)
            val params = trackSelector.buildUponParameters()
                .setSelectionOverride(rendererIndex, groups, override)
            trackSelector.setParameters(params)
        }
    }


    /**
     * 收集所有音频轨信息
     */
    private fun collectAudioTracks() {
        // The list is cleared before the null check, so missing mapped info leaves it empty rather
        // than stale.
        audioTracks.clear()

        val mappedTrackInfo: MappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        val rendererCount = mappedTrackInfo.rendererCount
        // For example, one audio renderer at index 1 with three groups yields entries (position 0,
        // renderer 1, group 0), (1, 1, 1) and (2, 1, 2).
        for (rendererIndex in 0 until rendererCount) {
            val type = mappedTrackInfo.getRendererType(rendererIndex)
            if (type != C.TRACK_TYPE_AUDIO) continue

            val groups = mappedTrackInfo.getTrackGroups(rendererIndex)
            val groupCount = groups.length
            if (groupCount <= 0) continue
            for (groupIndex in 0 until groupCount) {
                audioTracks.add(
                    AudioTrackInfo(
                        position = audioTracks.size,
                        rendererIndex = rendererIndex,
                        groupIndex = groupIndex
                    )
                )
            }
        }
        // 默认第一个音轨设置为选中
        if (audioTracks.isNotEmpty()) {
            audioTracks[0].isSelect = true
        }
    }

    /**
     * 切换按钮点击事件
     */
    fun onAudioButtonClick() {
        showAudioTrackDialog()
    }

    /**
     * 显示音轨选择对话框
     */
    fun showAudioTrackDialog() {

        // selectedIndex is captured by both the radio callback and the OK button. Pressing OK
        // without touching the list applies entry 0.
        var selectedIndex = 0

        // Labels are numbered from 1. With an empty list the dialog shows no items, and OK returns
        // early through getOrNull.
        val audioTrackNames = Array(audioTracks.size) { "" }
        for (i in audioTrackNames.indices) {
            audioTrackNames[i] = "音轨" + (i + 1)
        }

        val dialog = AlertDialog.Builder(this).apply {
            setTitle("请选择音轨")
            setSingleChoiceItems(audioTrackNames, selectedIndex) { _, which ->
                selectedIndex = which
            }
            setPositiveButton("确定") { _, _ ->
                val track = audioTracks.getOrNull(selectedIndex) ?: return@setPositiveButton
                selectAudioTrack(track.rendererIndex, track.groupIndex)
            }
            setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
        }
        dialog.create().show()
    }

    override fun onDestroy() {
        // Stop and release must come before super.onDestroy, and the player must not be used
        // afterwards.
        player.stop()
        player.release()
        super.onDestroy()
    }

    /**
     * Both values start at 1, normal playback. PlaybackParameters always takes both, so each
     * adjuster sends the other's current value unchanged.
     */
    private var speed = 1F
    private var pitch = 1F
    fun adjustPitch(isUp: Boolean) {
        if (isUp) {
            pitch += 0.05F
        } else {
            // Lowering clamps at 0.05 so pitch stays positive, while raising has no upper bound.
            // For example, 0.08 − 0.05 = 0.03 becomes 0.05. Float steps can show values like
            // 1.0500001.
            pitch = maxOf(pitch - 0.05F, 0.05F)
        }
        val currentPlaybackParameters = PlaybackParameters(speed, pitch)
        player.playbackParameters = currentPlaybackParameters
        binding?.playInfoTextView?.text = "播放信息：  当前播放速度：${speed}  当前声调：${pitch}"
    }

    fun adjustSpeed(isUp: Boolean) {
        if (isUp) {
            speed += 0.05F
        } else {
            // Same clamp as pitch: speed never drops below 0.05 and has no upper bound.
            speed = maxOf(speed - 0.05F, 0.05F)
        }
        val currentPlaybackParameters = PlaybackParameters(speed, pitch)
        player.playbackParameters = currentPlaybackParameters
        binding?.playInfoTextView?.text = "播放信息：  当前播放速度：${speed}  当前声调：${pitch}"
    }
}
