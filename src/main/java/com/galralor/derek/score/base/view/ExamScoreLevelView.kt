/*
 * Horizontal strip of exam score levels. setupLevels reads the labels from a string array
 * resource, wraps each in a LevelData, installs a new LevelAdapter with the isGrade flag, and
 * passes each level the adapter reports on to onLevelClickListener. Calling it again replaces both
 * the layout manager and the adapter.
 */
package com.galralor.derek.score.base.view

import adapters.LevelAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.AppArrays

class ExamScoreLevelView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var onLevelClickListener: ((level: Int) -> Unit)? = null
    fun setupLevels(isGrade: Boolean) {
        val levels = resources.getStringArray(AppArrays.exam_score_level)
        val data = ArrayList<LevelAdapter.LevelData>().also {
            var def = 0
            // def++ == 0 compares before incrementing, so labels [a, b, c] get the flags true,
            // false, false.
            levels.forEach { levelText ->
                it.add(LevelAdapter.LevelData(levelText, def++ == 0))
            }
        }

        this.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val levelAdapter = LevelAdapter().also {
            this.adapter = it
        }
        levelAdapter.setLevels(data, isGrade)
        levelAdapter.onLevelSelectedListener = {
            onLevelClickListener?.invoke(it)
        }
    }
}
