/*
 * Writes and observes UsageRecord rows in VideoProgress. insert runs in a transaction and flattens
 * a record into four columns, turning isWatched into 0 or 1 and lastUpdated into epoch
 * milliseconds. observeUsage returns a Flow that re-reads the whole table whenever it changes and
 * rebuilds each record from those encodings.
 */
package app.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Maps UsageRecord onto VideoProgress: videoId is video_id, timeSeconds is time_seconds, isWatched
 * is is_watched and lastUpdated is updated_at.
 */
public final class VideoProgressDaoImpl implements UsageStore {
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<UsageRecord> __insertionAdapterOfUsageRecord;

   public VideoProgressDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      // OR REPLACE makes a record that clashes with a stored row on a unique key overwrite it
      // instead of failing. Bind positions 1 to 4 follow the column order in createQuery.
      this.__insertionAdapterOfUsageRecord = new EntityInsertionAdapter<UsageRecord>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, UsageRecord entity) {
            statement.bindLong(1, entity.videoId);
            statement.bindLong(2, entity.timeSeconds);
            // SQLite has no boolean type, so the flag is stored as the integer 1 or 0.
            byte watched;
            if (entity.isWatched) {
               watched = 1;
            } else {
               watched = 0;
            }

            statement.bindLong(3, (long)watched);
            // Millisecond precision only: an Instant of 1500 ms plus 250000 ns is stored as 1500
            // and read back as exactly 1500 ms. This value is the updated_at that
            // VideoDaoImpl.observeRecent sorts by.
            statement.bindLong(4, entity.lastUpdated.toEpochMilli());
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `VideoProgress` (`video_id`,`time_seconds`,`is_watched`,`updated_at`) VALUES (?,?,?,?)";
         }
      };
      new AtomicBoolean(false);
   }

   @Override
   public void insert(UsageRecord record) {
      // Fails fast inside a suspending transaction. If the adapter throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfUsageRecord.insert(record);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public Flow<List<UsageRecord>> observeUsage() {
      // Re-runs after each change to VideoProgress, emitting all rows in no stated order. The
      // query is released only when the callable is finalized.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `VideoProgress`.`video_id` AS `video_id`, `VideoProgress`.`time_seconds` AS `time_seconds`, `VideoProgress`.`is_watched` AS `is_watched`, `VideoProgress`.`updated_at` AS `updated_at` FROM VideoProgress", 0);
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"VideoProgress"}, new Callable<List<UsageRecord>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<UsageRecord> call() {
            Cursor cursor = DBUtil.query(VideoProgressDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
               int timeSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time_seconds");
               int isWatchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_watched");
               int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  UsageRecord record = new UsageRecord();
                  record.videoId = cursor.getInt(videoIdIndex);
                  record.timeSeconds = cursor.getInt(timeSecondsIndex);
                  boolean watched;
                  // Any nonzero value reads as true, so only a stored 0 means not watched.
                  if (cursor.getInt(isWatchedIndex) != 0) {
                     watched = true;
                  } else {
                     watched = false;
                  }

                  record.isWatched = watched;
                  record.lastUpdated = Instant.ofEpochMilli(cursor.getLong(updatedAtIndex));
                  result.add(record);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
      });
   }
}
