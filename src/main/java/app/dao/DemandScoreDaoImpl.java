/*
 * Stores DemandScoreTable rows, each a position, a playing flag and a media value kept in a string
 * column. Writes go through two insertion adapters, a deletion adapter and a shared DELETE
 * statement, all built once in the constructor; getAll reads every row back in position order. A
 * single MediaInfoConverter instance serves both insert adapters and getAll, turning the media
 * value into its stored string and back. clear, addAll and removeAll each do their work inside one
 * transaction on __db.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import com.galralor.derek.score.base.db.table.DemandScoreTable;
import com.galralor.derek.score.base.db.table.MediaInfoConverter;
import com.galralor.derek.score.base.db.table.MediaInfoTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DemandScoreDaoImpl implements ItemStore {
    public final RoomDatabase __db;

    /**
     * INSERT OR REPLACE variant: on a key conflict the stored row is replaced.
     */
    public final EntityInsertionAdapter<DemandScoreTable> __insertionAdapterOfDemandScoreTable;

    /**
     * INSERT OR ABORT variant, the one addAll uses: a conflict aborts the statement with an
     * exception.
     */
    public final EntityInsertionAdapter<DemandScoreTable> __insertionAdapterOfDemandScoreTable_1;

    /**
     * Deletes by position alone.
     */
    public final EntityDeletionOrUpdateAdapter<DemandScoreTable> __deletionAdapterOfDemandScoreTable;

    /**
     * Prepared once and handed out through acquire and release; the statement takes no arguments.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * One converter instance, reused for every row written and read.
     */
    public final MediaInfoConverter converter = new MediaInfoConverter();

    public DemandScoreDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDemandScoreTable = new EntityInsertionAdapter<DemandScoreTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DemandScoreTable` (`position`,`is_playing`,`media_info`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DemandScoreTable entity) {
                statement.bindLong(1, entity.getPosition());
                final int _tmp;
                // The flag is stored as 1 for true and 0 for false.
                _tmp = entity.isPlaying() ? 1 : 0;
                statement.bindLong(2, _tmp);
                // The converter's string may be null, which is then stored as SQL NULL.
                final String _tmp_1 = converter.fromMediaInfo(entity.getMediaInfo());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
        this.__insertionAdapterOfDemandScoreTable_1 = new EntityInsertionAdapter<DemandScoreTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR ABORT INTO `DemandScoreTable` (`position`,`is_playing`,`media_info`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DemandScoreTable entity) {
                statement.bindLong(1, entity.getPosition());
                final int _tmp;
                _tmp = entity.isPlaying() ? 1 : 0;
                statement.bindLong(2, _tmp);
                final String _tmp_1 = converter.fromMediaInfo(entity.getMediaInfo());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
        this.__deletionAdapterOfDemandScoreTable = new EntityDeletionOrUpdateAdapter<DemandScoreTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `DemandScoreTable` WHERE `position` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final DemandScoreTable entity) {
                // Only position is bound, so the other fields of the entity do not affect which
                // row is removed.
                statement.bindLong(1, entity.getPosition());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM demandscoretable";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes every row. The shared statement is taken before beginTransaction() and released in finally
     * after endTransaction(), so it goes back even when execution throws.
     */
    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed; clear ignores it.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * A position already present makes the OR ABORT insert throw. setTransactionSuccessful() is then
     * skipped, while endTransaction() still runs.
     */
    @Override
    public void addAll(final List<DemandScoreTable> demandScore) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The ABORT adapter, not the REPLACE one, so a duplicate fails the whole batch instead
            // of overwriting. An empty list commits a transaction that writes nothing.
            __insertionAdapterOfDemandScoreTable_1.insert(demandScore);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the ItemStore default body inside one transaction so all removals share it.
     */
    @Override
    public void removeAll(final List<DemandScoreTable> items) {
        __db.beginTransaction();
        try {
            // ItemStore.DefaultImpls holds the interface's default body; this instance is passed
            // in as its receiver.
            ItemStore.DefaultImpls.removeAll(this, items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DemandScoreTable> getAll() {
        // The aliased select list fixes the positions 0 to 2 used below, and rows come back
        // ordered by position.
        final String _sql = "SELECT `demandscoretable`.`position` AS `position`, `demandscoretable`.`is_playing` AS `is_playing`, `demandscoretable`.`media_info` AS `media_info` FROM demandscoretable ORDER BY position ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread and returns an open cursor; the finally block closes it and
        // gives the pooled statement back, even when mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPosition = 0;
            final int _cursorIndexOfIsPlaying = 1;
            final int _cursorIndexOfMediaInfo = 2;
            final List<DemandScoreTable> _result = new ArrayList<DemandScoreTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DemandScoreTable _item;
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final boolean _tmpIsPlaying;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsPlaying);
                // Any nonzero is_playing reads as true, so a stored 2 would also read as true.
                _tmpIsPlaying = _tmp != 0;
                final MediaInfoTable _tmpMediaInfo;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMediaInfo)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfMediaInfo);
                }
                // NULL text reaches toMediaInfo as null; what comes back for null is up to the
                // converter.
                _tmpMediaInfo = converter.toMediaInfo(_tmp_1);
                _item = new DemandScoreTable(_tmpPosition,_tmpIsPlaying,_tmpMediaInfo);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
