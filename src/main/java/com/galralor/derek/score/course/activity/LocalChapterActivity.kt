/*
 * Shows locally stored media in a paged grid with a toggleable search panel, a search history
 * persisted in MMKV, and an edit mode for selecting and deleting several items. initData creates
 * the view model and observes it: page state drives the state layout, paged media goes into the
 * adapter, and each completed sync reloads the list for courseNumber. initView builds the adapter,
 * grid and search listeners, and initListener then starts the first local sync. The fields
 * editMode and searchVisible decide what the two header buttons mean: scanSdCardBtn either syncs
 * or deletes, and showOrHideSearchBtn either toggles search or cancels edit mode.
 */
package com.galralor.derek.score.course.activity

import course.adapter.LocalChapterAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.db.table.MediaInfoTable
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.fragment.FragmentCallback
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.CourseViewIds
import com.galralor.derek.score.course.LayoutIds
import com.galralor.derek.score.course.viewmodel.CourseViewModel
import com.galralor.derek.score.network.activity.BaseLoginActivity
import com.galralor.derek.score.player.activity.CoursePlayerActivity
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat as ContextCompatHelper
import course.binding.LocalChapterBinding
import app.resources2.DimensionIds
import pagestate.PageState
import score.midi.CoursePlayManager
import app.resources.AppStrings
import app.resources.DrawableRes
import animation.ScaleTouchHelper
import animation.VipChecker
import kotlin.text.Regex

/**
 * Acts as the click listener for the header buttons that initView registers, and dispatches on
 * view ID in onClick.
 */
class LocalChapterActivity : BaseLoginActivity<LocalChapterBinding>(), View.OnClickListener {

    /**
     * Set in initView from the base class binding, or from a fresh inflation when that is null,
     * and used everywhere else as the non-null binding.
     */
    private lateinit var mView: LocalChapterBinding

    /**
     * Created in initData; because it is lateinit, initListener and the click handlers throw if
     * they run before initData.
     */
    private lateinit var viewModel: CourseViewModel

    // 是否已经初始化键盘的展现处理
    private var searchInitialized = false

    // 搜索面板是否展开
    private var searchVisible = false

    // 本地列表的适配器
    private var adapter: LocalChapterAdapter? = null
    /**
     * Kept so the span count can change later: 2 columns in portrait, 3 in landscape, and always 2
     * while the search panel is open.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Comes from the intent extra, or "" when the extra is missing, and is passed to setCourse
     * every time a sync reports done.
     */
    private var courseNumber: String = ""

    /**
     * submitSearchText sets exactly one of these two and clears the other.
     */
    private var letterKeyword: String? = null
    private var numericKeyword: String? = null

    /**
     * Stays null until the search panel first opens and loads it from MMKV; the newest entry is
     * first and there are at most 10 entries.
     */
    private var searchHistory: ArrayList<String>? = null

    /**
     * Built on first use and reused on every later request to clear the history.
     */
    private var clearHistoryDialog: ConfirmDialog? = null


    // 是否可以开始多选
    private var editMode = false

    /**
     * Wires the view model's LiveData to the views; these observers are what move data from the
     * view model into this screen.
     */
    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this)[CourseViewModel::class.java]
        // On EMPTY, the generic empty view gets the no-local-course text and loses its refresh
        // button.
        viewModel.pageState.observe(this) {
            mView.pageState.showState(it)
            if (it.state == PageStateLayoutView.PageState.EMPTY) {
                mView.pageState.emptyView?.setContentText(resources.getString(AppStrings.no_local_course))
                mView.pageState.emptyView?.setRefreshVisible(false)
            }
        }
        viewModel.mediaTypeList.observe(this) {
            adapter?.submitData(lifecycle, it)
        }
        // Each true emission, whether from the sync in initListener or from the sync button,
        // reloads the list by calling setCourse with 2 and courseNumber.
        viewModel.syncDone.observe(this) {
            if (it) {
                viewModel.setCourse(2, courseNumber)
            }
        }
        // Once the source refresh settles in NotLoading, the item count chooses EMPTY or CONTENT
        // and turns pull-to-refresh and load-more off or on to match, so an empty result also sets
        // off the empty-view setup above.
        adapter?.addLoadStateListener {
            val refresh = it.source.refresh
            if (refresh is LoadState.NotLoading) {
                // 空态处理
                if (adapter?.itemCount == 0) {
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    mView.smartRefreshLayout.setEnableRefresh(false)
                    mView.smartRefreshLayout.setEnableLoadMore(false)
                } else {
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    mView.smartRefreshLayout.setEnableRefresh(true)
                    mView.smartRefreshLayout.setEnableLoadMore(true)
                }
            }
            // When append is Loading or Error, the safe cast yields null and this falls back to
            // false.
            val endOfPaginationReached = (it.append as? LoadState.NotLoading)?.endOfPaginationReached ?: false
            if (endOfPaginationReached) {
                binding?.smartRefreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun initView() {
        courseNumber = intent.getStringExtra("intent_course_number_params") ?: ""
        // Falls back to a new inflation when the base class has no mView.
        mView = binding ?: LocalChapterBinding.inflate(layoutInflater)
        // The title is the fixed prefix followed by typeName, which falls back to the default text
        // when the extra is absent.
        val typeName = intent.getStringExtra("intent_type_name_params") ?: "全部"
        // Runs only when the base class supplied a binding; with the fallback inflation, no click
        // listeners, touch effects or button icons are set up.
        binding?.let { binding ->
            mView.titleTv.text = "本地$typeName"
            ScaleTouchHelper.attachScaleTouch(mView.localResourceBackIv)
            ScaleTouchHelper.attachScaleTouch(mView.showOrHideSearchBtn)
            ScaleTouchHelper.attachScaleTouch(mView.deleteIv)
            ScaleTouchHelper.attachScaleTouch(mView.localResourceClear)
            ScaleTouchHelper.attachScaleTouch(mView.scanSdCardBtn)
            mView.localResourceBackIv.setOnClickListener(this)
            mView.deleteIv.setOnClickListener(this)
            mView.localResourceClear.setOnClickListener(this)
            mView.scanSdCardBtn.setOnClickListener(this)
            mView.showOrHideSearchBtn.setOnClickListener(this)
            // Picking a history entry by index fills the search box with it and submits at once; a
            // null history puts empty text in the box.
            mView.searchHistoryView.selectListener = {
                binding?.searchEt?.setText(searchHistory?.get(it) ?: "")
                submitSearchText()
            }
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is given a
            // square of the y60 dimension first.
            val pullDrawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_sync_white)
            pullDrawable?.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
            mView.scanSdCardBtn.setCompoundDrawables(pullDrawable, null, null, null)
            val searchDrawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
            searchDrawable?.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
            mView.showOrHideSearchBtn.setCompoundDrawables(searchDrawable, null, null, null)
        }
        // The adapter must exist before the search listeners and before any load-state or data
        // callbacks can reach it.
        initAdapter()
        initSearchListeners()
    }

    /**
     * Starts a local media sync; its completion comes back through syncDone, which then reloads
     * the list.
     */
    override fun initListener() {
        viewModel.syncLocalMedia(this)
        viewModel.logCourseCount("")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            CourseViewIds.localResourceBackIv -> {
                finish()
            }

            // In edit mode this button works as cancel: it leaves edit mode and returns without
            // toggling the search panel.
            CourseViewIds.localResourceShowOrHideSearchBtn -> {
                if (editMode) {
                    switchEditMode(false)
                    return
                }
                if (!searchVisible) {
                    showSearchPanel()
                } else {
                    hideSearchPanel()
                }
            }

            // For a null history, `isEmpty() != false` compares null with false and is true, so
            // both null and empty histories return without a dialog.
            CourseViewIds.localResourceDelete -> {
                if (searchHistory?.isEmpty() != false) {
                    return
                }
                showClearHistoryDialog()
            }

            CourseViewIds.localResourceClear -> {
                mView.searchEt.setText("")
            }

            // This button either deletes the selection (in edit mode) or starts a fresh local
            // sync.
            CourseViewIds.localResourceScanSdCardBtn -> {
                if (editMode) {
                    val dialog = ConfirmDialog(this)
                    dialog.setContent(getString(AppStrings.are_you_sure_to_delete))
                    dialog.setConfirmText(getString(AppStrings.delete))
                    dialog.setConfirmCallback {
                        adapter?.let {
                            // Example: loaded items A, B, C with selectedPositions {0, 2} collect
                            // A and C.
                            val data = mutableListOf<MediaInfoTable>()
                            // selectedPositions holds adapter indexes, so items are matched by
                            // their index among the loaded items.
                            it.snapshot().items.forEachIndexed { index, mediaInfoTable ->
                                if (it.selectedPositions.contains(index)) {
                                    data.add(mediaInfoTable)
                                }
                            }
                            // All selected items are deleted in one call and the selection is
                            // cleared, but edit mode and the checkboxes stay on.
                            viewModel.deleteMedias(data)
                            it.selectedPositions.clear()
                        }
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    viewModel.syncLocalMedia(this)
                }
            }
            else -> Unit
        }
    }

    /**
     * This callback replaces activity recreation, so fields such as editMode and searchHistory
     * survive; the search panel is closed and the layout is rebuilt for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideSearchPanel()
        // hideSearchPanel just relabelled the button as search, so in edit mode it is set back to
        // cancel with no icon.
        if (editMode) {
            mView.showOrHideSearchBtn.text = getText(AppStrings.cancel)
            mView.showOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
        }
        binding?.let { binding ->
            ConstraintSet().apply {
                // Cloning from the layout resource takes the constraints for the current
                // orientation and applies them to the root's direct children.
                clone(this@LocalChapterActivity, LayoutIds.activity_local_chapter)
                applyTo(mView.root)
            }
            // 按新方向的布局重新应用搜索区域的约束
            val searchConstraintSet = ConstraintSet()
            // A ConstraintSet only covers direct children, so the nested searchContainer's
            // constraints come from a newly inflated copy built with the current configuration.
            val layoutBinding = LocalChapterBinding.inflate(layoutInflater)
            searchConstraintSet.clone(layoutBinding.searchContainer)
            searchConstraintSet.applyTo(mView.searchContainer)
        }
        // Sets the span count from the new configuration directly: landscape gives 3 columns,
        // anything else 2.
        layoutManager?.spanCount = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            3
        } else {
            2
        }
    }

    /**
     * Saves on every stop so the history persists; saveSearchHistory writes nothing when the
     * history is null or empty.
     */
    override fun onStop() {
        super.onStop()
        saveSearchHistory()
    }

    private fun initAdapter() {
        val adapter = LocalChapterAdapter()
        this.adapter = adapter
        // isPortrait() true gives 2 columns, false gives 3.
        layoutManager = GridLayoutManager(this, if (isPortrait()) {
            2
        } else {
            3
        })
        mView.recyclerView.layoutManager = layoutManager
        mView.recyclerView.adapter = adapter
        // Click handling runs in order: selection toggle in edit mode, login check, permission
        // check, then opening the player.
        adapter.onItemClickListener = setOnItemClickListener@{ position, mediaInfo ->
            if (editMode) {
                adapter.selectedPositions.let {
                    if (it.contains(position)) {
                        it.remove(position)
                    } else {
                        it.add(position)
                    }
                    adapter.notifyItemChanged(position)
                }
                return@setOnItemClickListener
            }
            // The login prompt appears only when there is no logged-in user and also no VIP status
            // of any kind.
            if (BaseApplication.userInfo?.user == null && !VipChecker.isAnyVip()) {
                showLoginTipDialog()
                return@setOnItemClickListener
            }
            // Types 0 and 1 need benefit 3 and other types need benefit 6; a purchased item
            // (isPurchase 1) or a free one (isCharge 0) skips the check. Example: isCharge 1,
            // isPurchase 0 and no benefit 3 shows the dialog with level 1.
            if ((mediaInfo?.mediaType == 0 || mediaInfo?.mediaType == 1)) {
                if (!VipChecker.hasBenefit(3) && mediaInfo.isPurchase != 1 && mediaInfo.isCharge != 0) {
                    showVipDialog(getString(AppStrings.need_vip_permission_local_play_score), 1)
                    return@setOnItemClickListener
                }
            } else {
                if (!VipChecker.hasBenefit(6) && mediaInfo?.isPurchase != 1 && mediaInfo?.isCharge != 0) {
                    showVipDialog(getString(AppStrings.need_svip_permission_local_play_course), 2)
                    return@setOnItemClickListener
                }
            }
            // Type 0 opens the video player and type 1 the image player; any other type first
            // registers all loaded items and the clicked position with CoursePlayManager, then
            // opens the course player.
            val intent = if (mediaInfo?.mediaType == 0){
                Intent(this, VideoPlayerActivity::class.java)
            } else if (mediaInfo?.mediaType == 1) {
                Intent(this, ImagePlayerActivity::class.java)
            } else {
                val mediaInfoList = adapter.snapshot().items
                CoursePlayManager.setPlayList(mediaInfoList, position)
                Intent(this, CoursePlayerActivity::class.java)
            }
            intent.putExtra("intent_media_info_params", mediaInfo)
            startActivity(intent)
        }
        // A long press deletes just that one item after confirmation, whether or not edit mode is
        // on.
        adapter.onItemLongClickListener = { position, mediaInfoTable ->
            val dialog = ConfirmDialog(this)
            dialog.setContent(getString(AppStrings.are_you_sure_to_delete))
            dialog.setConfirmText(getString(AppStrings.delete))
            dialog.setConfirmCallback {
                if (mediaInfoTable != null) {
                    viewModel.deleteMedia(mediaInfoTable)
                }
                dialog.dismiss()
            }
            dialog.show()
        }
        // A click on the item holder turns on edit mode, which clears any earlier selection and
        // shows checkboxes.
        adapter.onItemHolderClickListener = { position, mediaInfoTable ->
            switchEditMode(true)
        }
    }

    private fun initSearchListeners() {
        mView.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the box has text.
                mView.localResourceClear.visibility = if (s?.isNotEmpty() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
        mView.searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        submitSearchText()
                        // Returning true consumes the search action; any other action returns
                        // false and gets the default handling.
                        return true
                    }

                    else -> return false
                }
            }
        })
    }

    /**
     * Only letters from start to end count as a letter keyword. Example: "abc" becomes
     * letterKeyword, while "abc1", "12" and even "" become numericKeyword, since `+` needs at
     * least one letter.
     */
    private fun submitSearchText() {
        val keyword = mView.searchEt.text.toString().trim()
        if (keyword.matches(Regex("^[a-zA-Z]+$"))) {
            letterKeyword = keyword
            numericKeyword = null
        } else {
            // 非纯字母的关键字
            letterKeyword = null
            numericKeyword = keyword
        }
        // 收起软键盘
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(mView.searchEt.windowToken, 0)
        // Blank input is classified but never added to the history.
        if (keyword.isNotEmpty()) {
            addSearchHistory(keyword)
        }
    }

    /**
     * An existing entry is removed first, so repeating a search only moves it to the front.
     * Example: with 10 entries and a new keyword, the last entry is dropped and the new one
     * inserted at index 0, keeping 10; with an existing keyword the size falls to 9 first, so
     * nothing is dropped.
     */
    private fun addSearchHistory(searchStr: String) {
        searchHistory?.apply {
            if (contains(searchStr)) {
                remove(searchStr)
            }
            if (size >= 10) {
                removeAt(size - 1)
            }
            add(0, searchStr)
        }
        mView.searchHistoryView.updateHistory(searchHistory)
        // A null history skips the list update entirely, so the empty tip is shown.
        mView.searchHistoryEmptyTipTv.visibility = if (searchHistory.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Restores the grid to the orientation's column count, turns the button back into search, and
     * in portrait resets the container height to x1956.
     */
    private fun hideSearchPanel() {
        searchVisible = false
        mView.searchContainer.visibility = View.GONE
        layoutManager?.spanCount = if (isPortrait()) {
            2
        } else {
            3
        }
        // 按钮恢复为搜索
        val searchDrawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
        searchDrawable?.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
        mView.showOrHideSearchBtn.setCompoundDrawables(searchDrawable, null, null, null)
        mView.showOrHideSearchBtn.text = getText(AppStrings.search)
        if (isPortrait()) {
            val layoutParams = mView.container.layoutParams
            layoutParams.height = resources.getDimensionPixelOffset(DimensionIds.x1956)
            mView.container.layoutParams = layoutParams
        }
    }

    /**
     * Every call updates the button, the column count and the history view; only the first call,
     * guarded by searchInitialized, attaches the keyboard, loads history and installs the key
     * listener.
     */
    private fun showSearchPanel() {
        searchVisible = true
        // Forced to 2 columns in either orientation while the panel is open.
        layoutManager?.spanCount = 2
        mView.showOrHideSearchBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mView.showOrHideSearchBtn.text = getText(AppStrings.hide_search)
        if (isPortrait()) {
            val layoutParams = mView.container.layoutParams
            layoutParams.height =
                resources.getDimensionPixelOffset(DimensionIds.x950)
            mView.container.layoutParams = layoutParams
        }
        // On the first open searchHistory is still null here; the loaded history is shown again
        // further down.
        mView.searchHistoryView.showHistory(searchHistory)
        mView.searchHistoryEmptyTipTv.visibility = if (searchHistory.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (searchInitialized) {
            mView.searchContainer.visibility = View.VISIBLE
            return
        }
        mView.searchContainer.visibility = View.VISIBLE
        mView.searchKeyBoardView.attachActivity(this)
        // 读取搜索历史
        val kv = MMKV.defaultMMKV().decodeString("kv_search_history")
        searchHistory = arrayListOf<String>()
        (Gson().fromJson(kv, ArrayList::class.java))?.forEach {
            searchHistory?.add(it.toString())
        }
        mView.searchHistoryView.showHistory(searchHistory)
        mView.searchHistoryEmptyTipTv.visibility = if (searchHistory.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mView.searchKeyBoardView.setKeyBoardEvent(SearchKeyboardListener(mView, this))
        searchInitialized = true
    }

    /**
     * Called by SearchKeyboardListener to show or hide the system soft keyboard for the search
     * box.
     */
    private fun toggleSoftInput(isShow: Boolean) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isShow) {
            inputMethodManager.showSoftInput(mView.searchEt, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager.hideSoftInputFromWindow(mView.searchEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Because an empty history is never written, clearing depends on the clear dialog writing ""
     * to storage itself.
     */
    private fun saveSearchHistory() {
        if (searchHistory.isNullOrEmpty()) {
            return
        }
        val historyValue = Gson().toJson(searchHistory)
        MMKV.defaultMMKV().encode("kv_search_history", historyValue)
    }

    /**
     * Confirming wipes both the stored value and the in-memory list, then refreshes the history
     * view and the empty tip.
     */
    private fun showClearHistoryDialog() {
        if (clearHistoryDialog == null) {
            clearHistoryDialog = ConfirmDialog(this).apply {
                setContent(getString(AppStrings.are_you_sure_to_clear_the_search_history))
                setConfirmCallback {
                    MMKV.defaultMMKV().encode("kv_search_history", "")
                    searchHistory?.clear()
                    mView.searchHistoryView.updateHistory(searchHistory)
                    mView.searchHistoryEmptyTipTv.visibility = if (searchHistory.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    clearHistoryDialog?.dismiss()
                }
            }
        }
        clearHistoryDialog?.show()
    }

    /**
     * Relabels both buttons for the mode; on exit, the search button label follows searchVisible.
     * Each call clears the selection, toggles the checkboxes and rebinds every row.
     */
    private fun switchEditMode(isEdit: Boolean) {
        if (isEdit) {
            mView.scanSdCardBtn.text = getText(AppStrings.delete)
            mView.showOrHideSearchBtn.text = getText(AppStrings.cancel)
            mView.showOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
            mView.scanSdCardBtn.setCompoundDrawables(null, null, null, null)
        } else {
            if (searchVisible) {
                mView.showOrHideSearchBtn.setCompoundDrawables(null, null, null, null)
                mView.showOrHideSearchBtn.text = getText(AppStrings.hide_search)
            } else {
                val searchDrawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_search_white)
                searchDrawable?.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
                mView.showOrHideSearchBtn.setCompoundDrawables(searchDrawable, null, null, null)
                mView.showOrHideSearchBtn.text = getText(AppStrings.search)
            }
            val pullDrawable = ContextCompatHelper.getDrawable(this, DrawableRes.ic_sync_white)
            pullDrawable?.setBounds(0, 0, resources.getDimensionPixelOffset(DimensionIds.y60), resources.getDimensionPixelOffset(DimensionIds.y60))
            mView.scanSdCardBtn.setCompoundDrawables(pullDrawable, null, null, null)
            mView.scanSdCardBtn.text = getText(AppStrings.sync)
        }
        adapter?.selectedPositions?.clear()
        this.editMode = isEdit
        adapter?.showCheckbox = isEdit
        adapter?.notifyDataSetChanged()
    }

    /**
     * Turns events from the on-screen search keyboard into edits of searchEt, and hands
     * soft-keyboard and submit requests to the activity.
     */
    private class SearchKeyboardListener(
        private val binding: LocalChapterBinding,
        private val activity: LocalChapterActivity
    ) : FragmentCallback {

        /**
         * Removes the last character and does nothing when the box is empty.
         */
        override fun delete() {
            if (binding.searchEt.length() > 0) {
                binding.searchEt.text.delete(binding.searchEt.length() - 1, binding.searchEt.length())
            }
        }

        /**
         * true makes the box focusable and shows the soft keyboard; false removes focusability and
         * hides it.
         */
        override fun setLoading(loading: Boolean) {
            if (loading) {
                binding.searchEt.isFocusable = true
                binding.searchEt.isFocusableInTouchMode = true
                binding.searchEt.requestFocus()
                activity.toggleSoftInput(true)
            } else {
                binding.searchEt.isFocusable = false
                binding.searchEt.isFocusableInTouchMode = false
                activity.toggleSoftInput(false)
            }
        }

        /**
         * Appends the given text to the search box.
         */
        override fun showError(text: String) {
            binding.searchEt.append(text)
        }

        /**
         * Submits the current text just as the keyboard's search action does.
         */
        override fun onCancel() {
            activity.submitSearchText()
        }

        override fun updateEntry(text: String, i: Int) {
            // Replaces the last i characters with text; when i is longer than the content, nothing
            // is removed and text is only appended. Example: "abc" with i=1 and text "d" gives
            // "abd".
            if (binding.searchEt.text.length - i >= 0) {
                binding.searchEt.text.delete(binding.searchEt.text.length - i, binding.searchEt.text.length)
            }
            binding.searchEt.append(text)
        }

    }
}
