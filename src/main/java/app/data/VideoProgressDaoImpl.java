package app.data;

import android.database.Cursor;

import androidx.preference.R$style;

import j$.time.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import r1.k_2;
import r1.m_2;

/**
 * Maps UsageRecord onto VideoProgress: hits is video_id, total is time_seconds, enabled is
 * is_watched and lastUpdated is updated_at.
 */
public final class VideoProgressDaoImpl implements UsageStore {
   public final k_2 __db;
   public final r1.g_2<UsageRecord> __insertionAdapterOfUsageRecord;

   public VideoProgressDaoImpl(final k_2 __db) {
      this.__db = __db;
      this.__insertionAdapterOfUsageRecord = new r1.g_2<UsageRecord>(__db) {
         @Override
         public void e(v1.f_2 statement, UsageRecord entity) {
            statement.Z(1, entity.hits);
            statement.Z(2, entity.total);
            // Stored as 1 or 0, because SQLite has no boolean column type.
            byte watched;
            if (entity.enabled) {
               watched = 1;
            } else {
               watched = 0;
            }

            statement.Z(3, (long)watched);
            // Stored as milliseconds since the epoch, so lastUpdated must be non-null.
            // VideoDaoImpl.observeRecent sorts on this column, newest first.
            statement.Z(4, entity.lastUpdated.toEpochMilli());
         }

         @Override
         public String c() {
            // A row with a clashing unique key is replaced, so saving progress again for the same
            // video overwrites it.
            return "INSERT OR REPLACE INTO `VideoProgress` (`video_id`,`time_seconds`,`is_watched`,`updated_at`) VALUES (?,?,?,?)";
         }
      };
      new AtomicBoolean(false);
   }

   @Override
   public void recordUsage(UsageRecord record) {
      this.__db.b();
      this.__db.c();

      try {
         this.__insertionAdapterOfUsageRecord.f(record);
         this.__db.n();
      } finally {
         this.__db.f();
      }

   }

   @Override
   public xd.e_2<List<UsageRecord>> observeUsage() {
      final m_2 query = m_2.f("SELECT `VideoProgress`.`video_id` AS `video_id`, `VideoProgress`.`time_seconds` AS `time_seconds`, `VideoProgress`.`is_watched` AS `is_watched`, `VideoProgress`.`updated_at` AS `updated_at` FROM VideoProgress", 0);
      return r1.d_2.a(this.__db, false, new String[]{"VideoProgress"}, new Callable<List<UsageRecord>>() {
         @Override
         public void finalize() {
            // The query is released only here, so call() can run it repeatedly.
            query.h();
         }

         @Override
         public List<UsageRecord> call() {
            Cursor cursor = t1.b_2.b(VideoProgressDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               int videoIdIndex = R$style.D(cursor, "video_id");
               int timeSecondsIndex = R$style.D(cursor, "time_seconds");
               int isWatchedIndex = R$style.D(cursor, "is_watched");
               int updatedAtIndex = R$style.D(cursor, "updated_at");
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  UsageRecord record = new UsageRecord();
                  record.hits = cursor.getInt(videoIdIndex);
                  record.total = cursor.getInt(timeSecondsIndex);
                  boolean watched;
                  // Any non-zero stored value reads as watched, not only 1.
                  if (cursor.getInt(isWatchedIndex) != 0) {
                     watched = true;
                  } else {
                     watched = false;
                  }

                  record.enabled = watched;
                  // Read back as milliseconds, matching toEpochMilli on write.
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
