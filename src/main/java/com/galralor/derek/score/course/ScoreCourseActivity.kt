/*
 * Shows a paged grid of online courses filtered by a type id plus an optional acronym or name,
 * with a search panel that takes input from a custom keyboard view and keeps a search history.
 * Every query goes through viewModel.setSearchParams(typeId, acronymStr, nameStr). The view
 * model's paging data is submitted to the adapter. The adapter's load states are mapped back into
 * viewModel.typeResult, which drives the page-state layout, and also close the refresh layout's
 * spinners. The history is read from MMKV as a JSON string list when the panel opens and written
 * back in onStop. initView must run initRecyclerView before showSearchBar so the layout manager
 * exists when the span count is set.
 */
package com.galralor.derek.score.course

import course.adapter.CourseInfoAdapter
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ScaleTouchHelper
import com.google.gson.Gson
import com.galralor.derek.score.base.app.BaseApplication
import com.galralor.derek.score.base.fragment.FragmentCallback
import com.galralor.derek.score.base.view.pagestates.PageStateLayoutView
import com.galralor.derek.score.course.activity.CourseDetailsActivity
import com.galralor.derek.score.course.entity.CourseInfo
import com.galralor.derek.score.course.viewmodel.CourseSearchViewModel
import com.galralor.derek.score.player.activity.BasePlayerActivity
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat as ContextCompatHelper
import course.binding.ScoreCourseBinding
import app.errors.ApiException
import log.AppLog
import org.greenrobot.eventbus.EventBus
import pagestate.PageState
import app.toast.ToastManager

class ScoreCourseActivity : BasePlayerActivity<ScoreCourseBinding>(), View.OnClickListener {
    // 在线教程列表搜索条件缺省
    private val TYPE_ID_IDEAL = "999999999999999999"
    /**
     * Title suffix used when the intent has no type name.
     */
    private val TYPE_NAME_IDEAL = "全部"

    private var viewModel: CourseSearchViewModel? = null
    private var adapter: CourseInfoAdapter? = null
    private var gridLayoutManager: GridLayoutManager? = null

    private var isSearchInitialized: Boolean = false
    /**
     * Chooses which branch the show/hide button takes in onClick.
     */
    private var isSearchShowing: Boolean = false
    /**
     * Stays null until showSearchBar loads it, so addSearchHistory does nothing before then.
     * Newest entries come first, and the list holds at most 10.
     */
    private var searchHistory: ArrayList<String>? = null
    /**
     * After performSearch exactly one of acronymStr and nameStr is non-null. An empty query fails
     * the letters-only regex, so nameStr becomes "".
     */
    private var acronymStr: String? = null
    private var nameStr: String? = null

    private val tag = "ScoreCourseActivity"

    // 搜索教程类型，缺省是全部
    private var typeId: String = TYPE_ID_IDEAL

    /**
     * Moves a repeated term to the front instead of adding a duplicate. When the list is full (10
     * entries) the oldest is dropped first, so an insert brings it back to 10. A repeated term is
     * removed first, leaving 9, so nothing is trimmed.
     */
    private fun addSearchHistory(searchStr: String) {
        if (searchHistory != null && searchHistory!!.contains(searchStr)) {
            searchHistory?.remove(searchStr)
        }
        if (searchHistory != null && searchHistory!!.size >= 10) {
            searchHistory?.removeLast()
        }
        searchHistory?.add(0, searchStr)
    }

    /**
     * Letters-only input is sent as an acronym, anything else as a name. For example, "abc" sets
     * acronymStr and "ab1" sets nameStr. The keyboard is hidden and the query is sent even when
     * empty, but only non-empty queries enter the history.
     */
    private fun performSearch() {
        binding?.searchEdit?.apply {
            val searchStr = text.toString().trim()
            if (searchStr.matches(Regex("^[a-zA-Z]+$"))) {
                acronymStr = searchStr
                nameStr = null
            } else {
                acronymStr = null
                nameStr = searchStr
            }

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)

            if (searchStr.isNotEmpty()) {
                addSearchHistory(searchStr)
            }

            viewModel?.setSearchParams(typeId, acronymStr, nameStr)
        }
    }

    /**
     * Undoes showSearchBar: hides the panel, sets the span count back to 2 in portrait or 3 in
     * landscape, restores the search icon and label, and in portrait sets the container to its
     * taller x1956 height.
     */
    private fun resetSearchBar() {
        binding?.apply {
            isSearchShowing = false
            searchPanel.visibility = View.GONE
            gridLayoutManager?.spanCount = if (isPortrait()) 2 else
                3
            // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be
            // set to the y60 size first.
            val drawableUp =
                ContextCompatHelper.getDrawable(this@ScoreCourseActivity, R.drawable.ic_search_white)
            drawableUp?.setBounds(
                0, 0, resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.y60),
                resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.y60)
            )
            scoreCourseShowOrHideSearchBtn.setCompoundDrawables(drawableUp, null, null, null)
            scoreCourseShowOrHideSearchBtn.text = resources.getText(com.galralor.derek.score.course.R.string.search)
            if (isPortrait()) {
                val params: ViewGroup.LayoutParams = searchContainer.layoutParams
                // 设置控件高度
                params.height = resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.x1956)
                searchContainer.layoutParams = params
            }
        }
    }

    private fun initRecyclerView() {
        binding?.apply {
            adapter = CourseInfoAdapter()
            gridLayoutManager = GridLayoutManager(this@ScoreCourseActivity,
                if (isPortrait()) 2 else 3)
            gridLayoutManager?.orientation = RecyclerView.VERTICAL
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.adapter = adapter
            // Opens the details screen with a CourseInfo built from four fields of the clicked
            // item.
            adapter?.onItemClickListener = { _, itemData ->
                Intent(this@ScoreCourseActivity, CourseDetailsActivity::class.java).apply {
                    putExtra("intent_course_info_params", CourseInfo(itemData.id,
                        itemData.number, itemData.authorName, itemData.isSubs))
                    startActivity(this)
                }
            }

            // The first refresh on an empty adapter shows the loading page. Once refresh is
            // NotLoading, the second check overrides the first: EMPTY when the adapter has no
            // items, CONTENT otherwise. finishRefresh runs on every callback except an empty,
            // loading first page.
            adapter?.addLoadStateListener { loadState ->
                if (adapter?.itemCount == 0 && loadState.source.refresh is LoadState.Loading) {
                    viewModel?.typeResult?.value = PageState(PageStateLayoutView.PageState.ING)
                } else {
                    viewModel?.typeResult?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    binding?.refreshLayout?.finishRefresh()
                }
                if (loadState.source.refresh is LoadState.NotLoading) {
                    if (adapter?.itemCount == 0) {
                        viewModel?.typeResult?.value = PageState(PageStateLayoutView.PageState.EMPTY)
                    } else {
                        viewModel?.typeResult?.value = PageState(PageStateLayoutView.PageState.CONTENT)
                    }
                }
                // 关闭加载动画
                if (loadState.append !is LoadState.Loading) {
                    binding?.refreshLayout?.finishLoadMore()
                }
                // Show "no more data" once the end of the list is reached
                if (loadState.append is LoadState.NotLoading &&
                    (loadState.append as LoadState.NotLoading).endOfPaginationReached) {
                    // The refresh layout switches to its no-more-data footer only when paging
                    // reports the end of the list.
                    binding?.refreshLayout?.finishLoadMoreWithNoMoreData()
                }

                // Takes the first error found in the order refresh, append, prepend. An
                // ApiException shows its errMsg, and any other error shows "Error: " followed by
                // its message.
                val errors = (loadState.source.refresh as? LoadState.Error) ?:
                (loadState.source.append as? LoadState.Error) ?:
                (loadState.source.prepend as? LoadState.Error)
                errors?.let {
                    binding?.refreshLayout?.finishLoadMore()
                    if (it.error is ApiException) {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage((it.error as ApiException).errMsg)
                    } else {
                        ToastManager.getInstance(BaseApplication.getInstance()).showMessage("Error: ${it.error.message}")
                    }
                }
            }
        }
    }

    /**
     * Retry calls initListener, which sends the current search parameters again.
     */
    private fun onErrorRetry() {
        initListener()
    }

    /**
     * Pull-to-refresh and load-more both send the same current parameters to the view model.
     */
    fun onRefreshCourses() {
        viewModel?.setSearchParams(typeId, acronymStr, nameStr)
    }

    fun onLoadMoreCourses() {
        viewModel?.setSearchParams(typeId, acronymStr, nameStr)
    }

    /**
     * The clear button is shown only while the field has text. The IME search action runs
     * performSearch and consumes the event; other actions return false and get default handling.
     */
    private fun initListeners() {
        binding?.searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                binding?.scoreCourseClear?.visibility = if (charSequence?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
        binding?.searchEdit?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Passes callbacks from the custom keyboard view to the search field. A loading state makes
     * the field focusable and shows the soft input, and the reverse hides it. showError appends
     * its text to the field, and onCancel runs performSearch.
     */
    private class SearchKeyboardListener(private val binding: ScoreCourseBinding,
                                         private val activity: ScoreCourseActivity
    ): FragmentCallback {
        override fun setLoading(loading: Boolean) {
            if (loading) {
                binding.searchEdit.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                activity.toggleSoftInput(true)
            } else {
                binding.searchEdit.apply {
                    isFocusable = false
                    isFocusableInTouchMode = false
                }
                activity.toggleSoftInput(false)
            }
        }

        override fun showError(error: String) {
            binding.searchEdit.append(error)
        }

        override fun onCancel() {
            activity.performSearch()
        }

        /**
         * Replaces the last pyCount characters with alphabet. For example, "abc" with pyCount 2
         * becomes "a" + alphabet. If pyCount exceeds the text length, nothing is deleted but
         * alphabet is still appended.
         */
        override fun updateEntry(alphabet: String, pyCount: Int) {
            if ((binding.searchEdit.text.length - pyCount) >= 0) {
                binding.searchEdit.text
                    .delete(binding.searchEdit.text.length - pyCount, binding.searchEdit.text.length)
            }
            binding.searchEdit.append(alphabet)
        }

        override fun delete() {
            // Backspace removes one trailing character and does nothing on an empty field.
            if (binding.searchEdit.length() > 0) {
                binding.searchEdit.text
                    .delete(binding.searchEdit.length() - 1, binding.searchEdit.length())
            }
        }
    }

    /**
     * Writes the history only when it is non-null and non-empty, so an empty or never-loaded list
     * leaves the stored value unchanged.
     */
    private fun saveSearchHistory() {
        // 保存搜索历史
        searchHistory?.apply {
            if (this.isNotEmpty()) {
                val jsonString = Gson().toJson(this)
                MMKV.defaultMMKV().encode("kv_search_history", jsonString)
            }
        }
    }

    /**
     * Forces a two-column grid, removes the icon, and in portrait shrinks the container to x950.
     * It then reloads the history and attaches a new keyboard listener each time it is called.
     */
    private fun showSearchBar() {
        binding?.apply {
            isSearchShowing = true
            gridLayoutManager?.spanCount = 2
            binding?.scoreCourseShowOrHideSearchBtn?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding?.scoreCourseShowOrHideSearchBtn?.text = resources.getText(com.galralor.derek.score.course.R.string.hide_search)
            if (isPortrait()) {
                val params: ViewGroup.LayoutParams = searchContainer.layoutParams
                // 设置控件高度
                params.height = resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.x950)
                searchContainer.layoutParams = params
            }

            // 加载搜索历史
            val jsonString = MMKV.defaultMMKV().decodeString("kv_search_history")
            // Replaces the in-memory list with the stored copy, so terms added since the last
            // onStop save are not kept. When nothing is stored, Gson returns null for a null
            // string and the list stays empty. Each item is stored as its toString.
            searchHistory = ArrayList<String>()
            (Gson().fromJson(jsonString, ArrayList::class.java) as? ArrayList<*>)?.forEach { item ->
                searchHistory?.add(item.toString())
            }

            binding?.searchPanel?.visibility = View.VISIBLE
            keyboardView.attachActivity(this@ScoreCourseActivity)
            keyboardView.setKeyBoardEvent(SearchKeyboardListener(this, this@ScoreCourseActivity))
            isSearchInitialized = true
        }
    }

    /**
     * Shows the soft input implicitly, or hides it with HIDE_NOT_ALWAYS, always against the search
     * field.
     */
    private fun toggleSoftInput(isShow: Boolean) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        binding?.searchEdit?.let {
            val imeSwitchStyle: Int
            if (isShow) {
                imeSwitchStyle = InputMethodManager.SHOW_IMPLICIT
                imm.showSoftInput(it, imeSwitchStyle)
            } else {
                imeSwitchStyle = InputMethodManager.HIDE_NOT_ALWAYS
                imm.hideSoftInputFromWindow(it.windowToken, imeSwitchStyle)
            }
        }
    }

    /**
     * Sets up the view model and its observers. Page states go to the page-state layout, and EMPTY
     * also sets the no-course text and hides the loading indicator. Each paging emission is
     * submitted to the adapter under the activity lifecycle.
     */
    override fun initData() {
        super.initData()
        viewModel = ViewModelProvider(this).get(CourseSearchViewModel::class.java)
        viewModel?.typeResult?.observe(this) {
            binding?.pageStateLayout?.showState(it)
            if (it.state == PageStateLayoutView.PageState.EMPTY) {
                binding?.pageStateLayout?.emptyView?.setContentText(resources.getString(
                    com.galralor.derek.score.course.R.string.no_type_course))
                binding?.pageStateLayout?.emptyView?.setLoadingVisible(false)
            }
        }
        viewModel?.resultPages?.observe(this) {
            adapter?.submitData(lifecycle, it)
        }

        // Picking a course type sends a request with only the new typeId. nameStr keeps the type's
        // name, though, so later refresh, load-more and retry calls send it as the name filter.
        searchCourseType.observe(this, {
            it?.let {
                typeId = it.id
                nameStr = it.name
                binding?.titleView?.text = "在线教程 - ${it.name}"
                AppLog.debugWithTag(tag, "updateTypeIdParams mTypeId=$typeId, mAcronymStr=$acronymStr, mNameStr=$nameStr")
                viewModel?.setSearchParams(typeId, null, null)
                searchDialog?.dismiss()
            }
        })
    }

    /**
     * Reads the type id and name from the intent, attaches the scale-touch effect and click
     * handlers, and sets the button icon. It then builds the list before calling showSearchBar,
     * which needs gridLayoutManager.
     */
    override fun initView() {
        binding?.apply {
            typeId = intent.getStringExtra("intent_type_id_params") ?: TYPE_ID_IDEAL
            val typeName = intent.getStringExtra("intent_type_name_params") ?: TYPE_NAME_IDEAL
            titleView.text = "在线教程 - $typeName"
            ScaleTouchHelper.attachScaleTouch(scoreCourseBackIv)
            ScaleTouchHelper.attachScaleTouch(scoreCourseShowOrHideSearchBtn)
            ScaleTouchHelper.attachScaleTouch(scoreCourseClear)

            scoreCourseBackIv.setOnClickListener(this@ScoreCourseActivity)
            scoreCourseShowOrHideSearchBtn.setOnClickListener(this@ScoreCourseActivity)
            scoreCourseClear.setOnClickListener(this@ScoreCourseActivity)

            pageStateLayout.setErrorStateRetryListener { onErrorRetry() }
            refreshLayout.setOnRefreshListener { onRefreshCourses() }
            refreshLayout.setOnLoadMoreListener { onLoadMoreCourses() }

            val drawableUp = ContextCompatHelper.getDrawable(this@ScoreCourseActivity, R.drawable.ic_search_white)
            drawableUp?.setBounds(0, 0, resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.y60),
                resources.getDimensionPixelOffset(com.galralor.derek.score.base.R.dimen.y60))
            scoreCourseShowOrHideSearchBtn.setCompoundDrawables(drawableUp, null, null, null)
        }
        initRecyclerView()
        initListeners()
        showSearchBar()
    }

    /**
     * Sends the first query with the intent's type and no search text.
     */
    override fun initListener() {
        viewModel?.setSearchParams(typeId, acronymStr, nameStr)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.scoreCourseBackIv -> {
                finish()
            }
            // Toggles the panel, using isSearchShowing to decide the direction.
            R.id.scoreCourseShowOrHideSearchBtn -> {
                if (!isSearchShowing) {
                    showSearchBar()
                } else {
                    resetSearchBar()
                }
            }
            R.id.scoreCourseClear -> {
                binding?.searchEdit?.setText("")
            }
        }
    }

    /**
     * Resets the search bar and reapplies the root constraints from the layout resource. It then
     * copies the search panel's constraints from a newly inflated binding, which resolves them
     * against the new configuration's resources, and applies them to the live panel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        resetSearchBar()
        binding?.let { currentBinding ->
            ConstraintSet().apply {
                clone(this@ScoreCourseActivity, R.layout.activity_score_course)
                applyTo(currentBinding.root)
            }

            val constraintSet = ConstraintSet().apply {
                val tempBinding = ScoreCourseBinding.inflate(layoutInflater)
                clone(tempBinding.searchPanel)
            }

            constraintSet.applyTo(currentBinding.searchPanel)
        }
        // The span count is set again to match the new orientation: 2 in portrait, 3 in landscape.
        gridLayoutManager?.spanCount = if (isPortrait()) 2 else
            3
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // The history is saved before unregistering, each time the activity stops.
        saveSearchHistory()
        EventBus.getDefault().unregister(this)
    }
}
