/*
 * Implements the course-info store on a Room database. One insertion adapter writes whole rows,
 * and each read returns a LimitOffsetPagingSource whose convertRows turns the cursor for one page
 * into CourseInfoTable objects. The constructor builds both adapters once against the given
 * database, and every method then works through that same __db. Each read binds its arguments when
 * its source is created, so the query text and values stay fixed for that source's life while
 * pages are fetched with LIMIT and OFFSET. The getAll mapper reads columns by fixed position; the
 * three filtered reads look each column up by name.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import com.galralor.derek.score.base.db.table.CourseInfoTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * All four reads return CourseInfoTable objects built with the same ten-argument constructor in
 * the same field order, so a change to the entity's fields touches the insert SQL, its bind
 * indexes and all four mappers together.
 */
public final class CourseInfoDaoImpl implements CourseInfoDao {
    /**
     * Database behind every statement here: insertAll opens its transaction on it, and each paging
     * source is given it to run its pages.
     */
    public final RoomDatabase __db;

    /**
     * Writes with INSERT OR REPLACE, so a row that collides with one already stored on a key or
     * unique constraint replaces it instead of failing the batch.
     */
    public final EntityInsertionAdapter<CourseInfoTable> __insertionAdapterOfCourseInfoTable;

    /**
     * Builds a delete keyed on number alone; the other fields of the passed entity play no part in
     * which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<CourseInfoTable> __deletionAdapterOfCourseInfoTable;

    /**
     * Both adapters hold the database so they can prepare and run their statements on it later;
     * nothing is executed here.
     */
    public CourseInfoDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourseInfoTable = new EntityInsertionAdapter<CourseInfoTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The placeholder order fixes the bind indexes below, typeId at 1 through
                // sortNumber at 10; adding or moving a column means renumbering every bind call to
                // match.
                return "INSERT OR REPLACE INTO `CourseInfoTable` (`typeId`,`mediaType`,`number`,`name`,`coverUrl`,`acronym`,`introduction`,`authorName`,`lessonCount`,`sortNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final CourseInfoTable entity) {
                // Each nullable string field takes the null branch to store SQL NULL instead of
                // handing null to bindString; the same pattern repeats for indexes 3 to 8.
                if (entity.getTypeId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTypeId());
                }
                // mediaType is a primitive int widened to long, so it needs no null check.
                statement.bindLong(2, entity.getMediaType());
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getCoverUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCoverUrl());
                }
                if (entity.getAcronym() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAcronym());
                }
                if (entity.getIntroduction() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getIntroduction());
                }
                if (entity.getAuthorName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getAuthorName());
                }
                // Slots 9 and 10 close the list; sortNumber is the column the three ordered reads
                // sort on.
                statement.bindLong(9, entity.getLessonCount());
                statement.bindLong(10, entity.getSortNumber());
            }
        };
        this.__deletionAdapterOfCourseInfoTable = new EntityDeletionOrUpdateAdapter<CourseInfoTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matching is on number only.
                return "DELETE FROM `CourseInfoTable` WHERE `number` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final CourseInfoTable entity) {
                // A null number binds NULL, and number = NULL is never true in SQL, so an entity
                // without a number deletes nothing.
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
            }
        };
    }

    /**
     * Reports no type converters, since every column here is a plain string or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The insert runs between beginTransaction() and endTransaction(). setTransactionSuccessful()
     * is reached only when insert returns normally, and endTransaction() runs even when it throws.
     */
    @Override
    public void insertAll(final List<CourseInfoTable> courseInfoTable) {
        // Room check that throws when called from inside a suspending transaction, which this
        // blocking path cannot join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and runs its statement once per list element. A throw on any
            // element skips the commit, so the rows before it are undone too. An empty list writes
            // nothing but still commits.
            __insertionAdapterOfCourseInfoTable.insert(courseInfoTable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PagingSource<Integer, CourseInfoTable> getAll() {
        // Columns are selected with explicit aliases in the entity's field order, so convertRows
        // can use fixed positions 0 to 9 instead of name lookups; the select list and those
        // positions must change together. ORDER BY sortNumber gives LIMIT/OFFSET pages a stable
        // order, though rows with equal sortNumber have no defined order among themselves.
        final String _sql = "SELECT `courseinfotable`.`typeId` AS `typeId`, `courseinfotable`.`mediaType` AS `mediaType`, `courseinfotable`.`number` AS `number`, `courseinfotable`.`name` AS `name`, `courseinfotable`.`coverUrl` AS `coverUrl`, `courseinfotable`.`acronym` AS `acronym`, `courseinfotable`.`introduction` AS `introduction`, `courseinfotable`.`authorName` AS `authorName`, `courseinfotable`.`lessonCount` AS `lessonCount`, `courseinfotable`.`sortNumber` AS `sortNumber` FROM courseinfotable ORDER BY sortNumber ASC";
        // Zero arguments, since the query has no placeholders; the statement object comes from
        // Room's shared pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table name given here is the one the source watches: a write to courseinfotable,
        // such as insertAll, invalidates the source and the pager loads a fresh one.
        return new LimitOffsetPagingSource<CourseInfoTable>(_statement, __db, "courseinfotable") {
            @Override
            @NonNull
            public List<CourseInfoTable> convertRows(@NonNull final Cursor cursor) {
                // Positions follow the aliased select list, typeId first and sortNumber tenth.
                final int _cursorIndexOfTypeId = 0;
                final int _cursorIndexOfMediaType = 1;
                final int _cursorIndexOfNumber = 2;
                final int _cursorIndexOfName = 3;
                final int _cursorIndexOfCoverUrl = 4;
                final int _cursorIndexOfAcronym = 5;
                final int _cursorIndexOfIntroduction = 6;
                final int _cursorIndexOfAuthorName = 7;
                final int _cursorIndexOfLessonCount = 8;
                final int _cursorIndexOfSortNumber = 9;
                // Presized from cursor.getCount(), the number of rows in this page, so the list
                // does not grow while filling.
                final List<CourseInfoTable> _result = new ArrayList<CourseInfoTable>(cursor.getCount());
                // The cursor starts before its first row and moveToNext returns false after the
                // last, so an empty page yields an empty list.
                while(cursor.moveToNext()) {
                    final CourseInfoTable _item;
                    final String _tmpTypeId;
                    // SQL NULL maps to Java null; any other value is read as a string.
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getString(_cursorIndexOfTypeId);
                    }
                    final int _tmpMediaType;
                    // No null check for mediaType, since the entity field is a primitive int.
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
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
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpIntroduction;
                    if (cursor.isNull(_cursorIndexOfIntroduction)) {
                        _tmpIntroduction = null;
                    } else {
                        _tmpIntroduction = cursor.getString(_cursorIndexOfIntroduction);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final int _tmpLessonCount;
                    // lessonCount and sortNumber are read as ints, mirroring the bindLong calls in
                    // the insert.
                    _tmpLessonCount = cursor.getInt(_cursorIndexOfLessonCount);
                    final int _tmpSortNumber;
                    _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    // Arguments follow the constructor's parameter order, which is also the column
                    // order of the insert.
                    _item = new CourseInfoTable(_tmpTypeId,_tmpMediaType,_tmpNumber,_tmpName,_tmpCoverUrl,_tmpAcronym,_tmpIntroduction,_tmpAuthorName,_tmpLessonCount,_tmpSortNumber);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Paged search within one type by a name pattern, ordered by sortNumber like getAll.
     */
    @Override
    public PagingSource<Integer, CourseInfoTable> searchByTypeAndName(final String typeId,
            final String name) {
        // name goes to LIKE unchanged, so the caller supplies any wildcards: "%ma%" matches names
        // containing ma, while "math" matches only that whole name. SQLite's LIKE ignores case for
        // ASCII letters by default.
        final String _sql = "SELECT * FROM courseinfotable WHERE typeId =? AND name LIKE ?  ORDER BY sortNumber ASC";
        // Two placeholders, bound 1-based below in the order they appear in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null typeId binds NULL, and typeId = NULL never holds in SQL, so the source yields no
        // rows.
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        _argIndex = 2;
        // A null name makes the test LIKE NULL, which is never true, so again no rows come back.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // Arguments are bound once here; each page reruns the same bound query with its own LIMIT
        // and OFFSET.
        return new LimitOffsetPagingSource<CourseInfoTable>(_statement, __db, "courseinfotable") {
            @Override
            @NonNull
            public List<CourseInfoTable> convertRows(@NonNull final Cursor cursor) {
                // SELECT * leaves column order to the table definition, so each index is found by
                // name; a column missing from the table throws here instead of a wrong slot being
                // read.
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(cursor, "introduction");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(cursor, "lessonCount");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                // One slot per row of this page.
                final List<CourseInfoTable> _result = new ArrayList<CourseInfoTable>(cursor.getCount());
                // From here on the row mapping is the same as in getAll; only the way the column
                // indexes were found differs.
                while(cursor.moveToNext()) {
                    final CourseInfoTable _item;
                    final String _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getString(_cursorIndexOfTypeId);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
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
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpIntroduction;
                    if (cursor.isNull(_cursorIndexOfIntroduction)) {
                        _tmpIntroduction = null;
                    } else {
                        _tmpIntroduction = cursor.getString(_cursorIndexOfIntroduction);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final int _tmpLessonCount;
                    _tmpLessonCount = cursor.getInt(_cursorIndexOfLessonCount);
                    final int _tmpSortNumber;
                    _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    // Built in the same field order as in getAll, so both reads give equal objects
                    // for the same row.
                    _item = new CourseInfoTable(_tmpTypeId,_tmpMediaType,_tmpNumber,_tmpName,_tmpCoverUrl,_tmpAcronym,_tmpIntroduction,_tmpAuthorName,_tmpLessonCount,_tmpSortNumber);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Paged read of every row with the given type.
     */
    @Override
    public PagingSource<Integer, CourseInfoTable> getByType(final String typeId) {
        // Unlike the other three reads, this query has no ORDER BY, so row order, and with it
        // which rows fall into each page, is whatever SQLite returns.
        final String _sql = "SELECT * FROM courseinfotable WHERE typeId =? ";
        // One placeholder, for typeId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in the name search, a null typeId matches no row.
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        // Watches courseinfotable, so an insert after this source is created invalidates it.
        return new LimitOffsetPagingSource<CourseInfoTable>(_statement, __db, "courseinfotable") {
            @Override
            @NonNull
            public List<CourseInfoTable> convertRows(@NonNull final Cursor cursor) {
                // Name lookups again, because the query uses SELECT *.
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(cursor, "introduction");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(cursor, "lessonCount");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                // Presized from the page's row count.
                final List<CourseInfoTable> _result = new ArrayList<CourseInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final CourseInfoTable _item;
                    final String _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getString(_cursorIndexOfTypeId);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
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
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpIntroduction;
                    if (cursor.isNull(_cursorIndexOfIntroduction)) {
                        _tmpIntroduction = null;
                    } else {
                        _tmpIntroduction = cursor.getString(_cursorIndexOfIntroduction);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final int _tmpLessonCount;
                    _tmpLessonCount = cursor.getInt(_cursorIndexOfLessonCount);
                    final int _tmpSortNumber;
                    _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    // Same constructor call and field order as the other mappers.
                    _item = new CourseInfoTable(_tmpTypeId,_tmpMediaType,_tmpNumber,_tmpName,_tmpCoverUrl,_tmpAcronym,_tmpIntroduction,_tmpAuthorName,_tmpLessonCount,_tmpSortNumber);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    /**
     * Paged search within one type by an acronym pattern, ordered by sortNumber.
     */
    @Override
    public PagingSource<Integer, CourseInfoTable> searchByTypeAndAcronym(final String typeId,
            final String acronym) {
        // Same shape as the name search but the pattern goes to acronym: "%B%" finds acronyms
        // containing B, "AB" only that exact acronym, ASCII case ignored.
        final String _sql = "SELECT * FROM courseinfotable WHERE typeId =? AND acronym LIKE ?  ORDER BY sortNumber ASC";
        // Two placeholders: typeId first, then the acronym pattern.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (typeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, typeId);
        }
        _argIndex = 2;
        // A null acronym leaves the test as LIKE NULL, so no rows match.
        if (acronym == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, acronym);
        }
        // Watches courseinfotable like the other sources, so a later insertAll invalidates it.
        return new LimitOffsetPagingSource<CourseInfoTable>(_statement, __db, "courseinfotable") {
            @Override
            @NonNull
            public List<CourseInfoTable> convertRows(@NonNull final Cursor cursor) {
                // Indexes found by name, since SELECT * gives no fixed column order.
                final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(cursor, "mediaType");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
                final int _cursorIndexOfAcronym = CursorUtil.getColumnIndexOrThrow(cursor, "acronym");
                final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(cursor, "introduction");
                final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(cursor, "authorName");
                final int _cursorIndexOfLessonCount = CursorUtil.getColumnIndexOrThrow(cursor, "lessonCount");
                final int _cursorIndexOfSortNumber = CursorUtil.getColumnIndexOrThrow(cursor, "sortNumber");
                // Presized from the page's row count; an empty page returns an empty list.
                final List<CourseInfoTable> _result = new ArrayList<CourseInfoTable>(cursor.getCount());
                while(cursor.moveToNext()) {
                    final CourseInfoTable _item;
                    final String _tmpTypeId;
                    if (cursor.isNull(_cursorIndexOfTypeId)) {
                        _tmpTypeId = null;
                    } else {
                        _tmpTypeId = cursor.getString(_cursorIndexOfTypeId);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = cursor.getInt(_cursorIndexOfMediaType);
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
                    final String _tmpCoverUrl;
                    if (cursor.isNull(_cursorIndexOfCoverUrl)) {
                        _tmpCoverUrl = null;
                    } else {
                        _tmpCoverUrl = cursor.getString(_cursorIndexOfCoverUrl);
                    }
                    final String _tmpAcronym;
                    if (cursor.isNull(_cursorIndexOfAcronym)) {
                        _tmpAcronym = null;
                    } else {
                        _tmpAcronym = cursor.getString(_cursorIndexOfAcronym);
                    }
                    final String _tmpIntroduction;
                    if (cursor.isNull(_cursorIndexOfIntroduction)) {
                        _tmpIntroduction = null;
                    } else {
                        _tmpIntroduction = cursor.getString(_cursorIndexOfIntroduction);
                    }
                    final String _tmpAuthorName;
                    if (cursor.isNull(_cursorIndexOfAuthorName)) {
                        _tmpAuthorName = null;
                    } else {
                        _tmpAuthorName = cursor.getString(_cursorIndexOfAuthorName);
                    }
                    final int _tmpLessonCount;
                    _tmpLessonCount = cursor.getInt(_cursorIndexOfLessonCount);
                    final int _tmpSortNumber;
                    _tmpSortNumber = cursor.getInt(_cursorIndexOfSortNumber);
                    // Same field order as the insert, so a row written by insertAll reads back
                    // into equal fields here.
                    _item = new CourseInfoTable(_tmpTypeId,_tmpMediaType,_tmpNumber,_tmpName,_tmpCoverUrl,_tmpAcronym,_tmpIntroduction,_tmpAuthorName,_tmpLessonCount,_tmpSortNumber);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }
}
