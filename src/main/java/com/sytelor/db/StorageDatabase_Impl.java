/*
 * Concrete Room database behind StorageDatabase: it creates and checks the single like table,
 * opens the file through the configured helper factory and hands out one shared DAO. While the
 * database is being built, Room calls createOpenHelper and createInvalidationTracker.
 * RoomOpenHelper then runs createAllTables on a new file, validateMigration when the schema must
 * be checked, and onOpen on every open.
 */
package com.sytelor.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.VideoLikeDao;
import app.db.dao.VideoLikeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class StorageDatabase_Impl extends StorageDatabase {

  /**
   * Filled lazily by getDao. It is volatile so that a thread which sees it non-null also sees a
   * fully built DAO.
   */
  public volatile VideoLikeDao _videoLikeDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The first hash string is the one
    // written into room_master_table below, and RoomOpenHelper compares the stored value against
    // it on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tab_small_video_like` (`like_id` TEXT NOT NULL, `art_id` TEXT, `user_id` TEXT, `like_small_video` TEXT, PRIMARY KEY(`like_id`))");
        // The master table holds a single row under a fixed id, so INSERT OR REPLACE overwrites
        // that row instead of adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d9c18a9dd825498cb785750bb4a697fd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tab_small_video_like`");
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
        // The connection is stored and the invalidation tracker started before the callbacks run,
        // so a callback such as the logging one in StorageDatabase already sees a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape: like_id is a non-null TEXT at primary key position 1, and the other
        // three columns are nullable and outside the key, with no foreign keys or indices. Any
        // difference from what TableInfo.read finds throws.
        final HashMap<String, TableInfo.Column> _columnsTabSmallVideoLike = new HashMap<String, TableInfo.Column>(4);
        _columnsTabSmallVideoLike.put("like_id", new TableInfo.Column("like_id", "TEXT", true, 1));
        _columnsTabSmallVideoLike.put("art_id", new TableInfo.Column("art_id", "TEXT", false, 0));
        _columnsTabSmallVideoLike.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsTabSmallVideoLike.put("like_small_video", new TableInfo.Column("like_small_video", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabSmallVideoLike = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabSmallVideoLike = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabSmallVideoLike = new TableInfo("tab_small_video_like", _columnsTabSmallVideoLike, _foreignKeysTabSmallVideoLike, _indicesTabSmallVideoLike);
        final TableInfo _existingTabSmallVideoLike = TableInfo.read(_db, "tab_small_video_like");
        if (! _infoTabSmallVideoLike.equals(_existingTabSmallVideoLike)) {
          throw new IllegalStateException("Migration didn't properly handle tab_small_video_like(com.sytelor.db.entity.TabSmallVideoLike).\n"
                  + " Expected:\n" + _infoTabSmallVideoLike + "\n"
                  + " Found:\n" + _existingTabSmallVideoLike);
        }
      }
    }, "d9c18a9dd825498cb785750bb4a697fd", "71e75198b680d1ae9dc975fc6e5affea");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only tab_small_video_like is tracked, so observers hear about writes to that table alone.
    return new InvalidationTracker(this, "tab_small_video_like");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tab_small_video_like`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint is forced and its cursor closed at once.
      // VACUUM runs only outside a transaction, because SQLite rejects it inside one, for example
      // when this is called within an enclosing transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoLikeDao getDao() {
    // Double-checked locking: the fast path skips the lock once the field is set. The second null
    // check inside the lock makes two racing threads still create only one VideoLikeDaoImpl.
    if (_videoLikeDao != null) {
      return _videoLikeDao;
    } else {
      synchronized(this) {
        if(_videoLikeDao == null) {
          _videoLikeDao = new VideoLikeDaoImpl(this);
        }
        return _videoLikeDao;
      }
    }
  }
}
