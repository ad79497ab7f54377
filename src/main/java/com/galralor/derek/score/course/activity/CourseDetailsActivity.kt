/*
 * Shows one course's cover, details and lesson list, and routes each lesson tap either to playback
 * or to a purchase flow. initListener reads the course from the launching intent and asks the view
 * model for its media list. The observers in initData then bind the details, reveal the content
 * once the page reaches CONTENT, track the favorite state and open a buy dialog whenever lesson
 * detail arrives. After a purchase, lessons are marked subscribed in the adapter and the tap
 * handler is re-run for selectedPosition. resultChanged, shared by the favorite observers and
 * finish, tells the caller whether anything changed.
 */
package com.galralor.derek.score.course.activity

import android.content.Intent
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import animation.ScaleTouchHelper
import animation.VipChecker
import app.resources.AppStrings
import app.resources.DrawableRes
import app.toast.ToastManager
import com.bumptech.glide.Glide
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.base.vo.UserInfoVo
import com.galralor.derek.score.course.CourseViewIds
import com.galralor.derek.score.course.LayoutIds
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.course.viewmodel.CourseDetailViewModel
import com.galralor.derek.score.network.dialog.BuyCourseDialog
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import course.adapter.ChapterAdapter
import course.binding.CourseDetailsBinding
import log.AppLog
import org.greenrobot.eventbus.EventBus
import score.midi.CoursePlayManager

/**
 * Uses itself as the click listener for the back, favorite and unlock views, and dispatches their
 * clicks by view id in onClick.
 */
class CourseDetailsActivity : BasePlayerActivity<CourseDetailsBinding>(), View.OnClickListener {

    /**
     * Assigned in initView. The observers in initData read it, so initView must have run before
     * any value is delivered, or the lateinit access throws.
     */
    lateinit var viewBinding: CourseDetailsBinding
    lateinit var viewModel: CourseDetailViewModel
    /**
     * Created in setupLessonList. Callers use safe calls, so they do nothing while it is still
     * null.
     */
    private var adapter: ChapterAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    /**
     * Comes from the intent extra. Its isCollect is rewritten locally by the favorite observers
     * and by bindDetails, and updateCollectIcon reads it.
     */
    private var courseInfo: CourseInfo? = null
    /**
     * Index of the last tapped lesson. The purchase callbacks use it to mark that lesson and to
     * replay the tap.
     */
    private var selectedPosition = 0
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Set once a favorite or unfavorite succeeds, so that finish reports RESULT_OK.
     */
    private var resultChanged = false
    /**
     * Lesson number passed to BuyCourseDialog as the second purchase argument. Empty when the
     * lesson has no number.
     */
    private var selectedNumber: String = ""
    private var selectedTitle: String? = ""

    override fun initData() {
        super.initData()
        // The login view model shares the same page state view, so login states appear in place of
        // the content.
        mLoginViewModel.pageState.observe(this, {
            viewBinding.pageState.showState(it)
        })
        viewModel = ViewModelProvider(this)[CourseDetailViewModel::class.java]
        // Only CONTENT reveals the content. Other states show their own view but do not hide
        // content that is already visible.
        viewModel.pageState.observe(this, {
            viewBinding.pageState.showState(it)
            if (it.state == PageStateLayoutView.PageState.CONTENT) {
                setContentVisible(true)
            }
        })

        viewModel.mediaList.observe(this, {
            // The manager gets each new list before the views are bound, so playback works from
            // the same data the list shows.
            CoursePlayManager.setCourseDetails(it)
            bindDetails()
        })

        viewModel.secondaryMedia.observe(this, {
            // Only a true value counts as a successful favorite. False or null is ignored, and the
            // icon keeps its state.
            if (it == true) {
                resultChanged = true
                ToastManager.getInstance(BaseApplication.appContext)
                    .showMessage(resources.getString(AppStrings.collect_success))
                courseInfo?.isCollect = 1
                updateCollectIcon()
            }
        })

        viewModel.primaryMedia.observe(this, {
            // A true value means the favorite was removed. It mirrors the observer above with
            // isCollect set to 0.
            if (it == true) {
                resultChanged = true
                ToastManager.getInstance(BaseApplication.appContext)
                    .showMessage(resources.getString(AppStrings.cancel_collected))
                courseInfo?.isCollect = 0
                updateCollectIcon()
            }
        })

        viewModel.detailResult.observe(this, {
            // Each emission builds a new dialog. On payment, types 0 and 3 mark every lesson
            // subscribed, type 4 marks only the selected one, and any other type marks nothing but
            // still replays the tap. The dialog closes only when isPayed is true.
            val dialog = BuyCourseDialog()
            dialog.payCallback = { isPayed, purchaseType ->
                if (isPayed) {
                    when (purchaseType) {
                        0, 3 -> adapter?.markAllSubscribed(selectedPosition)
                        4 -> adapter?.markSubscribedAt(selectedPosition)
                    }
                    // Re-runs the normal tap handler for the same lesson, so it takes the play
                    // branch if the lesson now counts as subscribed.
                    adapter?.onItemClickListener?.invoke(
                        selectedPosition,
                        viewModel.mediaList.value?.lessonVoList?.get(selectedPosition)
                    )
                    dialog.dismiss()
                }
            }
            dialog.setPurchaseInfo(courseInfo?.number ?: "", selectedNumber, it)
            dialog.show(supportFragmentManager, "BuyCourseDialog")
        })

        searchCourseType.observe(this, {
            AppLog.debugWithTag("courseType", "courseType = $it")
            // A null type is skipped. Otherwise ScoreCourseActivity opens with media id 2 plus the
            // type's id and name.
            it?.apply {
                val courseType = this
                val intent = Intent(this@CourseDetailsActivity, ScoreCourseActivity::class.java)
                intent.putExtra("intent_media_id_params", 2)
                intent.putExtra("intent_type_id_params", courseType.id)
                intent.putExtra("intent_type_name_params", courseType.name)
                startActivity(intent)
            }
        })

        // Registered during setup, as the Activity Result API requires. Here result code 1 marks
        // one lesson and 2 marks all of them, which is not the dialog's numbering. A missing extra
        // defaults to 0, which marks nothing but still replays the tap.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    val payedType = intent.getIntExtra("intent_buy_course_result", 0)
                    when (payedType) {
                        1 -> adapter?.markSubscribedAt(selectedPosition)
                        2 -> adapter?.markAllSubscribed(selectedPosition)
                    }
                    adapter?.onItemClickListener?.invoke(
                        selectedPosition,
                        viewModel.mediaList.value?.lessonVoList?.get(selectedPosition)
                    )
                }
            }
        }
    }

    /**
     * Hiding also hides the unlock button, but showing leaves it alone, because updateUnlockButton
     * decides whether it appears.
     */
    private fun setContentVisible(visible: Boolean) {
        binding?.apply {
            courseIv.visibility = if (visible) View.VISIBLE else View.GONE
            courseInfoContainer.visibility = if (visible) View.VISIBLE else View.GONE
            introductionContainer.visibility = if (visible) View.VISIBLE else View.GONE
            if (!visible) {
                unlockCourseBtn.visibility = View.GONE
            }
            categoryTipTv.visibility = if (visible) View.VISIBLE else View.GONE
            categoryRv.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setupLessonList() {
        viewBinding.apply {
            adapter = ChapterAdapter()
            // A one-column vertical grid, so the lessons show as a plain list.
            layoutManager = GridLayoutManager(this@CourseDetailsActivity, 1)
            layoutManager!!.orientation = RecyclerView.VERTICAL
            categoryRv.layoutManager = layoutManager
            categoryRv.adapter = adapter
            // On a tap it stores the position and the current course, then needs a logged-in user
            // or any VIP. With benefit 5 or a subscribed lesson it plays the lesson. Otherwise it
            // requests detail, which reaches the buy dialog through the detailResult observer.
            adapter!!.onItemClickListener = { position, item ->
                selectedPosition = position
                CoursePlayManager.setCurrentCourse(adapter?.items, position)
                item?.also {
                    val userVo: UserInfoVo? = BaseApplication.userInfo
                    if (userVo?.user != null || VipChecker.isAnyVip()) {
                        val hasBenefit = VipChecker.hasBenefit(5)
                        // 已订阅或者有权益，播放本课程; 否则，弹出购买课程对话框
                        if (hasBenefit || it.isSubs == 1) {
                            val intent = Intent(
                                this@CourseDetailsActivity,
                                CoursePlayerActivity::class.java
                            )
                            // The media name is the course title from courseNameTv, not the lesson
                            // title. isCharge is 0 only when the price is exactly 0f, so 0.0 gives
                            // 0 and 9.9 gives 1.
                            intent.putExtra(
                                "intent_media_info_params",
                                MediaInfoTable(
                                    id = it.id,
                                    number = it.number ?: "",
                                    name = viewBinding.courseNameTv.text.toString(),
                                    mediaType = 2,
                                    ossId = it.videoOss,
                                    isCollect = 0,
                                    isDownload = 0,
                                    typeId = null,
                                    typeNumber = null,
                                    typeName = null,
                                    acronym = "",
                                    pitchName = null,
                                    timeName = null,
                                    tempo = null,
                                    isPurchase = it.isSubs,
                                    courseNumber = it.courseNumber,
                                    lessonName = it.title,
                                    authorName = courseInfo?.authorName ?: "",
                                    sortNumber = it.sequenceNumber,
                                    coverUrl = it.coverUrl ?: "",
                                    isCharge = if (it.price == 0f) 0 else 1
                                )
                            )
                            startActivity(intent)
                        } else {
                            // Stored so the dialog opened by detailResult can refer to this
                            // lesson. A lesson with a null number sends no request, so no dialog
                            // appears.
                            selectedNumber = it.number ?: ""
                            selectedTitle = it.title ?: ""
                            it.number?.also { number ->
                                viewModel.loadDetail(number)
                            }
                        }
                    } else {
                        showLoginTipDialog()
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Also runs on error retry and after login, so the intent is re-read and the list reloaded
        // each time. With no extra or no number nothing loads, and the content stays hidden.
        intent.getParcelableExtra<CourseInfo>("intent_course_info_params").also {
            courseInfo = it
            it?.number?.also { number ->
                viewModel.loadMediaList(number)
            }
        }
    }

    override fun initView() {
        // Falls back to inflating a new binding when the base class supplies none.
        viewBinding = binding ?: CourseDetailsBinding.inflate(layoutInflater)
        viewBinding.apply {
            ScaleTouchHelper.attachScaleTouch(backIv)
            ScaleTouchHelper.attachScaleTouch(collectLayout)
            ScaleTouchHelper.attachScaleTouch(unlockCourseBtn)
            backIv.setOnClickListener(this@CourseDetailsActivity)
            collectLayout.setOnClickListener(this@CourseDetailsActivity)
            unlockCourseBtn.setOnClickListener(this@CourseDetailsActivity)
            pageState.setErrorStateRetryListener {
                initListener()
            }
            pageState.setLoginStateRetryListener {
                performLogin()
            }
        }
        setContentVisible(false)
        setupLessonList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            CourseViewIds.courseDetailsBackIv -> finish()
            CourseViewIds.courseDetailsCollectLL -> {
                val userVo: UserInfoVo? = BaseApplication.userInfo
                // Favoriting requires a non-null user object, a stricter check than the unlock
                // button's test on userInfo alone.
                if (userVo?.user != null) {
                    courseInfo?.apply {
                        // 0 means the course is not a favorite yet, so it is added. Any other
                        // value removes it.
                        if (isCollect == 0) {
                            viewModel.loadSecondaryMedia(this.number)
                        } else {
                            viewModel.loadPrimaryMedia(this.number)
                        }
                    }
                } else {
                    showLoginTipDialog()
                }
            }
            CourseViewIds.courseDetailsUnlockCourseBtn -> {
                if (BaseApplication.userInfo == null) {
                    showLoginTipDialog()
                } else {
                    // Defaults to the course number, then is overwritten by each unsubscribed
                    // lesson. With isSubs [1,0,0] the third lesson is offered. A last unsubscribed
                    // lesson with a null number resets selected to empty and leads to the toast.
                    selectedNumber = viewModel.mediaList.value?.number ?: ""
                    // the last lesson that still needs unlocking is the one offered for purchase
                    var selected = ""
                    viewModel.mediaList.value?.lessonVoList?.forEach {
                        if (it.isSubs == 0) {
                            selected = it.number ?: ""
                            selectedNumber = selected
                            selectedTitle = it.title
                        }
                    }
                    if (selected.isNotEmpty()) {
                        viewModel.loadDetail(selected)
                    } else {
                        ToastManager.getInstance(BaseApplication.appContext).showMessage("未发现需要解锁教程")
                    }
                }
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.apply {
            // Re-applies the layout file's constraints to the root so the new configuration's
            // resources take effect. Portrait centers the course name, and other orientations
            // align it to the start.
            val setA = ConstraintSet()
            setA.clone(this@CourseDetailsActivity, LayoutIds.activity_course_details)
            setA.applyTo(this.root)
            courseNameTv.gravity =
                if (this@CourseDetailsActivity.isPortrait()) Gravity.CENTER else Gravity.START
            // The cover is reloaded into courseIv after the constraints are reset.
            viewModel.mediaList.value?.apply {
                Glide.with(this@CourseDetailsActivity).load(coverUrl).placeholder(DrawableRes.pic_loading)
                    .error(DrawableRes.pic_load_error).into(courseIv)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop. The register and unregister calls
        // must stay paired to avoid a double registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onLoginSuccess() {
        super.onLoginSuccess()
        // Reloads the list so that subscription flags and the page state reflect the newly
        // logged-in user.
        initListener()
    }

    private fun bindDetails() {
        // Does nothing when the binding or the media list is null.
        binding?.apply {
            viewModel.mediaList.value?.also {
                Glide.with(this@CourseDetailsActivity).load(it.coverUrl)
                    .placeholder(DrawableRes.pic_loading).error(DrawableRes.pic_load_error)
                    .into(courseIv)
                courseNameTv.text = it.title
                // Eight leading spaces indent the introduction's first line.
                courseIntroduction.text = "        " + it.introduction
                authorTv.text = it.authorName.toString()
                episodesTv.text = "全${it.lessonCount}节"
                if (it.lessonVoList.isNullOrEmpty()) {
                    lessonEmpty.visibility = View.VISIBLE
                } else {
                    lessonEmpty.visibility = View.GONE
                    adapter?.replaceItems(it.lessonVoList)
                }
                // The server's favorite flag replaces the intent's value before the icon is
                // refreshed.
                courseInfo?.isCollect = it.isFavorites

                updateCollectIcon()
                updateUnlockButton()
            }
        }
    }

    private fun updateUnlockButton() {
        viewModel.mediaList.value?.also { details ->
            //查找需要解锁的
            val unlockable = details.lessonVoList?.any {
                it.isSubs == 0
            } ?: false
            viewBinding.unlockCourseBtn.visibility =
                if (unlockable) View.VISIBLE else View.GONE
        }
    }

    override fun finish() {
        // Without a change no result is set, so the caller gets the default result.
        if (resultChanged) setResult(RESULT_OK)
        super.finish()
    }

    private fun updateCollectIcon() {
        val courseInfo = this.courseInfo
        binding?.apply {
            // A value of 1 shows ic_collect_star. Every other value, including a null courseInfo,
            // shows ic_collected.
            if (courseInfo?.isCollect == 1) collectIv?.setBackgroundResource(DrawableRes.ic_collect_star)
            else collectIv?.setBackgroundResource(DrawableRes.ic_collected)
        }
    }
}
