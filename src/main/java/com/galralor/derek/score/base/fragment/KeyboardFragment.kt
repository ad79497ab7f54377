/*
 * Shows an on-screen keyboard as a grid of keys in a RecyclerView. When the type is 1 it is a
 * 28-key letter layout on five columns; otherwise it is a 12-key digit layout on three columns.
 * initView reads the type from the arguments and builds the adapter and grid. initData then fills
 * the keys and routes presses to the FragmentCallback, so initView must run first or the null
 * adapter makes initData skip both steps. Focusability is kept in a field, so setFocusable works
 * both before and after the views exist.
 */
package com.galralor.derek.score.base.fragment

import adapters.KeyboardAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseBindingFragment
import app.ui.binding.KeyboardFragmentBinding
import app.resources.AppStrings

//1 for the letter keyboard, otherwise the digit keyboard
class KeyboardFragment : BaseBindingFragment<KeyboardFragmentBinding>() {
    /**
     * Built in initView; until then setFocusable only stores the value in focusable, and the
     * adapter picks it up when it is created.
     */
    private var keyboardAdapter: KeyboardAdapter? = null
    /**
     * Overwritten in initView from the "fragment_keyboard_type" argument, falling back to 1 when
     * there are no arguments or the key is absent.
     */
    var keyboardType: Int = 1
    private var keyBoardListener: FragmentCallback? = null
    private var focusable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initListener() {}

    override fun initView() {
        keyboardType = arguments?.getInt("fragment_keyboard_type") ?: 1
        binding?.let{
            keyboardAdapter = KeyboardAdapter().apply {
                focusable = this@KeyboardFragment.focusable
            }
            val layoutManager = GridLayoutManager(requireContext(),
                if(keyboardType == 1) 5 else 3)
            if(keyboardType == 1){
                layoutManager.setSpanSizeLookup(KeyboardSpanSizeLookup())
            }
           it.keyboardEntryList.layoutManager = layoutManager
           it.keyboardEntryList.adapter = keyboardAdapter
           // When the list itself gains focus, applyFocusLoss makes it non-focusable, so it cannot
           // take focus again afterwards.
           it.keyboardEntryList.setOnFocusChangeListener() { v, hasFocus ->
               applyFocusLoss(v, hasFocus)
            }
        }
    }

    override fun initData() {
        if(keyboardType == 1) {
            val keys = arrayListOf<String>(
                "A",
                "B",
                "C",
                "D",
                "E",

                "F",
                "G",
                "H",
                "I",
                "J",

                "K",
                "L",
                "M",
                "N",
                "O",

                "P",
                "Q",
                "R",
                "S",
                "T",

                "U",
                "V",
                "W",
                "X",
                "Y",

                resources.getString(AppStrings.delete),
                "Z",
                resources.getString(AppStrings.search),
            )
            keyboardAdapter?.setKeys(keys)
        }else{
            val keys = arrayListOf(
                "1",
                "2",
                "3",
                "4",
                "5",

                "6",
                "7",
                "8",
                "9",
                resources.getString(AppStrings.delete),

                "0",
                resources.getString(AppStrings.search),
            )
            keyboardAdapter?.setKeys(keys)
        }
        // Keys are matched by their label text. The delete label calls delete(), the search label
        // calls onCancel(), and any other key passes its text to showError. While no listener is
        // set, presses are ignored.
        keyboardAdapter?.onKeyClickListener = {
            if(it == resources.getString(AppStrings.delete)){
                keyBoardListener?.delete()
            }else if(it == resources.getString(AppStrings.search)){
                keyBoardListener?.onCancel()
            }else
                keyBoardListener?.showError(it)
        }
    }

    class KeyboardSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Positions 25 and 27 hold the delete and search keys in the letter list, so the last
            // row spans 2 + 1 + 2 = 5 columns; reordering the keys means moving these indexes too.
            return if (position == 25 || position == 27) 2 else 1
        }
    }

    /**
     * @param isFocusable applied to the adapter and to all child views of the key list.
     */
    fun setFocusable(isFocusable: Boolean) {
        focusable = isFocusable
        keyboardAdapter?.focusable = isFocusable
        binding?.let {
            // Only child views that are currently attached to the list are changed here.
            for (i in 0 until it.keyboardEntryList.childCount) {
                it.keyboardEntryList.getChildAt(i).isFocusable = isFocusable
            }
        }
    }

    fun setKeyBoardListener(keyBoardEvent: FragmentCallback?) {
        this.keyBoardListener = keyBoardEvent
    }

    companion object {
        /**
         * @param hasFocus 为true时取消该View的可获焦状态
         */
        private fun applyFocusLoss(v: View, hasFocus: Boolean) {
            if(hasFocus)
                v.isFocusable = false
        }
    }
}
