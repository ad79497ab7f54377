/*
 * Shows the locally stored items as a paged grid, split into tabs for dynamic scores, static
 * scores and courses, with search, playback, favoriting, deletion and syncing from storage. Every
 * list change goes through MediaViewModel.setFilter with the current typeId, tab and optional
 * search terms, and observed LiveData feeds pages and page states back into LocalResourceAdapter.
 * A shared isEditMode flag switches item taps between playing an item and toggling its selection
 * for deletion, and it relabels the two header buttons. Search history is loaded from MMKV the
 * first time the search bar opens, updated on each search and written back in onStop.
 */
package com.galralor.derek.score.user.activity

import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import animation.VipChecker
import app.network.PlaylistManager
import app.event.VoiceEvent
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.toast.ToastManager
import binding.LocalResourceBinding
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.dialog.ItemMoreDialog
import com.galralor.derek.score.base.fragment.FragmentCallback
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.ScoreCourseActivity
import com.galralor.derek.score.network.viewmodel.MediaViewModel
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.player.view.EasyFloat
import com.galralor.derek.score.user.adapter.LocalResourceAdapter
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat as ContextCompatHelper
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.res2.IdRes
import app.res2.LayoutRes
import score.midi.CoursePlayManager
import pagestate.PageState

/**
 * The view binding and view model are lateinit, so initView must run before any method that
 * touches mView, and initData must create mViewModel before the click handlers or initListener
 * call setFilter.
 */
class LocalResourceActivity : BasePlayerActivity<LocalResourceBinding>(), View.OnClickListener {
    private val TAG = "LocalResourceActivity"

    /**
     * Holds the base class binding, or a freshly inflated one when the base binding is null. All
     * the methods below read views through this field.
     */
    private lateinit var mView: LocalResourceBinding
    private lateinit var mViewModel: MediaViewModel

    /**
     * True while the search panel is visible. applyEditMode reads it to choose the search button's
     * label when edit mode ends, and onClick reads it to decide whether to show or hide the panel.
     */
    private var isSearchShown = false

    private var adapter: LocalResourceAdapter? = null
    private var layoutManager: GridLayoutManager? = null

    // 记录当前选中的tab
    private var mediaType = 0
    /**
     * The tab value is 0 for dynamic scores, 1 for static scores and 2 for courses. selectTab
     * compares against it to skip re-selecting the same tab.
     */
    private var typeId = "999999999999999999"

    // 搜索信息
    private var searchName: String? = null
    /**
     * search() fills at most one of these two fields and sets the other to null, so the filter
     * receives either a name or a number.
     */
    private var searchNumber: String? = null

    /**
     * Stays null until showSearchBar first loads it, so addSearchHistory and saveSearchHistory do
     * nothing before the panel has been opened once.
     */
    private var searchHistory: ArrayList<String>? = null
    /**
     * Guards the one-time setup in showSearchBar: reading the history, attaching the keyboard view
     * and installing its callback.
     */
    private var searchInitialized = false

    // 记录当前是否处于编辑状态（删除状态）,默认处于非编辑状态
    private var isEditMode = false

    /**
     * 添加搜索历史记录
     * @param searchStr 搜索关键字
     */
    private fun addSearchHistory(searchStr: String) {
        // A repeated term is removed first, so it moves to the front instead of appearing twice.
        if (searchHistory?.contains(searchStr) == true) {
            searchHistory?.remove(searchStr)
        }
        // Caps the list at 10 entries. With 10 stored entries and a new term, the last entry is
        // dropped and the new term is inserted at index 0, so the count stays 10. A repeated term
        // has already been removed, which leaves 9 entries, so nothing is dropped.
        if ((searchHistory?.size ?: 0) >= 10) {
            searchHistory?.removeLast()
        }
        searchHistory?.add(0, searchStr)
    }

    /**
     * 按编号或名字进行搜索
     */
    private fun search() {
        val search = mView.localResourceSearchEt.text.toString().trim()
        // Input made only of ASCII letters is treated as a name, and anything else as a number.
        // For example, "abc" sets searchName, while "a1", "123" or an empty string set
        // searchNumber.
        if (Regex("^[a-zA-Z]+$").matches(search)) {
            searchName = search
            searchNumber = null
        } else {
            searchName = null
            searchNumber = search
        }
        val inputManager = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        inputManager.hideSoftInputFromWindow(mView.localResourceSearchEt.windowToken, 0)

        // Empty input is not recorded in the history, but the filter below is still applied, with
        // searchNumber set to the empty string.
        if (search.isNotEmpty()) {
            addSearchHistory(search)
        }
        // The filter combines the current typeId and tab with whichever search term was set above.
        mViewModel.setFilter(typeId, mediaType, searchName, searchNumber)
    }

    /**
     * 动态RadioButton的焦点变化Listener
     */
    private fun onLeftTabFocusChange(view: View, hasFocus: Boolean) {
        // Picks one of four backgrounds from focus and checked state. A focused tab gets a focus
        // drawable that depends on whether it is checked, and an unfocused tab keeps the plain
        // checked drawable only while checked, otherwise no background.
        if (hasFocus) {
            if (mView.localResourceDynamicsRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_left_rb_focus)
            } else {
                view.setBackgroundResource(DrawableRes.bg_left_rb_uncheck_focus)
            }
        } else {
            if (mView.localResourceDynamicsRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_left_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }
    }

    /**
     * 静态RadioButton的焦点变化Listener
     */
    private fun onMiddleTabFocusChange(view: View, hasFocus: Boolean) {
        // Follows the same four-way rule as the left tab, using the middle drawables and the
        // static tab's checked state.
        if (hasFocus) {
            if (mView.localResourceStaticRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
            } else {
                view.setBackgroundResource(DrawableRes.bg_middle_rb_uncheck_focus)
            }
        } else {
            if (mView.localResourceStaticRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_middle_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }
    }

    /**
     * 课程RadioButton的焦点变化Listener
     */
    private fun onRightTabFocusChange(view: View, hasFocus: Boolean) {
        // Follows the same four-way rule again, using the right drawables and the course tab's
        // checked state.
        if (hasFocus) {
            if (mView.collectCourseRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_right_rb_focus)
            } else {
                view.setBackgroundResource(DrawableRes.bg_right_rb_uncheck_focus)
            }
        } else {
            if (mView.collectCourseRb.isChecked) {
                view.setBackgroundResource(DrawableRes.bg_right_rb)
            } else {
                view.setBackgroundResource(0)
            }
        }
    }

    /**
     * 隐藏搜索布局
     */
    private fun hideSearchBar() {
        isSearchShown = false
        mView.localResourceSearchContainer.visibility = View.GONE
        // The grid shows 2 columns in portrait and 3 in landscape when the panel is hidden.
        // showSearchBar forces 2 columns to make room for the panel.
        layoutManager?.spanCount = (if (isPortrait()) 2 else 3)

        val drawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
        drawable?.setBounds(0, 0,
            resources.getDimensionPixelOffset(DimensionIds.y60),
            resources.getDimensionPixelOffset(DimensionIds.y60)
        )
        mView.localResourceShowOrHideSearchBtn.setCompoundDrawables(drawable, null, null, null)
        mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.search)

        if (isPortrait()) {
            val layoutParams = mView.localResourceContainer.layoutParams
            // In portrait, showSearchBar shrinks the list container, and this restores the taller
            // height.
            layoutParams.height = resources.getDimensionPixelOffset(DimensionIds.x1956)
            mView.localResourceContainer.layoutParams = layoutParams
        }
    }

    /**
     * RecyclerView点击事件
     */
    private fun setupAdapter() {
        adapter = LocalResourceAdapter()
        layoutManager = GridLayoutManager(this, if (isPortrait()) 2 else 3)
        mView.localResourceRv.layoutManager = layoutManager
        mView.localResourceRv.adapter = adapter
        // In edit mode a tap toggles the position in adapter.selectedPositions and redraws only
        // that item. Otherwise the tap goes through the login and membership gates and then opens
        // the player for the item's mediaType.
        adapter?.onItemClickListener = itemClick@{ position, data ->
            if (isEditMode) {  // 删除状态下，除了选择，其它不做
                val pos = adapter?.selectedPositions
                if (pos?.contains(position) == true) {
                    pos.remove(position)
                } else {
                    pos?.add(position)
                }
                adapter?.notifyItemChanged(position)
            } else {  // 普通状态下，直接播放
                val userInfo = BaseApplication.userInfo?.user
                // The login prompt appears only when there is no logged-in user and no membership
                // of any kind. A member who is not logged in passes this check.
                if (userInfo == null && !VipChecker.isAnyVip()) {
                    // 未登录且不是会员，提示登录
                    showLoginTipDialog()
                    return@itemClick
                }
                // Types 0 and 1 are scores and are blocked only when benefit 3 is missing and the
                // item is not free (isCharge != 0). Any other type is treated as a course, blocked
                // only when benefit 6 is missing, the item is not purchased and it is not free.
                if (data?.mediaType == 0 || data?.mediaType == 1) {
                    if (!VipChecker.hasBenefit(3) && data?.isCharge != 0) {
                        // 没开会员不能播放收费曲谱
                        val tip = getString(AppStrings.need_vip_permission_local_play_score)
                        showVipDialog(tip, 1)
                        return@itemClick
                    }
                } else {
                    if (!VipChecker.hasBenefit(6) && data?.isPurchase != 1 && data?.isCharge != 0) {
                        val tip = getString(AppStrings.need_svip_permission_local_play_course)
                        showVipDialog(tip, 2)
                        return@itemClick
                    }
                }

                // Type 0 opens VideoPlayerActivity and type 1 opens ImagePlayerActivity. Any other
                // type loads the whole loaded snapshot into CoursePlayManager as a queue starting
                // at the tapped position, then opens CoursePlayerActivity.
                val playIntent: Intent = if (data?.mediaType == 0) {
                    // 当前为动态曲谱,跳转到动态播放界面
                    Intent(this@LocalResourceActivity, VideoPlayerActivity::class.java)
                } else if (data?.mediaType == 1){
                    Intent(this@LocalResourceActivity, ImagePlayerActivity::class.java)
                } else {
                    // 设置播放队列
                    CoursePlayManager.setPlayList(adapter?.snapshot()?.items, position)
                    Intent(this@LocalResourceActivity, CoursePlayerActivity::class.java)
                }
                // For dynamic scores, the loaded snapshot becomes PlaylistManager's local list and
                // playback is positioned at the tapped item's number. Only items already paged in
                // are included.
                if (data?.mediaType == 0) {
                    adapter?.snapshot()?.items?.let {
                        PlaylistManager.setLocalMediaList(it)
                        PlaylistManager.setPlayingByNumber(data.number)
                    }
                }
                playIntent.putExtra("intent_media_info_params", data)  //将当前选中的媒体信息传到播放界面
                playIntent.putExtra("intent_is_local_in_params", true)
                startActivity(playIntent)
            }
        }

        // Handles actions from an item's more menu. PLAY reuses the tap handler, so the same gates
        // and player choice apply.
        adapter?.onMoreClickListener = { action, position, data ->
            when (action) {
                ItemMoreDialog.MediaItemMenuAction.PLAY -> {
                    adapter?.onItemClickListener?.invoke(position, data)
                }
                ItemMoreDialog.MediaItemMenuAction.ADD_TO_LIST -> {
                    PlaylistManager.addToPlaylist(data)
                }
                ItemMoreDialog.MediaItemMenuAction.FAVORITE -> {
                    // Items whose number contains "m3u8Downloader" cannot be favorited. For other
                    // items, loadMediaInfo is called, and its result arrives through the mediaInfo
                    // observer in initData, which shows the success toast.
                    if (data.number.contains("m3u8Downloader")) {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("自添加曲谱不支持收藏")
                    } else {
                        mViewModel.loadMediaInfo(data.number ?: "", mediaType)
                    }
                }
                ItemMoreDialog.MediaItemMenuAction.DELETE -> {
                    // Removal happens only after the user confirms, and the dialog closes once the
                    // view model has been asked to remove the item.
                    val confirmDialog = ConfirmDialog(this)
                    confirmDialog.setContent(getString(AppStrings.are_you_sure_to_delete))
                    confirmDialog.setConfirmText(getString(AppStrings.delete))
                    confirmDialog.setConfirmCallback {
                        mViewModel.removeLocalMedia(data)
                        confirmDialog.dismiss()
                    }
                    confirmDialog.show()
                }
                else -> {
                }
            }
        }

        adapter?.apply {
            // A long press on any item enters edit mode, which clears any earlier selection and
            // redraws every item as selectable.
            onItemLongClickListener = { _, _ ->
                applyEditMode(true)
            }
        }
    }

    /**
     * EditText改变监听器
     */
    private fun setupSearchInput() {
        mView.localResourceSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The clear button is visible only while the field holds text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.isNotEmpty() == true) {
                    mView.localResourceClear.visibility = View.VISIBLE
                } else {
                    mView.localResourceClear.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // The keyboard's search action runs search() and consumes the event. Other actions return
        // false so the default handling still happens.
        mView.localResourceSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * 保存搜索历史
     */
    private fun saveSearchHistory() {
        // 保存历史搜索到MMKV里面
        if (searchHistory != null && searchHistory?.isNotEmpty() == true) {
            val toJson = Gson().toJson(searchHistory)
            MMKV.defaultMMKV().encode("kv_search_history", toJson)
        }
    }

    /**
     * 选择Tab后的响应
     */
    private fun selectTab(mediaType: Int) {
        // Returns early when the tab is already selected, which skips restyling and leaves edit
        // mode as it is. onClick still calls setFilter after this returns.
        if (mediaType == this.mediaType) return
        when (mediaType) {
            0 -> { // 动态曲谱
                mView.localResourceDynamicsRb.isChecked = true
                // The checked tab's background depends on whether it currently holds focus, using
                // the same drawables as its focus listener. The other two tabs lose their
                // background and get the dimmer text color.
                if (mView.localResourceDynamicsRb.isFocused) {
                    mView.localResourceDynamicsRb.setBackgroundResource(DrawableRes.bg_left_rb_focus)
                } else {
                    mView.localResourceDynamicsRb.setBackgroundResource(DrawableRes.bg_left_rb)
                }
                mView.localResourceDynamicsRb.setTextColor(resources.getColor(ColorIds.white_90))

                mView.localResourceStaticRb.setBackgroundResource(0)
                mView.localResourceStaticRb.setTextColor(resources.getColor(ColorIds.black_60))

                mView.collectCourseRb.setBackgroundResource(0)
                mView.collectCourseRb.setTextColor(resources.getColor(ColorIds.black_60))
            }
            1 -> { // 静态曲谱
                mView.localResourceStaticRb.isChecked = true
                if (mView.localResourceStaticRb.isFocused) {
                    mView.localResourceStaticRb.setBackgroundResource(DrawableRes.bg_middle_rb_focus)
                } else {
                    mView.localResourceStaticRb.setBackgroundResource(DrawableRes.bg_middle_rb)
                }
                mView.localResourceStaticRb.setTextColor(resources.getColor(ColorIds.white_90))

                mView.localResourceDynamicsRb.setBackgroundResource(0)
                mView.localResourceDynamicsRb.setTextColor(resources.getColor(ColorIds.black_60))

                mView.collectCourseRb.setBackgroundResource(0)
                mView.collectCourseRb.setTextColor(resources.getColor(ColorIds.black_60))
            }
            2 -> { // 课程
                mView.collectCourseRb.isChecked = true
                if (mView.collectCourseRb.isFocused) {
                    mView.collectCourseRb.setBackgroundResource(DrawableRes.bg_right_rb_focus)
                } else {
                    mView.collectCourseRb.setBackgroundResource(DrawableRes.bg_right_rb)
                }
                mView.collectCourseRb.setTextColor(resources.getColor(ColorIds.white_90))

                mView.localResourceDynamicsRb.setBackgroundResource(0)
                mView.localResourceDynamicsRb.setTextColor(resources.getColor(ColorIds.black_60))

                mView.localResourceStaticRb.setBackgroundResource(0)
                mView.localResourceStaticRb.setTextColor(resources.getColor(ColorIds.black_60))

            }
        }
        // 切换tab后，取消编辑状态（删除状态）
        applyEditMode(false)
        this.mediaType = mediaType
    }

    /**
     * 设置编辑模式（删除模式）
     */
    private fun applyEditMode(isEdit: Boolean) {
        // Entering edit mode turns the sync button into Delete and the search button into Cancel,
        // both without icons. Leaving it restores the search button to match isSearchShown and
        // restores the sync icon and label.
        if (isEdit) {
            mView.localResourceScanSdCardBtn.text = getText(AppStrings.delete)
            mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.cancel)
            mView.localResourceShowOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
            mView.localResourceScanSdCardBtn.setCompoundDrawables(null, null, null, null)
        } else {
            if (isSearchShown) {
                mView.localResourceShowOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
                mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.hide_search)
            } else {
                val drawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
                drawable?.setBounds(0, 0,
                    resources.getDimensionPixelOffset(DimensionIds.y60),
                    resources.getDimensionPixelOffset(DimensionIds.y60)
                )
                mView.localResourceShowOrHideSearchBtn.setCompoundDrawables(drawable, null, null, null)
                mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.search)
            }
            val drawable2 = ContextCompatHelper.getDrawable(this, DrawableRes.ic_sync_white)
            drawable2?.setBounds(0, 0,
                resources.getDimensionPixelOffset(DimensionIds.y60),
                resources.getDimensionPixelOffset(DimensionIds.y60)
            )
            mView.localResourceScanSdCardBtn.setCompoundDrawables(drawable2, null, null, null)
            mView.localResourceScanSdCardBtn.text = getText(AppStrings.sync)
        }
        // Selections are cleared on every call, both on entry and on exit, so edit mode always
        // starts with nothing selected. notifyDataSetChanged redraws every item because
        // selectionMode changes their appearance.
        adapter?.selectedPositions?.clear()
        isEditMode = isEdit
        adapter?.selectionMode = isEdit
        adapter?.notifyDataSetChanged()
    }

    /**
     * 显示搜索布局
     */
    private fun showSearchBar() {
        isSearchShown = true
        // The grid always uses 2 columns while the panel is open, in either orientation. In
        // portrait the list container is shortened to the smaller height.
        layoutManager?.spanCount = (2)
        mView.localResourceShowOrHideSearchBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.hide_search)
        if (isPortrait()) {
            val layoutParams: ViewGroup.LayoutParams = mView.localResourceContainer.layoutParams
            layoutParams.height = resources.getDimensionPixelOffset(DimensionIds.x950)
            mView.localResourceContainer.layoutParams = layoutParams
        }
        // Once setup has run, reopening the panel only makes it visible again, so the history list
        // and keyboard callback are not rebuilt.
        if (searchInitialized) {
            mView.localResourceSearchContainer.visibility = View.VISIBLE
            return
        }
        mView.localResourceSearchContainer.visibility = View.VISIBLE
        mView.localResourceSearchKeyBoardView.attachActivity(this)
        // 读取历史记录
        val history = MMKV.defaultMMKV().decodeString("kv_search_history")
        this.searchHistory = ArrayList()
        val arrayList = Gson().fromJson(history, ArrayList::class.java) as ArrayList<*>?
        if (arrayList != null) {
            for (obj in arrayList) {
                searchHistory?.add(obj.toString())
            }
        }

        // The custom keyboard view reports its actions through FragmentCallback. setLoading
        // toggles the system soft keyboard, showError appends text, onCancel runs the search,
        // updateEntry replaces trailing characters, and delete removes the last character.
        mView.localResourceSearchKeyBoardView.setKeyBoardEvent(object : FragmentCallback {
            override fun setLoading(isLoading: Boolean) {
                if (isLoading) {
                    // 开启软键盘
                    mView.localResourceSearchEt.isFocusable = true
                    mView.localResourceSearchEt.isFocusableInTouchMode = true
                    mView.localResourceSearchEt.requestFocus()
                    setSoftInputVisible(true)
                } else {
                    // 关闭软键盘
                    mView.localResourceSearchEt.isFocusable = false
                    mView.localResourceSearchEt.isFocusableInTouchMode = false
                    setSoftInputVisible(false)
                }
            }

            override fun showError(msg: String) {
                mView.localResourceSearchEt.append(msg)
            }

            override fun onCancel() {
                search()
            }

            override fun updateEntry(entry: String, index: Int) {
                // Replaces the last index characters with entry. For example, text "12a" with
                // index 1 and entry "b" becomes "12b". When index exceeds the text length, nothing
                // is deleted and entry is simply appended.
                if (mView.localResourceSearchEt.text.length - index >= 0) {
                    mView.localResourceSearchEt.text.delete(
                        mView.localResourceSearchEt.text.length - index,
                        mView.localResourceSearchEt.text.length
                    )
                }
                mView.localResourceSearchEt.append(entry)
            }

            override fun delete() {
                // Removes one character from the end, and does nothing when the field is empty.
                if (mView.localResourceSearchEt.length() > 0) {
                    mView.localResourceSearchEt.text.delete(
                        mView.localResourceSearchEt.length() - 1,
                        mView.localResourceSearchEt.length()
                    )
                }
            }

        })
        // Set only after the history and callback are in place, so any later call takes the early
        // return above.
        searchInitialized = true
    }

    /**
     * 设置软键盘显示隐藏
     * @param isShow true，显示
     */
    private fun setSoftInputVisible(isShow: Boolean) {
        val inputManager = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        val view = mView.localResourceSearchEt
        if (isShow) {
            // Both the show and hide calls target the search field and its window token.
            inputManager.showSoftInput(view, 1)
        } else {
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * tab焦点的三个焦点
     */
    fun setupTabFocus() {
        // Each tab gets its own listener so that it can check its own checked state when focus
        // changes.
        mView.localResourceDynamicsRb.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onLeftTabFocusChange(
                    v,
                    hasFocus
                )
            }
        mView.localResourceStaticRb.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onMiddleTabFocusChange(
                    v,
                    hasFocus
                )
            }
        mView.collectCourseRb.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                onRightTabFocusChange(
                    v,
                    hasFocus
                )
            }
    }

    public override fun initData() {
        super.initData()
        mViewModel = ViewModelProvider(this).get(
            MediaViewModel::class.java
        )

        // Shows each state the view model posts. For the empty state, the message says there is no
        // local course while the course tab is checked and no local score otherwise, and the
        // loading indicator is hidden.
        mViewModel.pageState.observe(this) {
            mView.localResourcePageState.showState(it ?: return@observe)
            if (it.state == PageStateLayoutView.PageState.EMPTY) {
                if (mView.collectCourseRb.isChecked) {
                    mView.localResourcePageState.emptyView?.setContentText(resources.getString(AppStrings.no_local_course))
                } else {
                    mView.localResourcePageState.emptyView?.setContentText(resources.getString(AppStrings.no_local_score))
                }
                mView.localResourcePageState.emptyView?.setLoadingVisible(false)
            }
        }

        // Each new PagingData replaces the adapter's content, tied to the activity lifecycle.
        mViewModel.pagedList.observe(this) {
            adapter?.submitData(lifecycle, it)
        }

        // 扫描完成后更新列表
        mViewModel.syncFinished.observe(this) { syncFinish ->
            if (syncFinish) {
                applyEditMode(false)
                mViewModel.setFilter(typeId, mediaType)
            }
        }

        // 收藏曲谱
        mViewModel.mediaInfo.observe(this) {
            if (it) {
                ToastManager.getInstance(BaseApplication.getInstance()).showMessage(resources.getString(AppStrings.collect_success))
            }
        }

        // When this emits a non-null value, ScoreCourseActivity opens with media id 2 and the
        // value's id and name as the type.
        searchCourseType.observe(this) {
            if (it != null) {
                val typeId = it.id
                val typeName = it.name
                val courseIntent = Intent(this, ScoreCourseActivity::class.java)
                courseIntent.putExtra("intent_media_id_params", 2)
                courseIntent.putExtra("intent_type_id_params", typeId)
                courseIntent.putExtra("intent_type_name_params", typeName)
                startActivity(courseIntent)
            }
        }

        // This listener is attached only if setupAdapter has already created the adapter. Once a
        // refresh finishes, an empty list posts the empty state and disables refresh and
        // load-more, and a non-empty list posts content and enables them.
        adapter?.addLoadStateListener {
            if (it.source.refresh is LoadState.NotLoading) {
                if (adapter?.itemCount == 0) {
                    mViewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    mView.localResourceSmartRefreshLayout.setEnableRefresh(false)
                    mView.localResourceSmartRefreshLayout.setEnableLoadMore(false)
                } else {
                    mViewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    mView.localResourceSmartRefreshLayout.setEnableRefresh(true)
                    mView.localResourceSmartRefreshLayout.setEnableLoadMore(true)
                }
            }
            val appendState = it.append
            // When appending stops because there are no further pages, the refresh layout is told
            // that no more data remains.
            if (appendState is LoadState.NotLoading && appendState.endOfPaginationReached) {
                binding?.localResourceSmartRefreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    public override fun initView() {
        // The starting tab comes from the intent and defaults to 0, and the floating view is shown
        // only when starting on tab 0. The title names the static score label only for type 1 and
        // the dynamic label for any other type.
        mediaType = intent.getIntExtra("intent_media_id_params", 0)
        if (mediaType == 0) EasyFloat.show(this)

        typeId = intent.getStringExtra("intent_type_id_params") ?: "999999999999999999"
        val typeName = intent.getStringExtra("intent_type_name_params") ?: "全部"

        // When binding is null, mView gets a new inflated binding, and the let block below is
        // skipped, so no listeners or icons are set on it.
        mView = binding ?: LocalResourceBinding.inflate(layoutInflater)
        binding?.let { viewBinding ->
            viewBinding.localResourceTitleTv.text =
                "本地" + (if (mediaType == 1) "静态谱" else "动态谱") + " - " + typeName

            ScaleTouchHelper.attachScaleTouch(viewBinding.localResourceBackIv)
            ScaleTouchHelper.attachScaleTouch(viewBinding.localResourceShowOrHideSearchBtn)
            ScaleTouchHelper.attachScaleTouch(viewBinding.localResourceClear)
            ScaleTouchHelper.attachScaleTouch(viewBinding.localResourceScanSdCardBtn)
            viewBinding.localResourceBackIv.setOnClickListener(this)
            viewBinding.localResourceDynamicsRb.setOnClickListener(this)
            viewBinding.localResourceStaticRb.setOnClickListener(this)
            viewBinding.collectCourseRb.setOnClickListener(this)
            viewBinding.localResourceShowOrHideSearchBtn.setOnClickListener(this)
            viewBinding.localResourceClear.setOnClickListener(this)
            viewBinding.localResourceScanSdCardBtn.setOnClickListener(this)
            // Icons are drawn with fixed y60 bounds through setCompoundDrawables, which needs
            // explicit bounds. The same sizing is repeated wherever these icons are restored.
            val drawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_sync_white)
            drawable?.setBounds(0, 0,
                resources.getDimensionPixelOffset(DimensionIds.y60),
                resources.getDimensionPixelOffset(DimensionIds.y60)
            )
            viewBinding.localResourceScanSdCardBtn.setCompoundDrawables(drawable, null, null, null)

            val drawable2 = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
            drawable2?.setBounds(0, 0,
                resources.getDimensionPixelOffset(DimensionIds.y60),
                resources.getDimensionPixelOffset(DimensionIds.y60)
            )
            viewBinding.localResourceShowOrHideSearchBtn.setCompoundDrawables(drawable2, null, null, null)
        }

        // The adapter must exist before the focus and search setup runs. The search bar is opened
        // at startup, which also loads the search history.
        setupAdapter()
        setupTabFocus()
        setupSearchInput()
        showSearchBar()
    }

    public override fun initListener() {
        // Loads the first page for the typeId and tab taken from the intent, with no search terms.
        mViewModel.setFilter(typeId, mediaType)
    }

    override fun onBackPressed() {
        // Back leaves edit mode first, and only a second press closes the activity.
        if (isEditMode) applyEditMode(false) else super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.localResourceBackIv -> finish()
            // 选择动态tab，显示动态曲谱media_info表type = 0
            IdRes.localResourceDynamicsRb -> {
                selectTab(0)
                // Each tab click restyles the tabs through selectTab and then reloads the list
                // with that tab's type, which drops any current search terms.
                mViewModel.setFilter(typeId, 0)
            }
            // 选择静态tab，显示静态曲谱media_info表type = 1
            IdRes.localResourceStaticRb -> {
                selectTab(1)
                mViewModel.setFilter(typeId, 1)
            }
            // 选择课程tab，显示课程type = 2
            IdRes.collectCourseRb -> {
                selectTab(2)
                mViewModel.setFilter(typeId, 2)
            }
            // 显示/隐藏 搜索布局
            IdRes.localResourceShowOrHideSearchBtn -> {
                // 如果为编辑（删除）状态，点击取消后，切换到非编辑状态
                if (isEditMode) {
                    applyEditMode(false)
                } else {
                    // 当前为非编辑状态
                    if (!isSearchShown) {
                        showSearchBar()
                    } else {
                        hideSearchBar()
                    }
                }

            }
            // 点击搜索框内"x", 清空搜索输入
            IdRes.localResourceClear -> mView.localResourceSearchEt.setText("")
            // 点击"同步"，扫描SD卡
            IdRes.localResourceScanSdCardBtn ->
                // 如果为编辑（删除）状态，点击删除后，删除选中的条目
                if (isEditMode) {
                    val confirmDialog = ConfirmDialog(this)
                    confirmDialog.setContent(getString(AppStrings.are_you_sure_to_delete))
                    confirmDialog.setConfirmText(getString(AppStrings.delete))
                    confirmDialog.setConfirmCallback {
                        adapter?.let {
                            val deleteList = ArrayList<MediaInfoTable>()
                            // Selected positions are matched by index against the adapter's
                            // current snapshot, so only items that are paged in can be collected.
                            // For example, selections {0, 2} over three loaded items delete the
                            // first and third.
                            it.snapshot().items.forEachIndexed {index, mediaInfo ->
                                if (it.selectedPositions.contains(index)) {
                                    deleteList.add(mediaInfo)
                                }
                            }
                            mViewModel.deleteMedias(deleteList)
                        }
                        confirmDialog.dismiss()
                    }
                    confirmDialog.show()
                } else {
                    // 当前为非编辑状态
                    mViewModel.syncMedia(this)
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The panel is always closed on rotation, which resets the grid columns and, in portrait,
        // the container height. Because that resets the search button, the Cancel label is set
        // again when edit mode is active.
        hideSearchBar()
        if (isEditMode) {
            mView.localResourceShowOrHideSearchBtn.text = getText(AppStrings.cancel)
            mView.localResourceShowOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
        }
        binding?.run {
            val cs = ConstraintSet()
            // Re-applies the constraints from the layout resource for the new configuration. The
            // search container's inner constraints are copied from a freshly inflated binding.
            cs.clone(this@LocalResourceActivity, LayoutRes.activity_local_resource)
            cs.applyTo(root)

            val cs2 = ConstraintSet()
            val layoutSearchKeyboardBinding = LocalResourceBinding.inflate(layoutInflater)
            cs2.clone(layoutSearchKeyboardBinding.localResourceSearchContainer)
            cs2.applyTo(localResourceSearchContainer)
        }

        // Sets the column count from the new orientation: 3 in landscape and 2 otherwise.
        layoutManager?.spanCount = (if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 3 else 2)
    }

    private fun reloadFromEvent() {
        mViewModel.syncMedia(this)
    }

    @Subscribe
    fun onMessageEvent(event: VoiceEvent) {
        AppLog.debugWithTag(TAG, "onMessageEvent: $event")
        // Only events with voiceCode 119 trigger a resync, and it is posted to the UI thread
        // because the handler may run on another thread.
        if (event.voiceCode == 119) {
            runOnUiThread {
                reloadFromEvent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // The history is saved whenever the activity stops, before the event bus registration is
        // removed.
        saveSearchHistory()
        EventBus.getDefault().unregister(this)
    }

    companion object
}
