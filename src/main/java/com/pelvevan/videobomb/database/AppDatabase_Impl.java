/*
 * Backs AppDatabase with Room's runtime pieces. createOpenHelper builds the SQLite helper whose
 * delegate creates, drops and opens the Video, DownloadQueue and VideoProgress tables at schema
 * version 1. createInvalidationTracker watches those same three tables, so observed queries run
 * again after writes. Each of the three store getters builds its DAO implementation on the first
 * call and returns that same object afterwards. The column names and keys in the CREATE statements
 * are what the DAO implementations bind and read, so a change on one side needs the same change on
 * the other.
 */
package com.pelvevan.videobomb.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.DownloadQueueDaoImpl;
import app.data.EntryStore;
import app.data.StateStore;
import app.data.UsageStore;
import app.data.VideoDaoImpl;
import app.data.VideoProgressDaoImpl;

/**
 * What Room's annotation processor would generate for AppDatabase: the three tables match the
 * columns the DAO implementations bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
   private volatile EntryStore _entryStore;
   private volatile StateStore _stateStore;
   private volatile UsageStore _usageStore;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The 1 given to the delegate is the schema version and matches version = 1 on AppDatabase.
      // The helper compares it with the version stored in the file to choose between onCreate, a
      // migration and onOpen.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`video_id` INTEGER NOT NULL, `length_seconds` INTEGER NOT NULL, `title` TEXT, `deck` TEXT, `user_name` TEXT, `icon_url` TEXT, `youtube_id` TEXT, `site_detail_url` TEXT, `low_url` TEXT, `high_url` TEXT, `hd_url` TEXT, `publish_date` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
            // The key is the pair of video and quality, so a video may be queued once per quality,
            // and a row is found or deleted by both values.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadQueue` (`video_id` INTEGER NOT NULL, `quality` TEXT NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`video_id`, `quality`))");
            // One progress row per video; is_watched stores a boolean as an integer.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoProgress` (`video_id` INTEGER NOT NULL, `time_seconds` INTEGER NOT NULL, `is_watched` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`video_id`))");
            _db.execSQL(RoomMasterTable.CREATE_QUERY);
            _db.execSQL(RoomMasterTable.createInsertQuery("6b7fb9a8197b4e997bb07ca560d8fa7d"));
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `Video`");
            _db.execSQL("DROP TABLE IF EXISTS `DownloadQueue`");
            _db.execSQL("DROP TABLE IF EXISTS `VideoProgress`");
            // Callbacks added on the database builder are told after the tables are dropped;
            // mCallbacks is null when none were added.
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // mDatabase and the invalidation tracker are set up before the user callbacks run, so
            // a callback that queries already has a working database.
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
            // Room's usual step before a migration; with no FTS tables there are no sync triggers
            // to remove.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "6b7fb9a8197b4e997bb07ca560d8fa7d", "6b7fb9a8197b4e997bb07ca560d8fa7d");
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Both maps are empty because no table has a shadow table and no view is defined, so only
      // the three named tables are tracked.
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Video", "DownloadQueue", "VideoProgress");
   }

   @Override
   public void clearAllTables() {
      // Throws when called on the main thread, because the deletes and VACUUM below block.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // The three deletes share one transaction, so either every table is emptied or, on
         // failure, none is.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `Video`");
         _db.execSQL("DELETE FROM `DownloadQueue`");
         _db.execSQL("DELETE FROM `VideoProgress`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // This runs even when a delete failed. The checkpoint moves the write-ahead log into the
         // main file so VACUUM can shrink it, and SQLite refuses VACUUM inside an open
         // transaction, hence the check.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      // None of the stores needs a type converter, so each maps to an empty list.
      _typeConvertersMap.put(EntryStore.class, Collections.<Class<?>>emptyList());
      _typeConvertersMap.put(StateStore.class, Collections.<Class<?>>emptyList());
      _typeConvertersMap.put(UsageStore.class, Collections.<Class<?>>emptyList());
      return _typeConvertersMap;
   }

   // With a single schema version there is nothing to migrate automatically, so both the spec set
   // and the migration list are empty.
   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<Class<? extends AutoMigrationSpec>>();
   }

   @Override
   public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
      return Arrays.asList();
   }

   // Double-checked locking. The volatile read skips the lock once the store exists, and the
   // second check inside the lock stops two threads from each building one. stateStore and
   // usageStore work the same way.
   @Override
   public EntryStore videoDao() {
      if (_entryStore != null) {
         return _entryStore;
      } else {
         synchronized (this) {
            if (_entryStore == null) {
               _entryStore = new VideoDaoImpl(this);
            }
            return _entryStore;
         }
      }
   }

   @Override
   public StateStore stateStore() {
      if (_stateStore != null) {
         return _stateStore;
      } else {
         synchronized (this) {
            if (_stateStore == null) {
               _stateStore = new DownloadQueueDaoImpl(this);
            }
            return _stateStore;
         }
      }
   }

   @Override
   public UsageStore usageStore() {
      if (_usageStore != null) {
         return _usageStore;
      } else {
         synchronized (this) {
            if (_usageStore == null) {
               _usageStore = new VideoProgressDaoImpl(this);
            }
            return _usageStore;
         }
      }
   }
}
