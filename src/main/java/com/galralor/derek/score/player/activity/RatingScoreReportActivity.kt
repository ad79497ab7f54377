/*
 * Shows the result screen after a rated song: it draws the pitch chart from ScoreMidiManager's
 * notes and BarPositionRepository's positions, grades the score, and for logged-in users submits
 * the rating and then lists the ranking. The ScoreMidiManager fields it reads are written by
 * VideoPlayerActivity's onSongFinished just before it starts this screen. initData wires the
 * view-model observers. initListener reads the media from the intent and submits; a successful
 * submit triggers loadScore, and the score result switches to content and fills the ranking.
 * Picking a course type posts a CourseSelectedEvent and closes the screen.
 */
package com.galralor.derek.score.player.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import animation.ScaleTouchHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.vo.MusicScoreRankVo
import com.galralor.derek.score.player.adapter.RankingAdapter
import com.galralor.derek.score.player.entity.RankingItem
import com.galralor.derek.score.player.rating.PitchView
import com.galralor.derek.score.player.repository.BarPositionRepository
import com.galralor.derek.score.player.viewmodel.RatingViewModel
import app.ui.binding2.RatingScoreReportBinding
import app.resources2.DimensionIds
import app.event.CourseSelectedEvent
import log.AppLog
import score.midi.ScoreMidiManager
import org.greenrobot.eventbus.EventBus
import app.resources.DrawableRes
import app.toast.ToastManager

class RatingScoreReportActivity : BasePlayerActivity<RatingScoreReportBinding>() {

    private val tag = "RatingScoreReportActivity"
    private lateinit var mView: RatingScoreReportBinding
    private lateinit var mViewModel: RatingViewModel
    /**
     * Set from the intent in initListener; its number keys both the submit and the ranking load,
     * with "0" and "" used when it is absent.
     */
    private var mediaInfo: MediaInfoTable? = null

    override fun initData() {
        super.initData()
        mViewModel = ViewModelProvider(this)[RatingViewModel::class.java]
        mViewModel.stateLiveData.observe(this, FunctionObserver {
            AppLog.instance.debug("页面状态：${it.state}")
            mView.reportPageStateView.showState(it)
        })
        // Only a true result loads the ranking, so a failed submit leaves the ranking area as it
        // was.
        mViewModel.ratingResult.observe(this, FunctionObserver {
            if (it == true) {
                AppLog.instance.debug("上传评分成功")
                mViewModel.loadScore(mediaInfo?.number ?: "")
            } else {
                AppLog.instance.debug("上传评分失败")
            }
        })
        mViewModel.scoreResult.observe(this, FunctionObserver {
            showContentState()
            // A null result still switches to the content state but skips the ranking.
            showRanking(it ?: return@FunctionObserver)
        })
        // Joins id and name with the same "#####" separator that showSearchDialog splits on.
        searchCourseType.observe(this, FunctionObserver {
            AppLog.instance.debugWithTag(tag, "courseType = $it")
            if (it != null) {
                val id = it.id
                val name = it.name
                EventBus.getDefault().post(CourseSelectedEvent(1, "$id#####$name"))
                // 要关闭当前界面
                finish()
            }
        })
    }

    override fun initView() {
        mView = binding ?: RatingScoreReportBinding.inflate(layoutInflater)
        mView.ratingScoreReportBackIv.apply {
            ScaleTouchHelper.instance.attachScaleTouch(this)

            setOnClickListener {
                onBackClick(it)
            }
        }
        mView.songName.setOnClickListener {
            onSaveClick(it)
        }
        // Only logged-in users get the wider chart and ranking containers, and only they submit a
        // rating in initListener.
        if (BaseApplication.userInfo != null) {
            //已登录
            val layoutParams = mView.scoreRankingContainer.layoutParams
            layoutParams.width = resources.getDimensionPixelSize(DimensionIds.x1200)
            mView.scoreRankingContainer.layoutParams = layoutParams
            val layoutParams1 = mView.pitchView.layoutParams
            layoutParams1.width = resources.getDimensionPixelSize(DimensionIds.x1200)
            mView.pitchView.layoutParams = layoutParams1
            val layoutParams2 = mView.songRankingContainer.layoutParams
            layoutParams2.width = resources.getDimensionPixelSize(DimensionIds.x800)
            mView.songRankingContainer.layoutParams = layoutParams2
        }
        mView.reportPageStateView.setErrorStateRetryListener {
            onRetryClick()
        }
    }

    /**
     * Also reruns on the error-state retry, which submits again; it uses mViewModel, so it must
     * run after initData.
     */
    override fun initListener() {
        val intent = intent
        // 曲目信息
        val intentBundle = intent.getParcelableExtra<MediaInfoTable?>("intent_media_info_params")
        mediaInfo = intentBundle

        // For one fixed test name, notes and bar positions are reloaded from local sources, the
        // positions from the same file that onSaveClick writes.
        if (intentBundle?.name == "小星星测试版") {
            //小星星
            ScoreMidiManager.loadMidiNotes(this, "小星星")
            BarPositionRepository.positions = BarPositionRepository.readPositions("bar_positions.dat")
        }
        val midiManager = ScoreMidiManager
        // 这里进行 小球位置的加载
        val positions = BarPositionRepository.positions
        mView.pitchView.setData(midiManager.notes, positions)
        AppLog.instance.debug("小球位置个数：${positions.size} notes: ${midiManager.notes.size}")
        showScore(
            midiManager.pitchView, midiManager.pitchOffset, midiManager.rowHeight
        )
        // total receives rowHeight and score receives pitchOffset, which onSongFinished filled
        // from PitchView's pitchTolerance and pitchOffset values.
        if (BaseApplication.userInfo != null) {
            mViewModel.submitRating(
                number = mediaInfo?.number ?: "0",
                total = midiManager.rowHeight,
                score = midiManager.pitchOffset,
                fiveDimensionScore = midiManager.pitchView,
            )
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Runs on a tap on the song name and persists the current positions so that the test branch of
     * initListener can read them back.
     */
    private fun onSaveClick(v: View) {
        // 保存小球位置数据
        BarPositionRepository.writePositions(
            BarPositionRepository.positions, "bar_positions.dat"
        )
        ToastManager.getInstance(this).showMessage("保存成功")
    }

    private fun onRetryClick() {
        initListener()
    }

    fun showContentState() {
        mView.reportPageStateView.showState(PageStateLayoutView.PageState.CONTENT)
    }

    /**
     * An empty top list shows the empty text and returns before the user's own score is touched.
     */
    fun showRanking(rankInfoVo: MusicScoreRankVo) {
        val topRanking = rankInfoVo.topRanking
        if (topRanking.isNullOrEmpty()) {
            mView.emptySongRankingTv.visibility = View.VISIBLE
            return
        }
        val userRanking = rankInfoVo.userRanking
        if (userRanking == null) {
            mView.selfScore.visibility = View.GONE
        } else {
            mView.selfScore.visibility = View.VISIBLE
            //自己的排名
            if (userRanking.ranking == 1) {
                // Ranks 1 to 3 get a badge background and keep their text; other ranks show the
                // number, capped so that 1500 reads "999+" while 42 reads "42".
                mView.tvRank.setBackgroundResource(DrawableRes.ic_no1)
            } else if (userRanking.ranking == 2) {
                mView.tvRank.setBackgroundResource(DrawableRes.ic_no2)
            } else if (userRanking.ranking == 3) {
                mView.tvRank.setBackgroundResource(DrawableRes.ic_no3)
            } else {
                if (userRanking.ranking > 999) {
                    mView.tvRank.text = "999+"
                } else {
                    mView.tvRank.text = "${userRanking.ranking}"
                }
            }
            // Avatars bypass Glide's disk cache, fall back to the default avatar while loading or
            // on error, and are cropped to a circle.
            Glide.with(this)
                .load(userRanking.avatarUrl) // 加载的网络图片地址
                .diskCacheStrategy(DiskCacheStrategy.NONE).apply(
                    RequestOptions()
                        .placeholder(
                            DrawableRes.ic_avatar
                        ) // 加载过程中显示的占位图
                        .error(DrawableRes.ic_avatar) // 加载失败时显示的图片
                        .circleCrop()
                ).into(mView.ivAvatar) // 将加载的图片显示到此ImageView中
            mView.tvScore.text = "${userRanking.score}"
            mView.selfScore.visibility = View.VISIBLE
            // The list is built only when the user has their own ranking; a null nickname gets a
            // fixed placeholder name.
            val datas = ArrayList<RankingItem>()
            topRanking.forEach {
                val item = RankingItem(
                    rank = it.ranking,
                    userName = it.nickName ?: "未设置昵称",
                    score = it.score,
                    avatarUrl = it.avatarUrl,
                    false,
                )
                datas.add(item)
            }
            // A new adapter is created for every result instead of updating the old one.
            val songRankingAdapter = RankingAdapter()
            mView.ratingRankingRv.layoutManager = LinearLayoutManager(this)
            mView.ratingRankingRv.adapter = songRankingAdapter
            songRankingAdapter.setItems(datas)
            mView.ratingRankingRv.visibility = View.VISIBLE
        }
        mView.emptySongRankingTv.visibility = View.GONE
    }

    /**
     * The score dimensions are optional, and a null leaves the rating view as it was.
     */
    fun showScore(
        score: PitchView.ScoreDimensions?,
        totalScore: Int,
        maxPossibleScore: Int,
    ) {
        if (score != null) {
            mView.songRatingView.setScores(score)
        }
        AppLog.instance.debugWithTag(
            "SongRatingDialog", " totalScore:$totalScore maxPossibleScore:$maxPossibleScore"
        )
        // Percent of the maximum: 45 of 60 gives 75, which falls into "SS". The thresholds are
        // checked from highest down, so each score gets the first level it reaches.
        val score = totalScore.toFloat() / maxPossibleScore.toFloat() * 100
        val level = if (score >= 90) {
            "SSS"
        } else if (score >= 70) {
            "SS"
        } else if (score >= 60) {
            "S"
        } else if (score >= 50) {
            "A"
        } else if (score >= 40) {
            "B"
        } else {
            "C"
        }
        mView.songName.text = mediaInfo?.name
        mView.scoreLevel.text = level
        mView.songScore.text = totalScore.toString() + " 分"
    }

    /**
     * Wraps a lambda as a LiveData Observer.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }
}
