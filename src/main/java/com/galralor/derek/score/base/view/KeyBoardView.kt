/*
 * Shows a row of four tabs that choose which input panel fills the fragment container, and swaps
 * that panel through the host activity's fragment manager. Choosing a tab restyles the tab
 * buttons, switches the fragment and tells the callback whether loading is on. The panel fragments
 * are built the first time they are needed and then reused, and each gets the callback when it is
 * created. attachActivity must come before any switching, because no transaction is made without
 * an activity; it also shows the keyboard, which starts on the letter tab.
 */
package com.galralor.derek.score.base.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import animation.ScaleTouchHelper
import app.resources.DrawableRes
import app.resources.IdRes
import app.resources.LayoutRes
import app.ui.binding.KeyboardBinding
import com.galralor.derek.score.base.fragment.FragmentCallback
import com.galralor.derek.score.base.fragment.HandwriteFragment
import com.galralor.derek.score.base.fragment.KeyboardFragment

class KeyBoardView : LinearLayout {
    companion object {
    }

    private lateinit var binding: KeyboardBinding

    /**
     * Current tab: 1 letters, 2 numbers, 3 system, 4 handwriting. The value -1 means no tab is
     * chosen yet, so the first setKeyType call always passes its change check.
     */
    private var keyType = -1
    /**
     * Host whose supportFragmentManager swaps the panels; it is null until attachActivity, and
     * while it is null switchFragment builds no transaction.
     */
    private var activity: FragmentActivity? = null
    /**
     * Panel fragments are created on first use and kept, so going back to a tab reuses the same
     * instance.
     */
    private var letterFragment: KeyboardFragment? = null
    private var numberFragment: KeyboardFragment? = null
    private var systemFragment: HandwriteFragment? = null
    /**
     * Handed to each panel fragment when it is created, and told through setLoading whether the
     * system tab is active.
     */
    private var keyBoardEvent: FragmentCallback? = null

    constructor(context: Context?) : super(context) {
        // Inflates layout_keyboard into this view and keeps the binding; all three constructors
        // run these same steps.
        binding = KeyboardBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_keyboard, this, true))
        keyType = -1
        initListeners()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = KeyboardBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_keyboard, this, true))
        keyType = -1
        initListeners()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = KeyboardBinding.bind(LayoutInflater.from(context).inflate(LayoutRes.layout_keyboard, this, true))
        keyType = -1
        initListeners()
    }

    fun attachActivity(activity: FragmentActivity) {
        this.activity = activity
        // Showing the keyboard selects the letter tab, and that is what first puts a fragment into
        // the container.
        showKeyboard(true)
    }

    private fun initListeners() {
        // Only the letter, number and system tabs get the press-scaling effect, while all four
        // tabs get click handlers.
        ScaleTouchHelper.attachScaleTouch(binding.letterRadio)
        ScaleTouchHelper.attachScaleTouch(binding.numberRadio)
        ScaleTouchHelper.attachScaleTouch(binding.systemRadio)
        binding.apply {
            letterRadio.setOnClickListener { setKeyType(1) }
            numberRadio.setOnClickListener { setKeyType(2) }
            systemRadio.setOnClickListener { setKeyType(3) }
            handwriteRadio.setOnClickListener { setKeyType(4) }
        }
    }

    /**
     * Replaces the container content with the panel for keyType: 1 gives letters, 2 numbers, and
     * any other value the handwriting fragment. Each fragment is built once with its type in the
     * fragment_keyboard_type argument. The two KeyboardFragments have their focusability toggled
     * so that only the shown one can take focus.
     */
    private fun switchFragment() {
        val fm = activity?.supportFragmentManager
        val ft = fm?.beginTransaction()
        when (keyType) {
            1 -> {
                if (letterFragment == null) {
                    val data = Bundle()
                    data.putInt("fragment_keyboard_type", 1)
                    letterFragment = KeyboardFragment().apply { arguments = data }
                    letterFragment?.setKeyBoardListener(keyBoardEvent)
                }
                letterFragment?.setFocusable(true)
                numberFragment?.setFocusable(false)
                // The !! holds because the block above creates the fragment whenever it is null.
                ft?.replace(IdRes.keyboardFragment, letterFragment!!)
            }

            2 -> {
                if (numberFragment == null) {
                    val data = Bundle()
                    data.putInt("fragment_keyboard_type", 2)
                    numberFragment = KeyboardFragment().apply { arguments = data }
                    numberFragment?.setKeyBoardListener(keyBoardEvent)
                }
                letterFragment?.setFocusable(false)
                numberFragment?.setFocusable(true)
                ft?.replace(IdRes.keyboardFragment, numberFragment!!)
            }

            else -> {
                // Type 4 and any other value besides 1 or 2 land here, and the handwriting
                // fragment always gets 4 in its arguments.
                if (systemFragment == null) {
                    val data = Bundle()
                    data.putInt("fragment_keyboard_type", 4)
                    systemFragment = HandwriteFragment().apply { arguments = data }
                    systemFragment?.setKeyBoardListener(keyBoardEvent)
                }
                letterFragment?.setFocusable(false)
                numberFragment?.setFocusable(false)
                ft?.replace(IdRes.keyboardFragment, systemFragment!!)
            }
        }
        // With no attached activity, ft is null and nothing is committed, but a fragment created
        // above is still kept for later.
        ft?.commit()
    }

    /**
     * A call with the current type returns at once, so a tab that is already selected is not
     * switched again. The chosen tab gets keyboard_normal_bg and the other three get the unused
     * selector. Tab 3 only changes backgrounds and sets loading to true, so the previous panel
     * stays in the container. Tabs 1, 2 and 4 swap the panel and set loading to false. A type
     * outside 1 to 4 is stored but changes nothing else.
     */
    fun setKeyType(type: Int) {
        if (keyType == type) return
        keyType = type
        when (type) {
            1 -> {
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_normal_bg)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.handwriteRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                switchFragment()
                keyBoardEvent?.setLoading(false)
            }

            2 -> {
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_normal_bg)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.handwriteRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                switchFragment()
                keyBoardEvent?.setLoading(false)
            }

            3 -> {
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_normal_bg)
                binding.handwriteRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                keyBoardEvent?.setLoading(true)
            }

            4 -> {
                binding.letterRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.numberRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.systemRadio.setBackgroundResource(DrawableRes.keyboard_unuse_focus_selector)
                binding.handwriteRadio.setBackgroundResource(DrawableRes.keyboard_normal_bg)
                switchFragment()
                keyBoardEvent?.setLoading(false)
            }
        }
    }

    /**
     * 设置按键是否可获取焦点，显示时默认切换到字母键盘
     */
    fun showKeyboard(show: Boolean) {
        // The container itself never takes focus; only the tab buttons follow show.
        binding.fragmentContainer.setFocusable(false)
        binding.systemRadio.setFocusable(show)
        binding.letterRadio.setFocusable(show)
        binding.numberRadio.setFocusable(show)
        binding.handwriteRadio.setFocusable(show)
        if (show) {
            // If the letter tab is already selected, setKeyType returns early, so the next line is
            // what gives the letter panel focus again.
            setKeyType(1)
            letterFragment?.setFocusable(true)
        } else {
            // Hiding takes focus away from both KeyboardFragments; the handwriting fragment is not
            // changed here.
            letterFragment?.setFocusable(false)
            numberFragment?.setFocusable(false)
        }
    }

    fun setKeyBoardEvent(listener: FragmentCallback?) {
        // Fragments created later read this field, and the letter and number fragments that
        // already exist are updated here.
        keyBoardEvent = listener
        numberFragment?.setKeyBoardListener(listener)
        letterFragment?.setKeyBoardListener(keyBoardEvent)
    }
}
