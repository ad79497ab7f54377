/*
 * Shows locally stored works in a paged grid, with a media-type toggle and an optional search bar.
 * MediaViewModel holds the filter and supplies paged data and page states. This activity hands
 * each page to ScoreAdapter, and the adapter's load states switch the page between empty and
 * content and turn refresh and load-more on or off. Tapping an item opens the video or image
 * player by media type, and long-pressing asks before deleting it. Search text comes from searchEt
 * or the search keyboard view and is kept as a newest-first history, loaded from MMKV the first
 * time the bar opens and written back in onStop.
 */
package com.galralor.derek.score.score.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import app.resources.AppStrings
import app.resources.ColorIds
import app.resources.DrawableRes
import app.resources2.DimensionIds
import app.score.binding.ScoreLocalBinding
import pagestate.PageState
import com.google.gson.Gson
import com.galralor.derek.score.base.activity.BaseActivity
import com.galralor.derek.score.base.dialog.ConfirmDialog
import com.galralor.derek.score.base.fragment.FragmentCallback
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.network.viewmodel.MediaViewModel
import com.galralor.derek.score.player.activity.ImagePlayerActivity
import com.galralor.derek.score.player.activity.VideoPlayerActivity
import com.galralor.derek.score.score.ScoreIds
import com.galralor.derek.score.score.adapter.ScoreAdapter
import com.galralor.lib_downloader.downloader.DownloadManager
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat as ContextCompatHelper

/**
 * 本地作品列表页
 */
class ScoreLocalActivity : BaseActivity<ScoreLocalBinding>(), View.OnClickListener {

    /**
     * Set in initView from the base class binding, or inflated anew when that is null; every
     * handler below reads its views through this field.
     */
    lateinit var viewBinding: ScoreLocalBinding
    private lateinit var viewModel: MediaViewModel

    // 是否已经加载过搜索历史（仅加载一次）
    private var searchHistoryLoaded = false

    // 搜索栏是否显示
    private var searchShown = false

    // 列表适配器
    private var adapter: ScoreAdapter? = null
    /**
     * Kept so the span count can change: 2 columns while the search bar is open, and 2 in portrait
     * or 3 otherwise when it is closed.
     */
    private var layoutManager: GridLayoutManager? = null

    // 过滤类型（动态图/静态图），默认为动态图
    private var filterType = 0

    // 分类id
    private var typeId = "999999999999999999"

    // 搜索关键字
    private var searchLetters: String? = null
    /**
     * After performSearch exactly one of searchLetters and searchKeyword is non-null, chosen by
     * whether the trimmed text is letters only.
     */
    private var searchKeyword: String? = null

    /**
     * Null until the search bar is first opened, then at most 10 entries with the newest at index
     * 0; saving through the ?. calls does nothing while it is null.
     */
    private var searchHistory: ArrayList<String>? = null

    /**
     * Built on first use by showClearHistoryDialog and reused on later taps.
     */
    private var clearHistoryDialog: ConfirmDialog? = null

    /**
     * Connects the view model: page states drive the state layout, paged data goes to the adapter,
     * and adapter load states choose between empty and content.
     */
    override fun initData() {
        viewModel = ViewModelProvider(this)[MediaViewModel::class.java]

        viewModel.pageState.observe(this) { pageState ->
            viewBinding.pageState.showState(pageState)
            // An empty state gets the no-local-score text and hides the action button.
            if (pageState.state == PageStateLayoutView.PageState.EMPTY) {
                viewBinding.pageState.emptyView?.apply {
                    setContentText(resources.getString(AppStrings.no_local_score))
                    setActionVisible(false)
                }
            }
        }
        viewModel.pagedList.observe(this) {
            // Passing the lifecycle lets paging stop collecting this data when the activity is
            // destroyed.
            adapter?.submitData(lifecycle, it)
        }

        adapter?.addLoadStateListener {
            // The item count is only checked once a refresh has finished. Zero items shows the
            // empty state and disables pull-to-refresh and load-more; otherwise content is shown
            // and both are enabled.
            if (it.source.refresh is LoadState.NotLoading) {
                if (adapter?.itemCount == 0) {
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    viewBinding.smartRefreshLayout.apply {
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                    }
                } else {
                    viewModel.pageState.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    viewBinding.smartRefreshLayout.apply {
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                    }
                }
            }

            // The load-more spinner is closed only when an append has finished and more pages
            // remain; at the end of pagination this call is skipped.
            if (it.source.append is LoadState.NotLoading && !(it.source.append as LoadState.NotLoading).endOfPaginationReached) {
                viewBinding.smartRefreshLayout.finishLoadMore()
            }
        }

    }

    override fun initView() {
        // The apply block below runs only on the base class binding, not on a freshly inflated
        // one.
        viewBinding = binding ?: ScoreLocalBinding.inflate(layoutInflater)

        binding?.apply {
            // 缩放点击效果处理
            ScaleTouchHelper.apply {
                attachScaleTouch(scoreLocalBackIv)
                attachScaleTouch(scoreLocalShowOrHideSearchBtn)
                attachScaleTouch(scoreLocalDelete)
                attachScaleTouch(scoreLocalClear)
            }

            // 事件
            scoreLocalBackIv.setOnClickListener(this@ScoreLocalActivity)
            scoreLocalDynamicsRb.setOnClickListener(this@ScoreLocalActivity)
            scoreLocalStaticRb.setOnClickListener(this@ScoreLocalActivity)
            scoreLocalDelete.setOnClickListener(this@ScoreLocalActivity)
            scoreLocalClear.setOnClickListener(this@ScoreLocalActivity)
            scoreLocalShowOrHideSearchBtn.setOnClickListener(this@ScoreLocalActivity)

            // it is the tapped index into searchHistory; an empty string is used while the list is
            // null, and the search then runs at once.
            scoreLocalSearchHistoryView.setSelectListener {
                // 填充搜索key
                binding?.searchEt?.setText(searchHistory?.get(it) ?: "")
                performSearch()
            }

            // setCompoundDrawables uses the drawable's own bounds, so the icon is sized to y60 by
            // y60 first; resetSearchBar repeats this when the bar closes.
            val drawable =
                ContextCompatHelper.getDrawable(this@ScoreLocalActivity, DrawableRes.ic_search)
            drawable?.apply {
                setBounds(
                    0,
                    0,
                    resources.getDimensionPixelOffset(DimensionIds.y60),
                    resources.getDimensionPixelOffset(DimensionIds.y60)
                )
            }
            scoreLocalShowOrHideSearchBtn.setCompoundDrawables(drawable, null, null, null)
        }

        setupRecyclerView()
        setupListeners()
    }

    private fun setupRecyclerView() {
        adapter = ScoreAdapter()
        // Two columns in portrait, three otherwise.
        layoutManager = GridLayoutManager(this, if (isPortrait()) 2 else 3)
        viewBinding.recyclerView.apply {
            layoutManager = this@ScoreLocalActivity.layoutManager
            adapter = this@ScoreLocalActivity.adapter
        }
        adapter?.apply {
            // mediaType 0 opens the video player, and any other value, including a null item,
            // opens the image player; the item itself travels as the extra.
            setOnItemClickListener { _, t ->
                val intent = if (t?.mediaType == 0) {
                    Intent(this@ScoreLocalActivity, VideoPlayerActivity::class.java)
                } else {
                    Intent(this@ScoreLocalActivity, ImagePlayerActivity::class.java)
                }
                intent.putExtra("intent_media_info_params", t)
                startActivity(intent)
            }
            // Only a non-null item is handled. On confirm, the entry is removed through the view
            // model and its download task is removed by number before the dialog closes.
            setOnItemLongClickListener { _, t ->
                t?.let { mediaTable ->
                    val confirmDialog = ConfirmDialog(this@ScoreLocalActivity)
                    confirmDialog.apply {
                        setContent("确定要删除吗？")
                        setConfirmText("删除")
                        setConfirmTextColor(Color.RED)
                        setConfirmCallback {
                            mediaTable.apply {
                                viewModel.removeLocalMedia(mediaTable)
                                DownloadManager.removeTask(number)
                            }
                            confirmDialog.dismiss()
                        }
                        show()
                    }
                }
            }
        }
    }

    /**
     * 执行搜索
     */
    private fun performSearch() {
        // Surrounding spaces are dropped before the text is classified and stored.
        val searchStr = viewBinding.searchEt.text.toString().trim()
        // Letters-only text such as "abc" goes to searchLetters. Anything else, such as "ab1",
        // goes to searchKeyword, and so does an empty query, which becomes an empty keyword.
        val isPinyinSearch = searchStr.matches("^[a-zA-Z]+$".toRegex())
        if (isPinyinSearch) {
            searchLetters = searchStr
            searchKeyword = null
        } else {
            searchLetters = null
            searchKeyword = searchStr
        }
        // Hides the soft keyboard once a search is submitted.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewBinding.searchEt.windowToken, 0)

        // 保存搜索历史
        if (searchStr.isNotEmpty()) {
            // Empty queries still filter but are not added to history.
            saveSearchHistory(searchStr)
        }

        // The current type id and media filter go along with the search terms.
        viewModel.setFilter(typeId, filterType, searchLetters, searchKeyword)
    }

    private fun setupListeners() {

        viewBinding.searchEt.apply {
            // Only onTextChanged acts: the clear button is visible while the field has text.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}

                override fun beforeTextChanged(
                    charSequence: CharSequence?, p1: Int, p2: Int, p3: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    // 设置清空键 是否显示
                    viewBinding.scoreLocalClear.visibility = if (charSequence?.isNotEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

            })
            // Returns true only for the search action, so the IME treats it as handled; other
            // actions return false.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        performSearch()
                        return@setOnEditorActionListener true
                    }
                }
                false
            }
        }
    }

    /**
     * 记录搜索历史（最多保留10条，最新的在最前）
     */
    private fun saveSearchHistory(searchStr: String) {
        // An existing entry is moved to the front rather than duplicated, and the last entry is
        // dropped when 10 are stored. For example, 10 entries plus a new query removes entry 10
        // and puts the query at index 0, while re-entering a stored query leaves 9 others and
        // drops nothing.
        searchHistory?.apply {
            if (contains(searchStr)) {
                remove(searchStr)
            }

            if (size >= 10) {
                removeLast()
            }
        }

        // Nothing is added or shown when the history has not been loaded yet.
        searchHistory?.add(0, searchStr)
        viewBinding.scoreLocalSearchHistoryView.updateHistory(searchHistory)
        viewBinding.scoreLocalSearchHistoryEmptyTipTv.visibility =
            if (searchHistory?.isNotEmpty() == true) View.GONE else View.VISIBLE
    }

    /**
     * 保存搜索历史到本地
     */
    private fun persistSearchHistory() {
        // A null or empty history is not written; clearing is persisted separately by the
        // clear-history dialog.
        if (!searchHistory.isNullOrEmpty()) {
            val gson = Gson()
            val historyJson = gson.toJson(searchHistory)
            // Saved as a JSON array under kv_search_history, the key expandSearchBar reads.
            MMKV.defaultMMKV().encode("kv_search_history", historyJson)
        }
    }

    /**
     * Reads the starting media filter and type id from the intent, with defaults of 0 and the same
     * id the field starts with, and applies them.
     */
    override fun initListener() {
        filterType =
            intent.getIntExtra("intent_media_id_params", 0)
        typeId = intent.getStringExtra(
            "intent_type_id_params"
        ) ?: "999999999999999999"

        viewModel.setFilter(typeId, filterType)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ScoreIds.scoreLocalBackIv -> {
                finish()
            }

            // selectMediaType returns early when the type is unchanged, but setFilter is still
            // called for both tabs.
            ScoreIds.scoreLocalDynamicsRb -> {
                selectMediaType(0)
                viewModel.setFilter(typeId, 0)
            }

            ScoreIds.scoreLocalStaticRb -> {
                selectMediaType(1)
                viewModel.setFilter(typeId, 1)
            }


            ScoreIds.scoreLocalShowOrHideSearchBtn -> {
                // 是否显示搜索栏
                if (!searchShown) {
                    expandSearchBar()
                } else {
                    resetSearchBar()
                }
            }

            ScoreIds.scoreLocalDelete -> {
                // The confirmation only appears when there is history to clear.
                searchHistory?.apply {
                    if (!isNullOrEmpty()) {
                        showClearHistoryDialog()
                    }
                }
            }

            ScoreIds.scoreLocalClear -> {
                // Clearing the text also hides this button through the text watcher.
                viewBinding.searchEt.setText("")
            }

        }
    }

    /**
     * 弹出清除历史记录的弹窗
     */
    private fun showClearHistoryDialog() {
        // The callback writes an empty string to the stored key, empties the in-memory list,
        // refreshes the view and shows the empty tip.
        if (clearHistoryDialog == null) {
            clearHistoryDialog = ConfirmDialog(this)
            clearHistoryDialog?.apply {
                setContent("确认清空搜索历史吗")
                setConfirmCallback {
                    // 清除历史记录
                    MMKV.defaultMMKV().encode("kv_search_history", "")
                    searchHistory?.clear()
                    viewBinding.scoreLocalSearchHistoryView
                        .setHistoryData(searchHistory)
                    viewBinding.scoreLocalSearchHistoryEmptyTipTv.visibility =
                        if (searchHistory?.isNotEmpty() == true) View.GONE else View.VISIBLE
                    clearHistoryDialog?.dismiss()
                }
            }
        }
        clearHistoryDialog?.show()
    }

    /**
     * 1 styles the static tab as selected and 0 the dynamic tab; any other value changes no styles
     * but is still stored in filterType.
     */
    private fun selectMediaType(mediaType: Int) {
        // Re-selecting the current type leaves the styles untouched.
        if (mediaType == filterType) return
        when (mediaType) {
            1 -> {
                viewBinding.apply {
                    scoreLocalStaticRb.isChecked = true
                    scoreLocalStaticRb.setBackgroundResource(DrawableRes.bg_right_rb)
                    scoreLocalStaticRb.setTextColor(resources.getColor(ColorIds.black_90))
                    scoreLocalDynamicsRb.setBackgroundResource(0)
                    scoreLocalDynamicsRb.setTextColor(resources.getColor(ColorIds.black_60))
                }
            }

            0 -> {
                viewBinding.apply {
                    scoreLocalDynamicsRb.isChecked = true
                    scoreLocalDynamicsRb.setBackgroundResource(DrawableRes.bg_left_rb)
                    scoreLocalDynamicsRb.setTextColor(resources.getColor(ColorIds.black_90))
                    scoreLocalStaticRb.setBackgroundResource(0)
                    scoreLocalStaticRb.setTextColor(resources.getColor(ColorIds.black_60))
                }
            }
        }
        filterType = mediaType
    }

    /**
     * 展开搜索栏
     */
    private fun expandSearchBar() {
        // The grid drops to two columns in every orientation, and the button swaps its icon for
        // the hide-search text.
        searchShown = true
        layoutManager?.spanCount = 2
        viewBinding.scoreLocalShowOrHideSearchBtn.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null, null
        )
        viewBinding.scoreLocalShowOrHideSearchBtn.text = getText(AppStrings.hide_search)

        if (isPortrait()) {
            // In portrait the list container shrinks to x950 to make room for the search area.
            val layoutParams = viewBinding.container.layoutParams
            layoutParams.height =
                resources.getDimensionPixelOffset(DimensionIds.x950)
            viewBinding.container.layoutParams = layoutParams
        }
        // The history view is refreshed on every opening; the first opening does it again after
        // loading from storage.
        viewBinding.scoreLocalSearchHistoryView.setHistoryData(searchHistory)
        viewBinding.scoreLocalSearchHistoryEmptyTipTv.visibility =
            if (searchHistory?.isNotEmpty() == true) View.GONE else View.VISIBLE
        // 已经打开过搜索栏
        if (searchHistoryLoaded) {
            // Later openings only show the container, because the keyboard binding and stored
            // history were set up the first time.
            viewBinding.searchContainer.visibility = View.VISIBLE
            return
        }

        viewBinding.searchContainer.visibility = View.VISIBLE
        // Done only once, since the early return above skips it on later openings.
        viewBinding.searchKeyBoardView.bindActivity(this)

        // 获取搜索历史
        val kvHistory = MMKV.defaultMMKV().decodeString("kv_search_history")
        searchHistory = ArrayList()
        val gson = Gson()
        val list = gson.fromJson(kvHistory, ArrayList::class.java)
        list?.let {
            for (history in it) {
                searchHistory?.add(history.toString())
            }
        }
        viewBinding.scoreLocalSearchHistoryView.setHistoryData(searchHistory)
        viewBinding.scoreLocalSearchHistoryEmptyTipTv.visibility =
            if (searchHistory?.isNotEmpty() == true) View.GONE else View.VISIBLE
        // The keyboard view reports through FragmentCallback. setLoading focuses and shows the
        // system keyboard or unfocuses and hides it, showError appends text, onCancel runs the
        // search, updateEntry replaces trailing characters and delete removes the last one.
        viewBinding.searchKeyBoardView.setKeyBoardEvent(object : FragmentCallback {
            override fun setLoading(loading: Boolean) {
                if (loading) {
                    viewBinding.searchEt.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        requestFocus()
                    }
                    toggleKeyboard(true)
                } else {
                    viewBinding.searchEt.apply {
                        isFocusable = false
                        isFocusableInTouchMode = false
                    }
                    toggleKeyboard(false)
                }
            }

            override fun showError(text: String) {
                viewBinding.searchEt.append(text)
            }

            override fun onCancel() {
                performSearch()
            }

            // Example: with "wo n" in the field, standardCount 1 and text "ni", one character is
            // removed to give "wo " and then "ni" is appended to give "wo ni". If standardCount is
            // larger than the length, nothing is deleted but the text is still appended.
            override fun updateEntry(text: String, standardCount: Int) {
                // 删除末尾 standardCount 个字符
                if (viewBinding.searchEt.text.length - standardCount >= 0) {
                    viewBinding.searchEt.text.delete(
                        viewBinding.searchEt.text.length - standardCount,
                        viewBinding.searchEt.text.length
                    )

                }

                // 追加新内容
                viewBinding.searchEt.append(text)
            }

            override fun delete() {
                // Guarded so an empty field is left alone.
                if (viewBinding.searchEt.length() > 0) {
                    viewBinding.searchEt.text.delete(
                        viewBinding.searchEt.length() - 1, viewBinding.searchEt.length()
                    )
                }
            }

        })
        // Set last, so every later opening takes the early return above.
        searchHistoryLoaded = true
    }

    /**
     * 重置搜索栏
     */
    private fun resetSearchBar() {
        // Restores the closed layout: hidden search container, orientation-based span count, the
        // search icon and label, and in portrait the taller x1956 container.
        searchShown = false
        viewBinding.searchContainer.visibility = View.GONE
        layoutManager?.spanCount = if (isPortrait()) 2 else 3
        val drawable =
            ContextCompatHelper.getDrawable(this@ScoreLocalActivity, DrawableRes.ic_search)
        drawable?.apply {
            setBounds(
                0,
                0,
                resources.getDimensionPixelOffset(DimensionIds.y60),
                resources.getDimensionPixelOffset(DimensionIds.y60)
            )
        }
        viewBinding.scoreLocalShowOrHideSearchBtn.setCompoundDrawables(drawable, null, null, null)
        viewBinding.scoreLocalShowOrHideSearchBtn.text = "搜索"
        if (isPortrait()) {
            val layoutParams = viewBinding.container.layoutParams
            layoutParams.height =
                resources.getDimensionPixelOffset(DimensionIds.x1956)
            viewBinding.container.layoutParams = layoutParams
        }
    }

    /**
     * 切换键盘是否显示
     */
    private fun toggleKeyboard(show: Boolean) {
        // show requests the keyboard for searchEt, and false hides it from searchEt's window.
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            imm.showSoftInput(viewBinding.searchEt, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(viewBinding.searchEt.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onStop() {
        super.onStop()
        // History is written at every stop; nothing is written if the bar was never opened and the
        // list is still null.
        persistSearchHistory()
    }
}
