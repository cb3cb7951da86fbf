/*
 * Stores and reads LevelState rows in the DownloadQueue table through one RoomDatabase. Writes go
 * through two statements that the constructor compiles once and later calls reuse: an insert
 * adapter and a shared delete statement. Each write runs inside a transaction. Reads come in two
 * forms. getState returns the single lowest-priority row once. observeStates returns a Flow that
 * re-runs a full-table query whenever DownloadQueue changes.
 */
package app.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

/**
 * Maps LevelState onto the DownloadQueue table: videoId is video_id, quality is quality and
 * priority is priority, in every bind and read below.
 */
public final class DownloadQueueDaoImpl implements StateStore {
   /**
    * One compiled DELETE serves every delete call, so each acquire must be paired with a release
    * before the next call can take the statement again.
    */
   public final SharedSQLiteStatement __deleteAdapter;
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<LevelState> __insertionAdapterOfLevelState;

   public DownloadQueueDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR REPLACE makes a state that clashes with an existing row on a unique key
      // overwrite that row instead of failing. Bind positions 1 to 3 must follow the column order
      // written in createQuery.
      this.__insertionAdapterOfLevelState = new EntityInsertionAdapter<LevelState>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, LevelState entity) {
            statement.bindLong(1, entity.videoId);
            // A null quality is bound as SQL NULL, so reads give back null rather than a string.
            if (entity.quality == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.quality);
            }

            statement.bindLong(3, entity.priority);
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `DownloadQueue` (`video_id`,`quality`,`priority`) VALUES (?,?,?)";
         }
      };
      new AtomicBoolean(false);
      this.__deleteAdapter = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DownloadQueue WHERE video_id = (?) AND quality = (?)";
         }
      };
   }

   @Override
   public void delete(int videoId, String quality) {
      // Fails fast if called from inside a suspending transaction, which this blocking write
      // cannot join.
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement statement = this.__deleteAdapter.acquire();
      statement.bindLong(1, videoId);
      // A null quality binds SQL NULL, and `quality = NULL` is never true in SQL, so a call with
      // null quality deletes no row.
      if (quality == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, quality);
      }

      // Binding is done before the transaction opens. If executeUpdateDelete throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
      this.__db.beginTransaction();

      try {
         statement.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // hand the shared statement back so it can be reused
         this.__deleteAdapter.release(statement);
      }

   }

   @Override
   public void insert(LevelState state) {
      this.__db.assertNotSuspendingTransaction();
      // If the adapter throws, setTransactionSuccessful is never reached and endTransaction rolls
      // the insert back.
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfLevelState.insert(state);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public Flow<List<LevelState>> observeStates() {
      // The Flow's callable captures this query and reuses it on every re-run, so it is released
      // only in finalize, not after each read.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `DownloadQueue`.`video_id` AS `video_id`, `DownloadQueue`.`quality` AS `quality`, `DownloadQueue`.`priority` AS `priority` FROM DownloadQueue", 0);
      // Naming DownloadQueue makes the Flow re-query and emit a fresh full list after each change
      // to that table. Rows come in no stated order.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"DownloadQueue"}, new Callable<List<LevelState>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<LevelState> call() {
            Cursor cursor = DBUtil.query(DownloadQueueDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
               int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
               int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  LevelState state = new LevelState();
                  state.videoId = cursor.getInt(videoIdIndex);
                  String value;
                  if (cursor.isNull(qualityIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(qualityIndex);
                  }

                  state.quality = value;
                  state.priority = cursor.getInt(priorityIndex);
                  result.add(state);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
      });
   }

   @Override
   public LevelState getState() {
      // The smallest priority value wins: with rows of priority 3, 1 and 2, the row with 1 is
      // returned. Among equal priorities, the pick is whichever row SQLite yields first.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `DownloadQueue`.`video_id` AS `video_id`, `DownloadQueue`.`quality` AS `quality`, `DownloadQueue`.`priority` AS `priority` FROM DownloadQueue ORDER BY priority ASC LIMIT 1", 0);
      this.__db.assertNotSuspendingTransaction();
      LevelState state = null;
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      try {
         int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
         int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
         int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
         // An empty table leaves state null, so callers get null rather than an exception.
         if (cursor.moveToFirst()) {
            state = new LevelState();
            state.videoId = cursor.getInt(videoIdIndex);
            String value;
            if (cursor.isNull(qualityIndex)) {
               value = null;
            } else {
               value = cursor.getString(qualityIndex);
            }

            state.quality = value;
            state.priority = cursor.getInt(priorityIndex);
         }
      } finally {
         cursor.close();
         // Unlike the Flow queries, this one-shot query is released right after its single read,
         // even if a column lookup throws.
         query.release();
      }

      return state;
   }
}
