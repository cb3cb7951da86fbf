/*
 * Persists and observes VideoEntity rows in the Video table. Writes go through one insert adapter
 * that flattens an entity into twelve bound columns, storing publishDate as epoch seconds. Reads
 * turn each cursor row back into an entity and restore publishDate through
 * TimeUtilsKt.toZonedDateTime. The three observe methods each return a Flow that re-runs its query
 * whenever a listed table changes. They return all videos, the videos whose ids are given, or the
 * videos that have a VideoProgress row, newest progress first. All three readers repeat the same
 * column-to-field mapping, so a schema change must be mirrored in bind and in each reader.
 */
package app.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class VideoDaoImpl implements EntryStore {
   /**
    * Shared by the insert transaction and by every Flow query built below.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

   public VideoDaoImpl(final RoomDatabase __db) {
      this.__db = __db;
      // Bind positions 1 to 12 must match the column order in createQuery. Each text field binds
      // SQL NULL when it is null, so it reads back as null.
      this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, VideoEntity entity) {
            // videoId and lengthSeconds are bound with bindLong but read back with getInt, so
            // values must fit in an int to survive the round trip.
            statement.bindLong(1, entity.videoId);
            statement.bindLong(2, entity.lengthSeconds);
            if (entity.title == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.title);
            }

            if (entity.deck == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.deck);
            }

            if (entity.userName == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.userName);
            }

            if (entity.iconUrl == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.iconUrl);
            }

            if (entity.youtubeId == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.youtubeId);
            }

            if (entity.siteDetailUrl == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.siteDetailUrl);
            }

            if (entity.lowUrl == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.lowUrl);
            }

            if (entity.highUrl == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.highUrl);
            }

            if (entity.hdUrl == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.hdUrl);
            }

            // Only whole epoch seconds are stored: the zone and any fraction of a second are
            // dropped. For example, epoch second 1000 plus 750 ms is stored as 1000. The zone of
            // the value read back is whatever TimeUtilsKt.toZonedDateTime gives.
            statement.bindLong(12, entity.publishDate.toEpochSecond());
         }

         @Override
         public String createQuery() {
            // OR REPLACE makes re-inserting a video whose key already exists overwrite the stored
            // row instead of failing.
            return "INSERT OR REPLACE INTO `Video` (`video_id`,`length_seconds`,`title`,`deck`,`user_name`,`icon_url`,`youtube_id`,`site_detail_url`,`low_url`,`high_url`,`hd_url`,`publish_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      new AtomicBoolean(false);
   }

   @Override
   public void insert(VideoEntity video) {
      // Fails fast if called from inside a suspending transaction, which this blocking write
      // cannot join.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
         // insert back.
         this.__insertionAdapterOfVideoEntity.insert(video);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public Flow<List<VideoEntity>> observeAll() {
      // Explicit aliases fix each output column name, which lets the reader below find columns by
      // name.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `Video`.`video_id` AS `video_id`, `Video`.`length_seconds` AS `length_seconds`, `Video`.`title` AS `title`, `Video`.`deck` AS `deck`, `Video`.`user_name` AS `user_name`, `Video`.`icon_url` AS `icon_url`, `Video`.`youtube_id` AS `youtube_id`, `Video`.`site_detail_url` AS `site_detail_url`, `Video`.`low_url` AS `low_url`, `Video`.`high_url` AS `high_url`, `Video`.`hd_url` AS `hd_url`, `Video`.`publish_date` AS `publish_date` FROM Video", 0);
      // Re-runs after each change to Video, emitting every row in no stated order. The query is
      // reused on every run and released only when the callable is finalized.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"Video"}, new Callable<List<VideoEntity>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<VideoEntity> call() {
            Cursor cursor = DBUtil.query(VideoDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails
               // on the first emission instead of filling fields from the wrong columns.
               int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
               int lengthSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "length_seconds");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int deckIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deck");
               int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
               int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_url");
               int youtubeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_id");
               int siteDetailUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "site_detail_url");
               int lowUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "low_url");
               int highUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "high_url");
               int hdUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hd_url");
               int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
               // Presized to the row count so the list does not regrow while filling. An empty
               // table yields an empty list, not null.
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  VideoEntity video = new VideoEntity();
                  video.videoId = cursor.getInt(videoIdIndex);
                  video.lengthSeconds = cursor.getInt(lengthSecondsIndex);
                  String value;
                  // value is reused for each nullable text column in turn. A NULL column becomes a
                  // null field, not an empty string.
                  if (cursor.isNull(titleIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(titleIndex);
                  }

                  video.title = value;
                  if (cursor.isNull(deckIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(deckIndex);
                  }

                  video.deck = value;
                  if (cursor.isNull(userNameIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(userNameIndex);
                  }

                  video.userName = value;
                  if (cursor.isNull(iconUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(iconUrlIndex);
                  }

                  video.iconUrl = value;
                  if (cursor.isNull(youtubeIdIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(youtubeIdIndex);
                  }

                  video.youtubeId = value;
                  if (cursor.isNull(siteDetailUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(siteDetailUrlIndex);
                  }

                  video.siteDetailUrl = value;
                  if (cursor.isNull(lowUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(lowUrlIndex);
                  }

                  video.lowUrl = value;
                  if (cursor.isNull(highUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(highUrlIndex);
                  }

                  video.highUrl = value;
                  if (cursor.isNull(hdUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(hdUrlIndex);
                  }

                  video.hdUrl = value;
                  // Reverses the epoch-second encoding written in bind, so any sub-second part
                  // stored earlier is already gone.
                  video.publishDate = TimeUtilsKt.toZonedDateTime(cursor.getLong(publishDateIndex));
                  result.add(video);
               }
            } finally {
               // Closed in finally so the cursor is freed even when a lookup or conversion throws
               // mid-read.
               cursor.close();
            }

            return result;
         }
      });
   }

   @Override
   public Flow<List<VideoEntity>> observeByIds(List<Integer> videoIds) {
      // The statement text depends on the list size: three ids give `IN (?,?,?)`. Each distinct
      // size is therefore a different query string.
      StringBuilder builder = new StringBuilder();
      builder.append("SELECT * FROM Video WHERE video_id IN (");
      int size = videoIds.size();
      // one placeholder per id
      StringUtil.appendPlaceholders(builder, size);
      builder.append(")");
      // The argument count passed here equals the placeholder count, so every position gets bound
      // below.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), 0 + size);
      Iterator iterator = videoIds.iterator();

      // Binding happens once, before the Flow starts, so every re-run uses the ids as they were
      // when this method was called. Positions start at 1 because SQLite bind positions are
      // 1-based.
      for(int index = 1; iterator.hasNext(); ++index) {
         Integer videoId = (Integer)iterator.next();
         // A null id binds NULL, and `video_id IN (NULL)` matches no row, so null entries add
         // nothing. Duplicates add nothing either: for ids 5, 5, 7 each matching video appears
         // once.
         if (videoId == null) {
            query.bindNull(index);
         } else {
            query.bindLong(index, (long)videoId);
         }
      }

      // Re-runs after each change to Video. Rows come back in SQLite's order, not in the order of
      // videoIds.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"Video"}, new Callable<List<VideoEntity>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<VideoEntity> call() {
            Cursor cursor = DBUtil.query(VideoDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               // SELECT * carries no aliases. Looking columns up by name keeps this reader correct
               // whatever order the table's columns are in.
               int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
               int lengthSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "length_seconds");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int deckIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deck");
               int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
               int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_url");
               int youtubeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_id");
               int siteDetailUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "site_detail_url");
               int lowUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "low_url");
               int highUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "high_url");
               int hdUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hd_url");
               int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  VideoEntity video = new VideoEntity();
                  // Same mapping as observeAll: int columns via getInt, nullable text via isNull
                  // checks, publishDate from epoch seconds.
                  video.videoId = cursor.getInt(videoIdIndex);
                  video.lengthSeconds = cursor.getInt(lengthSecondsIndex);
                  String value;
                  if (cursor.isNull(titleIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(titleIndex);
                  }

                  video.title = value;
                  if (cursor.isNull(deckIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(deckIndex);
                  }

                  video.deck = value;
                  if (cursor.isNull(userNameIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(userNameIndex);
                  }

                  video.userName = value;
                  if (cursor.isNull(iconUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(iconUrlIndex);
                  }

                  video.iconUrl = value;
                  if (cursor.isNull(youtubeIdIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(youtubeIdIndex);
                  }

                  video.youtubeId = value;
                  if (cursor.isNull(siteDetailUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(siteDetailUrlIndex);
                  }

                  video.siteDetailUrl = value;
                  if (cursor.isNull(lowUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(lowUrlIndex);
                  }

                  video.lowUrl = value;
                  if (cursor.isNull(highUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(highUrlIndex);
                  }

                  video.highUrl = value;
                  if (cursor.isNull(hdUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(hdUrlIndex);
                  }

                  video.hdUrl = value;
                  // Reverses the epoch-second encoding written in bind.
                  video.publishDate = TimeUtilsKt.toZonedDateTime(cursor.getLong(publishDateIndex));
                  result.add(video);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
      });
   }

   @Override
   public Flow<List<VideoEntity>> observeRecent() {
      // The INNER JOIN keeps only videos that have a VideoProgress row, ordered newest updated_at
      // first. VideoProgress also has a video_id column, so the explicit Video aliases keep the
      // lookups below pointing at Video's own columns.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `Video`.`video_id` AS `video_id`, `Video`.`length_seconds` AS `length_seconds`, `Video`.`title` AS `title`, `Video`.`deck` AS `deck`, `Video`.`user_name` AS `user_name`, `Video`.`icon_url` AS `icon_url`, `Video`.`youtube_id` AS `youtube_id`, `Video`.`site_detail_url` AS `site_detail_url`, `Video`.`low_url` AS `low_url`, `Video`.`high_url` AS `high_url`, `Video`.`hd_url` AS `hd_url`, `Video`.`publish_date` AS `publish_date` FROM Video INNER JOIN VideoProgress ON VideoProgress.video_id = Video.video_id ORDER BY VideoProgress.updated_at DESC", 0);
      // Both tables are listed, so saving progress also re-sorts and re-emits this list, not just
      // edits to Video.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"Video", "VideoProgress"}, new Callable<List<VideoEntity>>() {
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<VideoEntity> call() {
            Cursor cursor = DBUtil.query(VideoDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               // The names resolve to the aliased Video columns from the select list, not to
               // VideoProgress columns.
               int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
               int lengthSecondsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "length_seconds");
               int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
               int deckIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deck");
               int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_name");
               int iconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon_url");
               int youtubeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_id");
               int siteDetailUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "site_detail_url");
               int lowUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "low_url");
               int highUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "high_url");
               int hdUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hd_url");
               int publishDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publish_date");
               // An empty join, such as when no progress has been saved yet, yields an empty list.
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  VideoEntity video = new VideoEntity();
                  video.videoId = cursor.getInt(videoIdIndex);
                  video.lengthSeconds = cursor.getInt(lengthSecondsIndex);
                  String value;
                  if (cursor.isNull(titleIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(titleIndex);
                  }

                  video.title = value;
                  if (cursor.isNull(deckIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(deckIndex);
                  }

                  video.deck = value;
                  if (cursor.isNull(userNameIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(userNameIndex);
                  }

                  video.userName = value;
                  if (cursor.isNull(iconUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(iconUrlIndex);
                  }

                  video.iconUrl = value;
                  if (cursor.isNull(youtubeIdIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(youtubeIdIndex);
                  }

                  video.youtubeId = value;
                  if (cursor.isNull(siteDetailUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(siteDetailUrlIndex);
                  }

                  video.siteDetailUrl = value;
                  if (cursor.isNull(lowUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(lowUrlIndex);
                  }

                  video.lowUrl = value;
                  if (cursor.isNull(highUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(highUrlIndex);
                  }

                  video.highUrl = value;
                  if (cursor.isNull(hdUrlIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(hdUrlIndex);
                  }

                  video.hdUrl = value;
                  // Reverses the epoch-second encoding written in bind.
                  video.publishDate = TimeUtilsKt.toZonedDateTime(cursor.getLong(publishDateIndex));
                  result.add(video);
               }
            } finally {
               cursor.close();
            }

            return result;
         }
      });
   }
}
