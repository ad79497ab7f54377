/*
 * Shows a full-screen picker of twelve keys in two six-column grids: one grid highlights the
 * current key and is built read-only, and the other is where the user picks a target key. A caller
 * passes the current key name to setPitch. On first use setPitch fills both lists, then highlights
 * the matching key and clears any target choice. Picking a target asks PitchRatios for a ratio
 * between the two key names and passes it to the listener set by setOnPitchChangedListener. The
 * reset icon clears the target choice and reports 1 when one had been set.
 */
package com.galralor.derek.score.player.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import animation.ScaleTouchHelper
import com.galralor.derek.score.player.adapter.PlayerDialogAdapter
import app.ui.binding2.DialogPitchBinding
import log.AppLog
import app.music.PitchRatios
import app.resources.AppStyles

class PitchDialog(context: Context) : Dialog(context, AppStyles.CustomDialogTheme) {

    /**
     * Set once from init through initView; setupRecyclerViews returns early if it is still null.
     */
    private var binding: DialogPitchBinding? = null
    private var keyAdapter: PlayerDialogAdapter? = null
    /**
     * Filled once by populateItems and passed to keyAdapter through replaceItems; updateSelection
     * flips the isSelect flags of these same objects and then notifies the changed rows.
     */
    private var keyItems: ArrayList<PlayerDialogAdapter.PlayerDialogData> = ArrayList()
    private var altKeyAdapter: PlayerDialogAdapter? = null
    private var altKeyItems: ArrayList<PlayerDialogAdapter.PlayerDialogData> = ArrayList()
    /**
     * Row of the current key in keyItems, or -1 until setPitch has run.
     */
    private var selectedIndex: Int = -1
    /**
     * -1 means no source key yet. notifyPitchChanged does nothing until both this and
     * altKeyClickIndex are non-negative.
     */
    private var keyClickIndex: Int = -1
    private var altKeyClickIndex: Int = -1
    /**
     * Key name given to setPitch. notifyPitchChanged uses this name as the source key, not the
     * name at keyClickIndex.
     */
    private var pitch: String = ""
    private var onPitchChanged: ((Float) -> Unit)? = null

    init {
        initView()
    }

    /**
     * Needs both a source key and a target row. If ratioBetween gives null for the pair, 1f is
     * sent, so the listener always receives a number.
     */
    private fun notifyPitchChanged() {
        if (keyClickIndex == -1) return
        if (altKeyClickIndex == -1) return
        val fromKey = pitch
        val toKey = altKeyItems[altKeyClickIndex].name
        val ratio = PitchRatios.ratioBetween(fromKey, toKey) ?: 1f
        AppLog.debug("changePitchParams:" + ratio)
        onPitchChanged?.invoke(ratio)
    }

    private fun initView() {
        // A tap anywhere on the root closes the dialog, as the close icon does. The reset icon
        // highlights the current key again and clears the target row.
        binding = DialogPitchBinding.inflate(layoutInflater).also { 
            setContentView(it.root)
            it.root.setOnClickListener { dismiss() }
            ScaleTouchHelper.attachScaleTouch(it.resetIv)
            ScaleTouchHelper.attachScaleTouch(it.closeIv)
            it.resetIv.setOnClickListener { updateSelection() }
            it.closeIv.setOnClickListener { dismiss() }
        }
        
        // The window is transparent and fills the screen. FLAG_DIM_BEHIND is set with a dim amount
        // of 0, so nothing behind the dialog is darkened.
        window?.let { window ->
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes.dimAmount = 0f
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        
        // The adapters are built here during init, so populateItems, which runs later from
        // setPitch, has adapters to hand its lists to.
        setupRecyclerViews()
    }

    private fun setupRecyclerViews() {
        val binding = binding ?: return
        
        keyAdapter = PlayerDialogAdapter().apply {
            setReadOnly(true)
        }
        // Six columns, so the twelve keys fill two rows.
        binding.originalPitchRecyclerView.layoutManager = GridLayoutManager(context, 6)
        binding.originalPitchRecyclerView.adapter = keyAdapter
        keyAdapter?.setOnSelectListener { position ->
            keyClickIndex = position
            notifyPitchChanged()
        }
        
        altKeyAdapter = PlayerDialogAdapter()
        binding.pitchRecyclerView.layoutManager = GridLayoutManager(context, 6)
        binding.pitchRecyclerView.adapter = altKeyAdapter
        altKeyAdapter?.setOnSelectListener { position ->
            altKeyClickIndex = position
            notifyPitchChanged()
        }

        // Disable item animations
        binding.originalPitchRecyclerView.itemAnimator = null
        binding.pitchRecyclerView.itemAnimator = null
    }

    /**
     * Highlights the row at selectedIndex, clears every target highlight and notifies only the
     * affected rows. lastSelectedIndex starts at 0, so when no row was highlighted before, row 0
     * is refreshed along with the new one. For example, the first setPitch that matches row 3
     * notifies rows 0 and 3.
     */
    private fun updateSelection() {
        // Update key selection
        var lastSelectedIndex = 0
        var index = 0
        keyItems.forEach {
            if (it.isSelect) {
                lastSelectedIndex = index
            }
            it.isSelect = index == selectedIndex
            index += 1
        }
        if (lastSelectedIndex != selectedIndex) {
            keyAdapter?.notifyItemChanged(lastSelectedIndex)
            keyAdapter?.notifyItemChanged(selectedIndex)
        }
        
        // Update alt key selection
        var lastAltKeyIndex = -1
        index = 0
        // Clears every target row. lastAltKeyIndex keeps the last row that had been set, so only
        // that row is redrawn.
        altKeyItems.forEach {
            if (it.isSelect) {
                lastAltKeyIndex = index
            }
            it.isSelect = false
            index += 1
        }
        if (lastAltKeyIndex != -1) {
            altKeyAdapter?.notifyItemChanged(lastAltKeyIndex)
        }
        // Reset the pitch ratio when an alt key had been selected
        if (lastAltKeyIndex != -1) {
             onPitchChanged?.invoke(1.0f)
        }
    }
    
    fun setOnPitchChangedListener(listener: (Float) -> Unit) {
        onPitchChanged = listener
    }

    /**
     * The first call fills both lists. Names must match exactly; with no match the first row is
     * used, and with duplicates the last match wins. For example, "F调" matches row 5.
     */
    fun setPitch(pitch: String) {
        this.pitch = pitch
        if (keyItems.isEmpty()) {
            populateItems()
        }
        var foundIndex = 0
        keyItems.forEachIndexed { index, it ->
            if (it.name == pitch) {
                foundIndex = index
            }
        }
        selectedIndex = foundIndex
        // keyClickIndex is set as well, so a later target pick can compute a ratio without any tap
        // on the source grid.
        keyClickIndex = foundIndex
        updateSelection()
    }

    /**
     * Both lists get the same twelve names in the same order, so a row index means the same key in
     * either grid. The isEmpty check in setPitch keeps this to a single run.
     */
    private fun populateItems() {
        keyItems.addAll(arrayListOf(
            PlayerDialogAdapter.PlayerDialogData("C调", false),
            PlayerDialogAdapter.PlayerDialogData("降D", false),
            PlayerDialogAdapter.PlayerDialogData("D调", false),
            PlayerDialogAdapter.PlayerDialogData("降E", false),
            PlayerDialogAdapter.PlayerDialogData("E调", false),
            PlayerDialogAdapter.PlayerDialogData("F调", false),
            PlayerDialogAdapter.PlayerDialogData("降G", false),
            PlayerDialogAdapter.PlayerDialogData("G调", false),
            PlayerDialogAdapter.PlayerDialogData("降A", false),
            PlayerDialogAdapter.PlayerDialogData("A调", false),
            PlayerDialogAdapter.PlayerDialogData("降B", false),
            PlayerDialogAdapter.PlayerDialogData("B调", false)))
        altKeyItems.addAll(arrayListOf(
            PlayerDialogAdapter.PlayerDialogData("C调", false),
            PlayerDialogAdapter.PlayerDialogData("降D", false),
            PlayerDialogAdapter.PlayerDialogData("D调", false),
            PlayerDialogAdapter.PlayerDialogData("降E", false),
            PlayerDialogAdapter.PlayerDialogData("E调", false),
            PlayerDialogAdapter.PlayerDialogData("F调", false),
            PlayerDialogAdapter.PlayerDialogData("降G", false),
            PlayerDialogAdapter.PlayerDialogData("G调", false),
            PlayerDialogAdapter.PlayerDialogData("降A", false),
            PlayerDialogAdapter.PlayerDialogData("A调", false),
            PlayerDialogAdapter.PlayerDialogData("降B", false),
            PlayerDialogAdapter.PlayerDialogData("B调", false)))
        
        // Notify adapters
        keyAdapter?.replaceItems(keyItems)
        altKeyAdapter?.replaceItems(altKeyItems)
    }
}
