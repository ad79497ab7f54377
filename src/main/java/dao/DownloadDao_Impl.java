/*
 * Stores and reads DownloadTask rows through three Room statement adapters built once in the
 * constructor: one inserts, one deletes by number and one rewrites every column by number. Insert
 * and update share bindTask, so both SQL strings must list their columns in the order it binds
 * them. A throw inside a write skips setTransactionSuccessful, so endTransaction rolls the work
 * back. getAll reads the whole table into new DownloadTask objects.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import download.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the download queue, in the form of Room's generated code (as the app.dao Impls).
 * Each write runs in its own transaction; rows are keyed by number.
 */
public final class DownloadDao_Impl implements DownloadDao {
  /**
   * The database every adapter compiles its statements against and every method runs its
   * transaction on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadTask> __insertionAdapterOfDownloadTask;

  private final EntityDeletionOrUpdateAdapter<DownloadTask> __deletionAdapterOfDownloadTask;

  private final EntityDeletionOrUpdateAdapter<DownloadTask> __updateAdapterOfDownloadTask;

  public DownloadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means inserting a task whose number is already stored overwrites that row instead
    // of failing.
    this.__insertionAdapterOfDownloadTask = new EntityInsertionAdapter<DownloadTask>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DownloadTask` (`number`,`mediaType`,`title`,`subName`,`url`,`taskDir`,`status`,`progress`,`downloadedBytes`,`totalBytes`,`speed`,`segmentCount`,`completedSegments`,`json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DownloadTask entity) {
        bindTask(statement, entity);
      }
    };
    this.__deletionAdapterOfDownloadTask = new EntityDeletionOrUpdateAdapter<DownloadTask>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `DownloadTask` WHERE `number` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DownloadTask entity) {
        // Only the key is bound, so a task with a matching number deletes the row whatever its
        // other fields hold.
        statement.bindString(1, entity.getNumber());
      }
    };
    this.__updateAdapterOfDownloadTask = new EntityDeletionOrUpdateAdapter<DownloadTask>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, and the transaction in update then rolls
        // back every row of that call.
        return "UPDATE OR ABORT `DownloadTask` SET `number` = ?,`mediaType` = ?,`title` = ?,`subName` = ?,`url` = ?,`taskDir` = ?,`status` = ?,`progress` = ?,`downloadedBytes` = ?,`totalBytes` = ?,`speed` = ?,`segmentCount` = ?,`completedSegments` = ?,`json` = ? WHERE `number` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DownloadTask entity) {
        bindTask(statement, entity);
        // Position 15 is the WHERE key and gets the same number as position 1, so an update never
        // moves a row to another key. A task with no stored row changes nothing.
        statement.bindString(15, entity.getNumber());
      }
    };
  }

  @Override
  public void insert(final DownloadTask task) {
    // Throws IllegalStateException when called from inside a Room suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<DownloadTask> tasks) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per task and sums the rows each one removed. A number
      // with no row adds 0, and an empty list gives 0.
      _total += __deletionAdapterOfDownloadTask.handleMultiple(tasks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<DownloadTask> tasks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count handleMultiple returns is dropped, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfDownloadTask.handleMultiple(tasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadTask> getAll() {
    // Zero arguments because the query has no placeholders. The statement comes from Room's pool
    // and goes back with release below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadTask", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DownloadTask> _result = new ArrayList<DownloadTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are looked up by name, so their order in the table does not matter here, and a
        // missing column throws IllegalArgumentException. Only subName, taskDir and json are
        // checked for NULL before reading.
        _result.add(new DownloadTask(
              _cursor.getString(_cursor.getColumnIndexOrThrow("number")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("mediaType")),
              _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
              _cursor.isNull(_cursor.getColumnIndexOrThrow("subName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("subName")),
              _cursor.getString(_cursor.getColumnIndexOrThrow("url")),
              _cursor.isNull(_cursor.getColumnIndexOrThrow("taskDir")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("taskDir")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("status")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("progress")),
              _cursor.getLong(_cursor.getColumnIndexOrThrow("downloadedBytes")),
              _cursor.getLong(_cursor.getColumnIndexOrThrow("totalBytes")),
              _cursor.getLong(_cursor.getColumnIndexOrThrow("speed")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("segmentCount")),
              _cursor.getInt(_cursor.getColumnIndexOrThrow("completedSegments")),
              _cursor.isNull(_cursor.getColumnIndexOrThrow("json")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("json"))));
      }
      return _result;
    } finally {
      // Closes the cursor and returns the statement to the pool even if building a task throws.
      _cursor.close();
      _statement.release();
    }
  }

  /** Binds every column of the task, in table order, to positions 1 to 14. */
  private static void bindTask(final SupportSQLiteStatement statement, final DownloadTask entity) {
    statement.bindString(1, entity.getNumber());
    statement.bindLong(2, entity.getMediaType());
    statement.bindString(3, entity.getTitle());
    if (entity.getSubName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getSubName());
    }
    statement.bindString(5, entity.getUrl());
    if (entity.getTaskDir() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getTaskDir());
    }
    statement.bindLong(7, entity.getStatus());
    statement.bindLong(8, entity.getProgress());
    statement.bindLong(9, entity.getDownloadedBytes());
    statement.bindLong(10, entity.getTotalBytes());
    statement.bindLong(11, entity.getSpeed());
    statement.bindLong(12, entity.getSegmentCount());
    statement.bindLong(13, entity.getCompletedSegments());
    if (entity.getJson() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getJson());
    }
  }
}
