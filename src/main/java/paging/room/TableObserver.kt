/*
 * Calls a supplied callback whenever Room reports a change to any watched table; register adds it
 * to a database's invalidation tracker at most once per instance.
 */
package paging.room

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import java.util.concurrent.atomic.AtomicBoolean

internal class TableObserver(tables: Array<String>, private val onInvalidated: () -> Unit) :
    InvalidationTracker.Observer(tables) {

    private val registered = AtomicBoolean(false)

    override fun onInvalidated(tables: Set<String>) {
        onInvalidated()
    }

    // Adds this observer to the database only once.
    fun register(db: RoomDatabase) {
        if (registered.compareAndSet(false, true)) {
            db.invalidationTracker.addObserver(this)
        }
    }
}
