/*
 * Builds the SQLite layer behind ScoreDataBase: an open helper whose delegate creates, drops and
 * checks three tables, an invalidation tracker watching the same three tables, and lazily built
 * DAO objects that all share this database instance. When the file is first created the delegate
 * makes the tables and stores an identity hash in room_master_table. On open it records the
 * database handle and starts the tracker, and after migrations onValidateSchema compares each live
 * table with the expected columns. The table names in the CREATE statements, the validation code
 * and the tracker must stay identical, or validation fails or change notices are lost.
 */
package com.galralor.derek.score.base.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CourseInfoDao;
import app.dao.CourseInfoDaoImpl;
import app.dao.DemandScoreDaoImpl;
import app.dao.ItemStore;
import app.dao.MediaInfoDao;
import app.dao.MediaInfoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScoreDataBase_Impl extends ScoreDataBase {
  /**
   * Held in volatile fields so that the unlocked first read in each getter sees a fully
   * constructed DAO once another thread has published it.
   */
  private volatile MediaInfoDao mediaInfoDao;

  private volatile CourseInfoDao courseInfoDao;

  private volatile ItemStore itemStore;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    
    // The 4 is the schema version the helper opens or migrates to. The first hash passed after
    // this delegate must equal the value written into room_master_table below, or the stored
    // identity will not match on a later open.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows are keyed by the text column number, not by id, so two items with the same number
        // collide even if their ids differ. Columns without NOT NULL (ossId, typeId, tempo and the
        // like) are the ones validation expects to be nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaInfoTable` (`id` TEXT NOT NULL, `number` TEXT NOT NULL, `name` TEXT NOT NULL, `mediaType` INTEGER NOT NULL, `ossId` TEXT, `isCollect` INTEGER NOT NULL, `isDownload` INTEGER NOT NULL, `typeId` INTEGER, `typeNumber` INTEGER, `typeName` TEXT, `acronym` TEXT NOT NULL, `authorName` TEXT NOT NULL, `tag` TEXT NOT NULL, `pitchName` TEXT, `timeName` TEXT, `tempo` INTEGER, `courseNumber` TEXT NOT NULL, `lessonName` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `isPurchase` INTEGER NOT NULL, `isCharge` INTEGER NOT NULL, `memberLockTag` TEXT, `sortNumber` INTEGER, `isPlayScore` INTEGER, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CourseInfoTable` (`typeId` TEXT NOT NULL, `mediaType` INTEGER NOT NULL, `number` TEXT NOT NULL, `name` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `acronym` TEXT NOT NULL, `introduction` TEXT NOT NULL, `authorName` TEXT NOT NULL, `lessonCount` INTEGER NOT NULL, `sortNumber` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        // Keyed by the integer position, so each slot holds at most one entry; media_info is
        // stored as a single text value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DemandScoreTable` (`position` INTEGER NOT NULL, `is_playing` INTEGER NOT NULL, `media_info` TEXT NOT NULL, PRIMARY KEY(`position`))");
        // A single bookkeeping row with id 42 records the schema identity hash for later identity
        // checks when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55f152245fc61226280bc5e5f1e6a297')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three data tables are dropped here; room_master_table is left in place and
        // rewritten by createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MediaInfoTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CourseInfoTable`");
        _db.execSQL("DROP TABLE IF EXISTS `DemandScoreTable`");
        // Callbacks are told after the drops, so any listener sees a database whose data tables
        // are already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle must be stored before the tracker is initialised, because the tracker setup
        // works on this same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after migration steps finish; with no full-text tables declared here it removes any
        // FTS sync triggers a migration may have left.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape of MediaInfoTable: 25 columns, no foreign keys and no indices,
        // matched against what SQLite reports for the live table.
        HashMap<String, TableInfo.Column> _columnsMediaInfoTable = new HashMap<String, TableInfo.Column>(25);
        // Arguments are name, declared type, whether NOT NULL, position in the primary key (0
        // means not part of it), default value, and the source of the definition.
        _columnsMediaInfoTable.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks number as the first and only primary-key column, mirroring PRIMARY
        // KEY(`number`) in the CREATE statement.
        _columnsMediaInfoTable.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("ossId", new TableInfo.Column("ossId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("isCollect", new TableInfo.Column("isCollect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("isDownload", new TableInfo.Column("isDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("typeId", new TableInfo.Column("typeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("typeNumber", new TableInfo.Column("typeNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("typeName", new TableInfo.Column("typeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("acronym", new TableInfo.Column("acronym", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("pitchName", new TableInfo.Column("pitchName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("timeName", new TableInfo.Column("timeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("tempo", new TableInfo.Column("tempo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("courseNumber", new TableInfo.Column("courseNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("lessonName", new TableInfo.Column("lessonName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("isPurchase", new TableInfo.Column("isPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("isCharge", new TableInfo.Column("isCharge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("memberLockTag", new TableInfo.Column("memberLockTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("sortNumber", new TableInfo.Column("sortNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("isPlayScore", new TableInfo.Column("isPlayScore", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfoTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesMediaInfoTable = new HashSet<TableInfo.Index>(0);
        TableInfo _infoMediaInfoTable = new TableInfo("MediaInfoTable", _columnsMediaInfoTable, _foreignKeysMediaInfoTable, _indicesMediaInfoTable);
        // TableInfo.read queries the open database, so any column added, removed, retyped or with
        // changed nullability makes the equality check below fail.
        TableInfo _existingMediaInfoTable = TableInfo.read(_db, "MediaInfoTable");
        if (!_infoMediaInfoTable.equals(_existingMediaInfoTable)) {
          // The message carries both the expected and found descriptions; the checks run in table
          // order and stop at the first mismatch, so later tables are not reported.
          return new RoomOpenHelper.ValidationResult(false, "MediaInfoTable(com.galralor.derek.score.base.db.table.MediaInfoTable).\n"
                  + " Expected:\n" + _infoMediaInfoTable + "\n"
                  + " Found:\n" + _existingMediaInfoTable);
        }
        // CourseInfoTable expects 10 columns, all NOT NULL, again keyed by number.
        HashMap<String, TableInfo.Column> _columnsCourseInfoTable = new HashMap<String, TableInfo.Column>(10);
        _columnsCourseInfoTable.put("typeId", new TableInfo.Column("typeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("acronym", new TableInfo.Column("acronym", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("introduction", new TableInfo.Column("introduction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("authorName", new TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("lessonCount", new TableInfo.Column("lessonCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseInfoTable.put("sortNumber", new TableInfo.Column("sortNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> _foreignKeysCourseInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesCourseInfoTable = new HashSet<TableInfo.Index>(0);
        TableInfo _infoCourseInfoTable = new TableInfo("CourseInfoTable", _columnsCourseInfoTable, _foreignKeysCourseInfoTable, _indicesCourseInfoTable);
        TableInfo _existingCourseInfoTable = TableInfo.read(_db, "CourseInfoTable");
        if (!_infoCourseInfoTable.equals(_existingCourseInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "CourseInfoTable(com.galralor.derek.score.base.db.table.CourseInfoTable).\n"
                  + " Expected:\n" + _infoCourseInfoTable + "\n"
                  + " Found:\n" + _existingCourseInfoTable);
        }
        // DemandScoreTable expects 3 columns, with position as the single primary key.
        HashMap<String, TableInfo.Column> _columnsDemandScoreTable = new HashMap<String, TableInfo.Column>(3);
        _columnsDemandScoreTable.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemandScoreTable.put("is_playing", new TableInfo.Column("is_playing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDemandScoreTable.put("media_info", new TableInfo.Column("media_info", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> _foreignKeysDemandScoreTable = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesDemandScoreTable = new HashSet<TableInfo.Index>(0);
        TableInfo _infoDemandScoreTable = new TableInfo("DemandScoreTable", _columnsDemandScoreTable, _foreignKeysDemandScoreTable, _indicesDemandScoreTable);
        TableInfo _existingDemandScoreTable = TableInfo.read(_db, "DemandScoreTable");
        if (!_infoDemandScoreTable.equals(_existingDemandScoreTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DemandScoreTable(com.galralor.derek.score.base.db.table.DemandScoreTable).\n"
                  + " Expected:\n" + _infoDemandScoreTable + "\n"
                  + " Found:\n" + _existingDemandScoreTable);
        }
        // Reached only when all three live tables equal their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "55f152245fc61226280bc5e5f1e6a297", "8d01f57e7ecb46b01ac64c968d0f8ad9");
    // The database file name comes from the Room configuration, and the RoomOpenHelper is
    // installed as the SQLite callback so create, upgrade and open events flow into the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty maps: no full-text shadow tables and no views, so a write to a table notifies
    // observers only of that table's own name.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Table names must match those created above, since the tracker watches changes by name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MediaInfoTable","CourseInfoTable","DemandScoreTable");
  }

  @Override
  public void clearAllTables() {

  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // An empty list: no automatic migrations are declared, so any upgrade path must come from the
    // configuration.
    List list = Arrays.asList(new Migration[0]);
    return list;
  }

  /**
   * Returns an empty set, since no automatic migration needs a spec class.
   */
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  public Map getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so the caller
    // can check that the needed converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaInfoDao.class, MediaInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CourseInfoDao.class, CourseInfoDaoImpl.getRequiredConverters());
    // The ItemStore interface is paired with DemandScoreDaoImpl's converter list, matching the
    // class getDemandScoreDao builds.
    _typeConvertersMap.put(ItemStore.class, DemandScoreDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CourseInfoDao getCourseInfoDao() {
    // Fast path without locking once the DAO exists.
    if (courseInfoDao != null) {
      return courseInfoDao;
    } else {
      // Locking on this database instance makes concurrent first calls create one DAO between
      // them.
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO while this
        // one waited.
        if(courseInfoDao == null) {
          courseInfoDao = new CourseInfoDaoImpl(this);
        }
        return courseInfoDao;
      }
    }
  }

  @Override
  public ItemStore getDemandScoreDao() {
    // Same double-checked creation as getCourseInfoDao, returning the ItemStore built on this
    // database.
    if (itemStore != null) {
      return itemStore;
    } else {
      synchronized(this) {
        if(itemStore == null) {
          itemStore = new DemandScoreDaoImpl(this);
        }
        return itemStore;
      }
    }
  }

  @Override
  public MediaInfoDao getMediaInfoDao() {
    // Same double-checked creation, so every caller shares one MediaInfoDaoImpl per database
    // instance.
    if (mediaInfoDao != null) {
      return mediaInfoDao;
    } else {
      synchronized(this) {
        if(mediaInfoDao == null) {
          mediaInfoDao = new MediaInfoDaoImpl(this);
        }
        return mediaInfoDao;
      }
    }
  }
}
