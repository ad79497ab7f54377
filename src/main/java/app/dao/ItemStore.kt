package app.dao

import com.galralor.derek.score.base.db.table.DemandScoreTable

/** The saved performance playlist (DemandScoreTable), one row per position, in position order. */
interface ItemStore {

    fun clear()

    /** Adds rows; a position already stored makes it throw. */
    fun addAll(demandScore: List<DemandScoreTable>)

    /** Replaces every stored row with items; DemandScoreDaoImpl runs it in one transaction. */
    fun removeAll(items: List<DemandScoreTable>) {
        clear()
        addAll(items)
    }

    fun getAll(): List<DemandScoreTable>
}
