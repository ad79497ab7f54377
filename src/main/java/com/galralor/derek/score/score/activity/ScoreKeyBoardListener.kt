/*
 * Connects the search panel's custom keyboard to the search field of ScoreDetailsActivity.
 * setLoading switches focus and the soft keyboard, showError appends typed text, updateEntry
 * replaces the tail of the text, delete removes the last character, and onCancel runs the
 * activity's search.
 */
package com.galralor.derek.score.score.activity

import com.galralor.derek.score.base.fragment.FragmentCallback
import app.score.binding.ScoreDetailsBinding

//搜索键盘的事件回调
class ScoreKeyBoardListener(
    private val binding: ScoreDetailsBinding,
    private val activity: ScoreDetailsActivity
) :
    FragmentCallback {

    override fun setLoading(visible: Boolean) {
        if (visible) {
            binding!!.searchEditText.isFocusable = true
            binding.searchEditText.isFocusableInTouchMode = true
            binding.searchEditText.requestFocus()
            //弹出软键盘
            activity.setSoftInputVisible(true)
        } else {
            binding!!.searchEditText.isFocusable = false
            binding.searchEditText.isFocusableInTouchMode = false
            //隐藏软键盘
            activity.setSoftInputVisible(false)
        }
    }

    override fun showError(message: String) {
        binding?.searchEditText?.append(message)
    }

    override fun onCancel() {
        activity.performSearch()
    }

    override fun updateEntry(name: String, delIndex: Int) {
        // For example, "ABC" with delIndex 2 and name "X" gives "AX"; if delIndex exceeds the
        // length, nothing is removed and name is simply appended.
        if (binding!!.searchEditText.text.length - delIndex >= 0) {
            binding.searchEditText.text.delete(
                binding.searchEditText.text.length - delIndex,
                binding.searchEditText.text.length
            )
        }
        binding.searchEditText.append(name)
    }

    override fun delete() {
        if (binding!!.searchEditText.length() > 0) {
            binding.searchEditText.text.delete(
                binding.searchEditText.length() - 1,
                binding.searchEditText.length()
            )
        }
    }
}
