/*
 * Stores and reads MediaInfoTable rows through Room, on the RoomDatabase passed in at
 * construction. The constructor builds the write adapters and shared delete statements once, and
 * each write method wraps its statement in its own transaction that commits only if the statement
 * did not throw. Reads come in two forms. Some return a PagingSource that re-runs a SELECT in
 * LIMIT/OFFSET pages and is invalidated whenever mediainfotable changes. Others run a blocking
 * query, copy the cursor into a list and close it. Each method that returns MediaInfoTable rows
 * maps the same 25 columns into the entity constructor, in the order the insert binds them.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galralor.derek.score.base.db.table.MediaInfoTable;
import com.galralor.derek.score.base.entity.MediaTypeTypeIdCount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The instance keeps no mutable state: all fields are final and set once in the constructor. Every
 * blocking method calls assertNotSuspendingTransaction before it touches the database, so none of
 * them may be called from inside a suspending Room transaction.
 */
public final class MediaInfoDaoImpl implements MediaInfoDao {
    /**
     * The database that every transaction, query and shared statement here runs against. The same
     * instance is handed to each adapter and each paging source, so they all share one connection
     * pool and one invalidation tracker.
     */
    public final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement. insert(entity) and insert(list) acquire its compiled
     * statement, call bind once per entity, execute it and release it, so the statement is
     * compiled at most once while it is not in use elsewhere.
     */
    public final EntityInsertionAdapter<MediaInfoTable> __insertionAdapterOfMediaInfoTable;

    /**
     * Deletes by the number column only. handle and handleMultiple bind just getNumber, so two
     * entities with the same number but different other fields remove the same row.
     */
    public final EntityDeletionOrUpdateAdapter<MediaInfoTable> __deletionAdapterOfMediaInfoTable;

    /**
     * Holds a DELETE of every row with one courseNumber. Like any SharedSQLiteStatement it is
     * acquired, bound at index 1, executed and then released, as deleteAll does with
     * __preparedStmtOfDeleteAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCourseNumber;

    /**
     * Holds the DELETE with no WHERE clause that deleteAll runs. It has no placeholders, so
     * nothing is bound between acquire and execute.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only creates the statement holders. No SQL is compiled here: each createQuery runs when its
     * statement is first acquired, so constructing the DAO costs no database work.
     */
    public MediaInfoDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // The adapter keeps a reference to __db so that its acquire and release go through the
        // same database as the transactions opened in insert and insertList.
        this.__insertionAdapterOfMediaInfoTable = new EntityInsertionAdapter<MediaInfoTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The 25 ? marks match the 25 listed columns by position, and bind fills them 1 to
                // 25 in the same order. Adding a column means changing the list, the placeholder
                // count and bind together. OR REPLACE makes an incoming row that conflicts on the
                // primary key or a unique index delete the stored row first, so re-inserting a
                // known key overwrites every column instead of failing.
                return "INSERT OR REPLACE INTO `MediaInfoTable` (`id`,`number`,`name`,`mediaType`,`ossId`,`isCollect`,`isDownload`,`typeId`,`typeNumber`,`typeName`,`acronym`,`authorName`,`tag`,`pitchName`,`timeName`,`tempo`,`courseNumber`,`lessonName`,`coverUrl`,`isPurchase`,`isCharge`,`memberLockTag`,`sortNumber`,`isPlayScore`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each reference-typed value is checked before binding. bindString rejects null, and
            // unboxing a null Long or Integer for bindLong would throw NullPointerException, so a
            // missing value is written as SQL NULL instead.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final MediaInfoTable entity) {
                // Index 1 is id. A null id is stored as NULL and read back as null by every row
                // mapper below, never as an empty string.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNumber());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                // mediaType has no null branch. The read path rebuilds it as a plain int, so it is
                // always stored as a number, widened to long for bindLong. Every query below
                // filters on it.
                statement.bindLong(4, entity.getMediaType());
                if (entity.getOssId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getOssId());
                }
                // isCollect and isDownload are bound straight as numbers and read back with
                // getInt, so any int value survives the round trip, not only 0 and 1.
                statement.bindLong(6, entity.isCollect());
                statement.bindLong(7, entity.isDownload());
                // typeId, typeNumber, tempo, sortNumber and isPlayScore are boxed. Each null check
                // runs before unboxing into bindLong, so an absent value becomes NULL rather than
                // an exception.
                if (entity.getTypeId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.getTypeId());
                }
                if (entity.getTypeNumber() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getTypeNumber());
                }
                if (entity.getTypeName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTypeName());
                }
                if (entity.getAcronym() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getAcronym());
                }
                if (entity.getAuthorName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAuthorName());
                }
                if (entity.getTag() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getTag());
                }
                if (entity.getPitchName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPitchName());
                }
                if (entity.getTimeName() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getTimeName());
                }
                // tempo is an Integer bound as a long. Reading it back with getInt restores the
                // same value for anything that fits in an int.
                if (entity.getTempo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getTempo());
                }
                if (entity.getCourseNumber() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCourseNumber());
                }
                if (entity.getLessonName() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLessonName());
                }
                if (entity.getCoverUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getCoverUrl());
                }
                // isPurchase and isCharge, like isCollect and isDownload, are bound with no null
                // branch and come back as plain ints.
                statement.bindLong(20, entity.isPurchase());
                statement.bindLong(21, entity.isCharge());
                if (entity.getMemberLockTag() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getMemberLockTag());
                }
                // sortNumber is stored as a nullable number, but no query in this DAO orders by
                // it. Every row list here is sorted by updateTime instead.
                if (entity.getSortNumber() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.getSortNumber());
                }
                // isPlayScore has a null branch, unlike the other is- values. It can therefore
                // hold NULL as well as numbers, and the row mappers keep that NULL as a null
                // Integer.
                if (entity.isPlayScore() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.isPlayScore());
                }
                // updateTime is always bound as a number. It is the ORDER BY key of every query
                // here that returns MediaInfoTable rows, so the value written decides where a row
                // lands, newest first.
                statement.bindLong(25, entity.getUpdateTime());
            }
        };
        // The adapter type also serves updates. Here its query is a DELETE, so handle returns the
        // number of rows removed.
        this.__deletionAdapterOfMediaInfoTable = new EntityDeletionOrUpdateAdapter<MediaInfoTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Only number appears in the WHERE clause, so deletes match on number alone. An
                // entity with a null number binds NULL, and since = NULL is never true in SQL, it
                // deletes nothing.
                return "DELETE FROM `MediaInfoTable` WHERE `number` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final MediaInfoTable entity) {
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
            }
        };
        // Compiled on first acquire, like the insert and delete adapters. One compiled statement
        // can then be reused across calls while it is not in use.
        this.__preparedStmtOfDeleteByCourseNumber = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The single placeholder takes the course number. A null bound there matches no
                // rows, because courseNumber = NULL is never true.
                final String _query = "DELETE FROM mediainfotable WHERE courseNumber =?";
                return _query;
            }
        };
        // Built in the same lazy way as the statement above. deleteAll acquires it and releases it
        // after its transaction ends.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every row but keeps the table. Once the enclosing transaction commits,
                // any paging source over mediainfotable is invalidated, because they all observe
                // that table.
                final String _query = "DELETE FROM mediainfotable";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a String, a number or a boxed number that
     * SQLite stores directly, so no TypeConverter is needed here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes one entity in its own transaction. If the caller already holds a transaction, this
     * one nests inside it, and its change commits only when the outer transaction does.
     */
    @Override
    public void insert(final MediaInfoTable table) {
        // Fails with IllegalStateException when a suspending Room transaction is active, because
        // this blocking method may not run inside one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // OR REPLACE applies here. Inserting an entity whose key is already stored replaces
            // that row, so insert doubles as an update of all 25 columns.
            __insertionAdapterOfMediaInfoTable.insert(table);
            // Reached only if the insert did not throw. Without this mark, endTransaction below
            // would roll the insert back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed. It commits when marked
            // successful and rolls back otherwise, for example after a constraint error.
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction: either every element is inserted or replaced, or,
     * if any insert throws, none is kept. An empty list commits an empty transaction. If two
     * elements share a conflicting key, the later one in list order wins, because OR REPLACE runs
     * per element: with A then B both keyed x, row x ends up holding B's values.
     */
    @Override
    public void insertList(final List<MediaInfoTable> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and executes the one compiled statement once per element, in list order. The
            // order matters because of the replace rule above.
            __insertionAdapterOfMediaInfoTable.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row whose number equals table.getNumber(), inside its own transaction. Deleting
     * an entity that is not stored changes nothing and raises no error.
     */
    @Override
    public void delete(final MediaInfoTable table) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the count of deleted rows, 0 or more, but it is discarded here, so
            // the caller cannot tell whether a row existed.
            __deletionAdapterOfMediaInfoTable.handle(table);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each element's row inside one transaction. A failure partway through therefore also
     * rolls back the deletions already made for earlier elements.
     */
    @Override
    public void deleteList(final List<MediaInfoTable> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per element and sums the affected counts.
            // Elements sharing a number delete that row once and count 0 for the rest.
            __deletionAdapterOfMediaInfoTable.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the table in one transaction. Open paging sources see the change through
     * invalidation and must be replaced by the Pager.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before beginTransaction, so an acquire failure leaves no
        // transaction open.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed. The count is dropped, so an
            // already empty table and a full one look the same to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and sits in finally, so the shared statement is
            // returned even when the delete throws, and the next deleteAll can reuse the compiled
            // statement.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Binds the arguments now but reads no rows until the Pager loads a page. Each load wraps this
     * SELECT in LIMIT and OFFSET and passes that page's cursor to convertRows. With updateTime
     * values 30, 20 and 10 stored and a page size of 2, the first load returns 30 and 20, and the
     * next load, at offset 2, returns 10.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByCourseNumber(final int mediaType,
            final String courseNumber) {
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND courseNumber =? ORDER BY updateTime DESC";
        // Takes a pooled query object sized for two arguments. Arguments are 1-based and follow
        // the ? marks left to right.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Index 1 is mediaType. It is a primitive int, so it can never be bound as NULL.
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        // A null courseNumber is bound as NULL. Because courseNumber = NULL is never true, the
        // source then yields no rows, not all rows of the media type.
        if (courseNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseNumber);
        }
        // The table name registers the source with the invalidation tracker. Any committed write
        // to mediainfotable, from insert, delete or deleteAll, invalidates it, and the Pager must
        // call this method again for a fresh source.
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                // Positions are looked up once per page, before the loop, so each row costs only
                // indexed reads.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                // Capacity is the page cursor's row count, which LIMIT keeps at or below the page
                // size, so the list never grows while it is filled.
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                // moveToNext first steps onto the first row and returns false past the last. An
                // empty page therefore yields an empty list, never null.
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    // Nullable columns are checked with isNull first. getInt and getLong can never
                    // return null, so without the check a NULL in a boxed field could not be told
                    // apart from a number.
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    // mediaType is read with no isNull check because the entity takes it as a
                    // primitive int.
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    // typeId is read with getLong into a Long, matching how it was bound. The
                    // other boxed numbers are Integers read with getInt.
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        // typeNumber keeps its null: a NULL column becomes a null Integer instead
                        // of 0.
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    // The 25 values go to the constructor in the same order as the INSERT column
                    // list. The constructor takes them by position, so swapping two values of the
                    // same type, for example name and ossId, would still compile while putting
                    // each value in the other's field.
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // The returned list becomes the page's data. Its order is the SQL order, newest
                // updateTime first.
                return _result;
            }
        };
    }

    /**
     * Same paging pattern as getPagingByCourseNumber, filtered by media type only. It pages
     * through every row of one media type, newest updateTime first, whatever the row's course or
     * type.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaType(final int mediaType) {
        // The only argument is mediaType, so no null case exists for this query. An unknown media
        // type gives a source with no rows.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        // Watches the same table as every other paging source here, so one write invalidates all
        // open sources at once, whichever filter they use.
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                // The page cursor is already limited by LIMIT/OFFSET, so getCount here is the size
                // of this page, not of the whole result.
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                // Each pass builds one entity from the current row. Rows are taken in cursor
                // order, which follows the ORDER BY.
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    // The entity's mediaType always equals the argument bound above, since the
                    // WHERE clause admits no other value.
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // This list holds one page. Rows on later pages are read only when the Pager asks
                // for the next offset.
                return _result;
            }
        };
    }

    /**
     * Filters on exact typeId equality within one media type. A null typeId yields an empty
     * source, because = NULL never matches, so rows whose typeId is NULL cannot be reached through
     * this method.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeId(final int mediaType,
            final String typeId) {
        // typeId uses = and not LIKE, so the value must equal the stored one exactly. Partial
        // matches are not returned.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND typeId =? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        // typeId arrives as a String and is bound with bindString, whereas the insert path binds
        // typeId as a number.
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        // Changes to any row of the table invalidate this source, even rows of another media type
        // or typeId that could never appear in it.
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        // typeId is read with getLong to match its Long field. With getInt, a
                        // stored value above Integer.MAX_VALUE, such as 3000000000, would not come
                        // back intact.
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    // updateTime has no isNull branch. It feeds a primitive long, so the entity
                    // can never hold a null updateTime.
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    // Built in the same 25-argument order as in the other mappers. The typeId
                    // passed here is the Long read from the row, not the String argument used in
                    // the filter.
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * name goes into LIKE exactly as given, so the caller supplies any wildcards: "%abc%" matches
     * names containing abc anywhere, "abc%" only names starting with it, and "abc" without
     * wildcards only names equal to it. SQLite's default LIKE ignores case for ASCII letters, so
     * "ABC%" also matches "abcd". With no ESCAPE clause, a % or _ typed inside the search text
     * acts as a wildcard.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndName(final int mediaType,
            final String name) {
        // The mediaType equality is tested together with the LIKE in one WHERE clause, so only
        // rows of the given media type are matched against the pattern.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND name LIKE ? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        // A null name binds NULL. name LIKE NULL evaluates to NULL, which is not true, so the
        // source yields no rows.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Like the other sources, it is invalidated on any table write. A renamed row can
        // therefore enter or leave the matches after the Pager reloads.
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        // The full stored name is returned, not the pattern it matched. A search
                        // for "%ab%" still yields names such as "xaby".
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // Returns the page's matches. A page can be shorter than the page size only at the
                // end of the result.
                return _result;
            }
        };
    }

    /**
     * Same as the name search, but the LIKE pattern is tested against acronym. For example,
     * mediaType 1 with "AB%" returns rows of media type 1 whose acronym starts with AB or ab,
     * newest updateTime first.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndAcronym(final int mediaType,
            final String acronym) {
        // A row whose acronym is NULL never matches, because NULL LIKE any pattern is NULL.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND acronym LIKE ? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        // A null acronym argument binds NULL and empties the result, the same as the name search
        // does.
        if (acronym == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, acronym);
        }
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        // acronym keeps its NULL. Such rows cannot appear in this source, but they
                        // can in sources without an acronym filter.
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // The page list is handed to the Pager as is. Ordering within it comes only from
                // ORDER BY updateTime DESC.
                return _result;
            }
        };
    }

    /**
     * Requires all three conditions at once: the media type equal, typeId equal, and name matching
     * the LIKE pattern. A null in either string argument empties the result. For example, (1, "5",
     * "%ab%") returns rows of media type 1 with typeId 5 whose name contains ab.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeIdAndName(
            final int mediaType, final String typeId, final String name) {
        // The ? marks run mediaType, typeId, name, and the binds below follow that order.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND typeId =? AND name LIKE ? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        // Index 3 is the name pattern. Binding it at 2 would compare typeId against the pattern
        // instead.
        _argIndex = 3;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        // The typeId read back is the stored number. It equals the filter only
                        // under SQLite's comparison of the bound text against the column.
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // Returns this page. Later pages are loaded lazily and are invalidated together
                // with this one on any table write.
                return _result;
            }
        };
    }

    /**
     * Like getPagingByMediaTypeAndTypeIdAndName, but the pattern is tested against acronym instead
     * of name. All three conditions must hold.
     */
    @Override
    public PagingSource<Integer, MediaInfoTable> getPagingByMediaTypeAndTypeIdAndAcronym(
            final int mediaType, final String typeId, final String acronym) {
        // The order of the ? marks is mediaType, typeId, acronym, matching bind indices 1, 2 and
        // 3.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND typeId =? AND acronym LIKE ? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        _argIndex = 3;
        // A null acronym binds NULL, which no row can match, so the source is empty.
        if (acronym == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, acronym);
        }
        return new LimitOffsetPagingSource<MediaInfoTable>(_statement, __db, "mediainfotable") {
            @Override
            @NonNull
            public List<MediaInfoTable> convertRows(@NonNull final Cursor cursor) {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(cursor, "ossId");
                final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(cursor, "isCollect");
                final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(cursor, "isDownload");
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "typeNumber");
                final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(cursor, "typeName");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
                final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(cursor, "pitchName");
                final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(cursor, "timeName");
                final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
                final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(cursor, "courseNumber");
                final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(cursor, "lessonName");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(cursor, "isPurchase");
                final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(cursor, "isCharge");
                final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(cursor, "memberLockTag");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(cursor, "isPlayScore");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final MediaInfoTable _item;
                    final String _tmpId;
                    if (cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpNumber;
                    if (cursor.isNull(_cursorIndexOfNumber)) {
                        _tmpNumber = null;
                    } else {
                        _tmpNumber = cursor.getString(_cursorIndexOfNumber);
                    }
                    final String _tmpName;
                    if (cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpOssId;
                    if (cursor.isNull(_cursorIndexOfOssId)) {
                        _tmpOssId = null;
                    } else {
                        _tmpOssId = cursor.getString(_cursorIndexOfOssId);
                    }
                    final int _tmpIsCollect;
                    _tmpIsCollect = cursor.getInt(_cursorIndexOfIsCollect);
                    final int _tmpIsDownload;
                    _tmpIsDownload = cursor.getInt(_cursorIndexOfIsDownload);
                    final Long _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getLong(_cursorIndexOfTypeId);
                    }
                    final Integer _tmpTypeNumber;
                    if (cursor.isNull(_cursorIndexOfTypeNumber)) {
                        _tmpTypeNumber = null;
                    } else {
                        _tmpTypeNumber = cursor.getInt(_cursorIndexOfTypeNumber);
                    }
                    final String _tmpTypeName;
                    if (cursor.isNull(_cursorIndexOfTypeName)) {
                        _tmpTypeName = null;
                    } else {
                        _tmpTypeName = cursor.getString(_cursorIndexOfTypeName);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        // acronym is returned as stored, with its original letter case, even
                        // though the LIKE match ignored ASCII case.
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final String _tmpTag;
                    if (cursor.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null;
                    } else {
                        _tmpTag = cursor.getString(_cursorIndexOfTag);
                    }
                    final String _tmpPitchName;
                    if (cursor.isNull(_cursorIndexOfPitchName)) {
                        _tmpPitchName = null;
                    } else {
                        _tmpPitchName = cursor.getString(_cursorIndexOfPitchName);
                    }
                    final String _tmpTimeName;
                    if (cursor.isNull(_cursorIndexOfTimeName)) {
                        _tmpTimeName = null;
                    } else {
                        _tmpTimeName = cursor.getString(_cursorIndexOfTimeName);
                    }
                    final Integer _tmpTempo;
                    if (cursor.isNull(_cursorIndexOfTempo)) {
                        _tmpTempo = null;
                    } else {
                        _tmpTempo = cursor.getInt(_cursorIndexOfTempo);
                    }
                    final String _tmpCourseNumber;
                    if (cursor.isNull(_cursorIndexOfCourseNumber)) {
                        _tmpCourseNumber = null;
                    } else {
                        _tmpCourseNumber = cursor.getString(_cursorIndexOfCourseNumber);
                    }
                    final String _tmpLessonName;
                    if (cursor.isNull(_cursorIndexOfLessonName)) {
                        _tmpLessonName = null;
                    } else {
                        _tmpLessonName = cursor.getString(_cursorIndexOfLessonName);
                    }
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final int _tmpIsPurchase;
                    _tmpIsPurchase = cursor.getInt(_cursorIndexOfIsPurchase);
                    final int _tmpIsCharge;
                    _tmpIsCharge = cursor.getInt(_cursorIndexOfIsCharge);
                    final String _tmpMemberLockTag;
                    if (cursor.isNull(_cursorIndexOfMemberLockTag)) {
                        _tmpMemberLockTag = null;
                    } else {
                        _tmpMemberLockTag = cursor.getString(_cursorIndexOfMemberLockTag);
                    }
                    final Integer _tmpSortNumber;
                    if (cursor.isNull(_cursorIndexOfSortNumber)) {
                        _tmpSortNumber = null;
                    } else {
                        _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    }
                    final Integer _tmpIsPlayScore;
                    if (cursor.isNull(_cursorIndexOfIsPlayScore)) {
                        _tmpIsPlayScore = null;
                    } else {
                        _tmpIsPlayScore = cursor.getInt(_cursorIndexOfIsPlayScore);
                    }
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = cursor.getLong(_cursorIndexOfUpdateTime);
                    _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                    _result.add(_item);
                }
                // The page's rows, newest first. An empty list means this offset has no more
                // matches.
                return _result;
            }
        };
    }

    /**
     * Blocking read of the whole result at once. The media type is fixed to 2 in the SQL, so this
     * returns the same rows as getByMediaTypeAndCourse(2, courseNumber). It runs on the calling
     * thread, and the list is a snapshot that does not follow later table changes.
     */
    @Override
    public List<MediaInfoTable> getByCourseNumber(final String courseNumber) {
        // The literal 2 takes the place of a media type argument, which is why the query has only
        // one ? mark.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType = 2 AND courseNumber =? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null courseNumber binds NULL and matches no rows, so an empty list is returned.
        if (courseNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseNumber);
        }
        // Checked after binding and before querying, so a call from inside a suspending
        // transaction fails before any cursor is opened.
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread. false asks for the cursor as returned, without an
        // in-memory copy, and null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(_cursor, "ossId");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
            final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "typeNumber");
            final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
            final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(_cursor, "pitchName");
            final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeName");
            final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
            final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNumber");
            final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonName");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
            final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "isCharge");
            final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLockTag");
            final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sortNumber");
            final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayScore");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // Unlike the paging sources, the whole result is loaded into one list, so a course
            // with many rows is read entirely in one call.
            final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(_cursor.getCount());
            // Each row becomes one entity by the same 25-column mapping as the paging sources. The
            // order follows updateTime DESC.
            while(_cursor.moveToNext()) {
                final MediaInfoTable _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpMediaType;
                _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                final String _tmpOssId;
                if (_cursor.isNull(_cursorIndexOfOssId)) {
                    _tmpOssId = null;
                } else {
                    _tmpOssId = _cursor.getString(_cursorIndexOfOssId);
                }
                final int _tmpIsCollect;
                _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                final int _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload);
                final Long _tmpTypeId;
                if (_cursor.isNull(_cursorIndexOfTypeId)) {
                    _tmpTypeId = null;
                } else {
                    _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                }
                final Integer _tmpTypeNumber;
                if (_cursor.isNull(_cursorIndexOfTypeNumber)) {
                    _tmpTypeNumber = null;
                } else {
                    _tmpTypeNumber = _cursor.getInt(_cursorIndexOfTypeNumber);
                }
                final String _tmpTypeName;
                if (_cursor.isNull(_cursorIndexOfTypeName)) {
                    _tmpTypeName = null;
                } else {
                    _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                }
                final String _tmpAcronym;
                if (_cursor.isNull(_cursorIndexOfAcronym)) {
                    _tmpAcronym = null;
                } else {
                    _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
                }
                final String _tmpAuthorName;
                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                    _tmpAuthorName = null;
                } else {
                    _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpPitchName;
                if (_cursor.isNull(_cursorIndexOfPitchName)) {
                    _tmpPitchName = null;
                } else {
                    _tmpPitchName = _cursor.getString(_cursorIndexOfPitchName);
                }
                final String _tmpTimeName;
                if (_cursor.isNull(_cursorIndexOfTimeName)) {
                    _tmpTimeName = null;
                } else {
                    _tmpTimeName = _cursor.getString(_cursorIndexOfTimeName);
                }
                final Integer _tmpTempo;
                if (_cursor.isNull(_cursorIndexOfTempo)) {
                    _tmpTempo = null;
                } else {
                    _tmpTempo = _cursor.getInt(_cursorIndexOfTempo);
                }
                final String _tmpCourseNumber;
                if (_cursor.isNull(_cursorIndexOfCourseNumber)) {
                    _tmpCourseNumber = null;
                } else {
                    _tmpCourseNumber = _cursor.getString(_cursorIndexOfCourseNumber);
                }
                final String _tmpLessonName;
                if (_cursor.isNull(_cursorIndexOfLessonName)) {
                    _tmpLessonName = null;
                } else {
                    _tmpLessonName = _cursor.getString(_cursorIndexOfLessonName);
                }
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                final int _tmpIsPurchase;
                _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
                final int _tmpIsCharge;
                _tmpIsCharge = _cursor.getInt(_cursorIndexOfIsCharge);
                final String _tmpMemberLockTag;
                if (_cursor.isNull(_cursorIndexOfMemberLockTag)) {
                    _tmpMemberLockTag = null;
                } else {
                    _tmpMemberLockTag = _cursor.getString(_cursorIndexOfMemberLockTag);
                }
                final Integer _tmpSortNumber;
                if (_cursor.isNull(_cursorIndexOfSortNumber)) {
                    _tmpSortNumber = null;
                } else {
                    _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
                }
                final Integer _tmpIsPlayScore;
                if (_cursor.isNull(_cursorIndexOfIsPlayScore)) {
                    _tmpIsPlayScore = null;
                } else {
                    _tmpIsPlayScore = _cursor.getInt(_cursorIndexOfIsPlayScore);
                }
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                _result.add(_item);
            }
            // An unknown or null courseNumber gives an empty list, never null.
            return _result;
        } finally {
            // Runs in finally, so the cursor is closed even when a column lookup throws.
            _cursor.close();
            // Returns the pooled query object after the cursor is closed, so the object is free
            // for reuse by later queries.
            _statement.release();
        }
    }

    /**
     * The general form of getByCourseNumber, with the media type as an argument. It uses the same
     * SQL as getPagingByCourseNumber but returns every matching row at once instead of a paging
     * source.
     */
    @Override
    public List<MediaInfoTable> getByMediaTypeAndCourse(final int mediaType,
            final String courseNumber) {
        // Two ? marks: index 1 is mediaType and index 2 is courseNumber.
        final String _sql = "SELECT * FROM mediainfotable WHERE mediaType =? AND courseNumber =? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, mediaType);
        _argIndex = 2;
        if (courseNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseNumber);
        }
        // Same guard as in the other blocking reads. A suspending transaction in progress makes
        // this throw before the query runs.
        __db.assertNotSuspendingTransaction();
        // Executes synchronously. The cursor must be closed by this method, which the finally
        // below does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
            final int _cursorIndexOfOssId = CursorUtil.getColumnIndexOrThrow(_cursor, "ossId");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "isCollect");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
            final int _cursorIndexOfTypeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "typeNumber");
            final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
            final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "acronym");
            final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "authorName");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfPitchName = CursorUtil.getColumnIndexOrThrow(_cursor, "pitchName");
            final int _cursorIndexOfTimeName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeName");
            final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(_cursor, "tempo");
            final int _cursorIndexOfCourseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNumber");
            final int _cursorIndexOfLessonName = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonName");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
            final int _cursorIndexOfIsCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "isCharge");
            final int _cursorIndexOfMemberLockTag = CursorUtil.getColumnIndexOrThrow(_cursor, "memberLockTag");
            final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sortNumber");
            final int _cursorIndexOfIsPlayScore = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayScore");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            // Sized from the full result count, since there is no LIMIT here.
            final List<MediaInfoTable> _result = new ArrayList<MediaInfoTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MediaInfoTable _item;
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final int _tmpMediaType;
                _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                final String _tmpOssId;
                if (_cursor.isNull(_cursorIndexOfOssId)) {
                    _tmpOssId = null;
                } else {
                    _tmpOssId = _cursor.getString(_cursorIndexOfOssId);
                }
                final int _tmpIsCollect;
                _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                final int _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload);
                final Long _tmpTypeId;
                if (_cursor.isNull(_cursorIndexOfTypeId)) {
                    _tmpTypeId = null;
                } else {
                    _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                }
                final Integer _tmpTypeNumber;
                if (_cursor.isNull(_cursorIndexOfTypeNumber)) {
                    _tmpTypeNumber = null;
                } else {
                    _tmpTypeNumber = _cursor.getInt(_cursorIndexOfTypeNumber);
                }
                final String _tmpTypeName;
                if (_cursor.isNull(_cursorIndexOfTypeName)) {
                    _tmpTypeName = null;
                } else {
                    _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
                }
                final String _tmpAcronym;
                if (_cursor.isNull(_cursorIndexOfAcronym)) {
                    _tmpAcronym = null;
                } else {
                    _tmpAcronym = _cursor.getString(_cursorIndexOfAcronym);
                }
                final String _tmpAuthorName;
                if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                    _tmpAuthorName = null;
                } else {
                    _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpPitchName;
                if (_cursor.isNull(_cursorIndexOfPitchName)) {
                    _tmpPitchName = null;
                } else {
                    _tmpPitchName = _cursor.getString(_cursorIndexOfPitchName);
                }
                final String _tmpTimeName;
                if (_cursor.isNull(_cursorIndexOfTimeName)) {
                    _tmpTimeName = null;
                } else {
                    _tmpTimeName = _cursor.getString(_cursorIndexOfTimeName);
                }
                final Integer _tmpTempo;
                if (_cursor.isNull(_cursorIndexOfTempo)) {
                    _tmpTempo = null;
                } else {
                    _tmpTempo = _cursor.getInt(_cursorIndexOfTempo);
                }
                final String _tmpCourseNumber;
                if (_cursor.isNull(_cursorIndexOfCourseNumber)) {
                    _tmpCourseNumber = null;
                } else {
                    _tmpCourseNumber = _cursor.getString(_cursorIndexOfCourseNumber);
                }
                final String _tmpLessonName;
                if (_cursor.isNull(_cursorIndexOfLessonName)) {
                    _tmpLessonName = null;
                } else {
                    _tmpLessonName = _cursor.getString(_cursorIndexOfLessonName);
                }
                final String _tmpCoverUrl;
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCoverUrl = null;
                } else {
                    _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                final int _tmpIsPurchase;
                _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
                final int _tmpIsCharge;
                _tmpIsCharge = _cursor.getInt(_cursorIndexOfIsCharge);
                final String _tmpMemberLockTag;
                if (_cursor.isNull(_cursorIndexOfMemberLockTag)) {
                    _tmpMemberLockTag = null;
                } else {
                    _tmpMemberLockTag = _cursor.getString(_cursorIndexOfMemberLockTag);
                }
                final Integer _tmpSortNumber;
                if (_cursor.isNull(_cursorIndexOfSortNumber)) {
                    _tmpSortNumber = null;
                } else {
                    _tmpSortNumber = _cursor.getInt(_cursorIndexOfSortNumber);
                }
                final Integer _tmpIsPlayScore;
                if (_cursor.isNull(_cursorIndexOfIsPlayScore)) {
                    _tmpIsPlayScore = null;
                } else {
                    _tmpIsPlayScore = _cursor.getInt(_cursorIndexOfIsPlayScore);
                }
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // Entity built in INSERT column order, exactly as in getByCourseNumber.
                _item = new MediaInfoTable(_tmpId,_tmpNumber,_tmpName,_tmpMediaType,_tmpOssId,_tmpIsCollect,_tmpIsDownload,_tmpTypeId,_tmpTypeNumber,_tmpTypeName,_tmpAcronym,_tmpAuthorName,_tmpTag,_tmpPitchName,_tmpTimeName,_tmpTempo,_tmpCourseNumber,_tmpLessonName,_tmpCoverUrl,_tmpIsPurchase,_tmpIsCharge,_tmpMemberLockTag,_tmpSortNumber,_tmpIsPlayScore,_tmpUpdateTime);
                _result.add(_item);
            }
            // A snapshot list. Inserts made after this returns do not appear in it.
            return _result;
        } finally {
            // Cursor closed before the statement is released, the same order as in
            // getByCourseNumber.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows of one course across every media type, unlike getByCourseNumber, which keeps
     * only type 2. With rows for course c1 of media types 1, 2 and 2, countByCourseNumber(c1) is 3
     * while getByCourseNumber(c1) returns 2 rows. A null or unknown course gives 0.
     */
    @Override
    public int countByCourseNumber(final String courseNumber) {
        // COUNT(*) with no GROUP BY always produces exactly one row, even when no row matches.
        final String _sql = "SELECT COUNT(*) FROM mediainfotable WHERE courseNumber =? ORDER BY updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null courseNumber binds NULL. No row satisfies = NULL, so the count is 0.
        if (courseNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseNumber);
        }
        __db.assertNotSuspendingTransaction();
        // Synchronous query. The single result row is read right away, and the cursor is closed in
        // finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // moveToFirst fails only if the cursor has no rows. The else branch returns 0 in that
            // case.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only selected column, the COUNT(*) value.
                _result = _cursor.getInt(0);
            } else {
                // Zero stands in for a result with no rows, matching what COUNT gives for no
                // matches.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Groups one media type's rows by typeId and counts each group. Rows with typeId 5, 5 and 7
     * under mediaType 1 give two items, (1, 5, 2) and (1, 7, 1). There is no ORDER BY, so the
     * order of items is whatever SQLite's grouping yields. Rows with a NULL typeId form a group of
     * their own.
     */
    @Override
    public List<MediaTypeTypeIdCount> getTypeIdCounts(final int mediaType) {
        // mediaType is in the GROUP BY as well as the WHERE, so selecting it is valid and every
        // result row carries the bound media type. The quantity alias names the per-group count.
        final String _sql = "\n        SELECT mediaType, typeId, COUNT(*) as quantity \n        FROM MediaInfoTable \n        WHERE mediaType =? \n        GROUP BY mediaType, typeId\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The only argument is the primitive mediaType, so it is never NULL.
        _statement.bindLong(_argIndex, mediaType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are fixed rather than looked up by name, because the SELECT lists exactly
            // these three columns in this order. Reordering the SELECT list means changing these
            // three constants.
            final int _cursorIndexOfMediaType = 0;
            final int _cursorIndexOfTypeId = 1;
            final int _cursorIndexOfQuantity = 2;
            // Capacity equals the number of distinct typeId groups, not the number of rows.
            final List<MediaTypeTypeIdCount> _result = new ArrayList<MediaTypeTypeIdCount>(_cursor.getCount());
            // One item per group. An empty result, when the media type has no rows, leaves the
            // list empty.
            while(_cursor.moveToNext()) {
                final MediaTypeTypeIdCount _item;
                final int _tmpMediaType;
                _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                final long _tmpTypeId;
                // typeId is read into a primitive long with no isNull check, unlike the Long
                // typeId of the MediaInfoTable rows above.
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                final int _tmpQuantity;
                // quantity is the COUNT(*) of the group, always at least 1 for any group that
                // appears.
                _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                // The three values go to the constructor in SELECT order: media type, typeId,
                // count.
                _item = new MediaTypeTypeIdCount(_tmpMediaType,_tmpTypeId,_tmpQuantity);
                _result.add(_item);
            }
            // Returns the list of groups. Summing the quantity values gives the number of rows of
            // this media type.
            return _result;
        } finally {
            // Closed in finally so the cursor never outlives the call, even if a read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
