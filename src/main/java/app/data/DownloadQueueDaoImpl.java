package app.data;

import android.database.Cursor;

import androidx.preference.R$style;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import r1.k_2;
import r1.m_2;
import r1.o_2;

/**
 * Maps LevelState onto the DownloadQueue table: count is video_id, level is quality and limit is
 * priority, in every bind and read below.
 */
public final class DownloadQueueDaoImpl implements StateStore {
   public final o_2 __deleteAdapter;
   public final k_2 __db;
   public final r1.g_2<LevelState> __insertionAdapterOfLevelState;

   public DownloadQueueDaoImpl(final k_2 __db) {
      this.__db = __db;
      this.__insertionAdapterOfLevelState = new r1.g_2<LevelState>(__db) {
         @Override
         public void e(v1.f_2 statement, LevelState entity) {
            statement.Z(1, entity.count);
            // A null level is bound as SQL NULL, so reads give back null rather than a string.
            if (entity.level == null) {
               statement.A(2);
            } else {
               statement.s(2, entity.level);
            }

            statement.Z(3, entity.limit);
         }

         @Override
         public String c() {
            // A row that clashes on a unique key is replaced, so saving the same entry twice
            // leaves one row.
            return "INSERT OR REPLACE INTO `DownloadQueue` (`video_id`,`quality`,`priority`) VALUES (?,?,?)";
         }
      };
      new AtomicBoolean(false);
      this.__deleteAdapter = new o_2(__db) {
         @Override
         public String c() {
            return "DELETE FROM DownloadQueue WHERE video_id = (?) AND quality = (?)";
         }
      };
   }

   @Override
   public void recordLevel(int count, String level) {
      this.__db.b();
      v1.f_2 statement = this.__deleteAdapter.a();
      statement.Z(1, count);
      if (level == null) {
         statement.A(2);
      } else {
         statement.s(2, level);
      }

      this.__db.c();

      try {
         statement.v();
         this.__db.n();
      } finally {
         // Runs in finally, so it happens whether or not the delete throws.
         this.__db.f();
         // hand the shared statement back so it can be reused
         if (statement == this.__deleteAdapter.c) {
            this.__deleteAdapter.a.set(false);
         }
      }

   }

   @Override
   public void saveState(LevelState state) {
      this.__db.b();
      this.__db.c();

      try {
         this.__insertionAdapterOfLevelState.f(state);
         this.__db.n();
      } finally {
         this.__db.f();
      }

   }

   @Override
   public xd.e_2<List<LevelState>> observeStates() {
      final m_2 query = m_2.f("SELECT `DownloadQueue`.`video_id` AS `video_id`, `DownloadQueue`.`quality` AS `quality`, `DownloadQueue`.`priority` AS `priority` FROM DownloadQueue", 0);
      return r1.d_2.a(this.__db, false, new String[]{"DownloadQueue"}, new Callable<List<LevelState>>() {
         @Override
         public void finalize() {
            query.h();
         }

         @Override
         public List<LevelState> call() {
            Cursor cursor = t1.b_2.b(DownloadQueueDaoImpl.this.__db, query, false, null);

            ArrayList result;
            try {
               int videoIdIndex = R$style.D(cursor, "video_id");
               int qualityIndex = R$style.D(cursor, "quality");
               int priorityIndex = R$style.D(cursor, "priority");
               result = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  LevelState state = new LevelState();
                  state.count = cursor.getInt(videoIdIndex);
                  String value;
                  if (cursor.isNull(qualityIndex)) {
                     value = null;
                  } else {
                     value = cursor.getString(qualityIndex);
                  }

                  state.level = value;
                  state.limit = cursor.getInt(priorityIndex);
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
      m_2 query = m_2.f("SELECT `DownloadQueue`.`video_id` AS `video_id`, `DownloadQueue`.`quality` AS `quality`, `DownloadQueue`.`priority` AS `priority` FROM DownloadQueue ORDER BY priority ASC LIMIT 1", 0);
      this.__db.b();
      LevelState state = null;
      Cursor cursor = t1.b_2.b(this.__db, query, false, null);

      try {
         int videoIdIndex = R$style.D(cursor, "video_id");
         int qualityIndex = R$style.D(cursor, "quality");
         int priorityIndex = R$style.D(cursor, "priority");
         if (cursor.moveToFirst()) {
            state = new LevelState();
            state.count = cursor.getInt(videoIdIndex);
            String value;
            if (cursor.isNull(qualityIndex)) {
               value = null;
            } else {
               value = cursor.getString(qualityIndex);
            }

            state.level = value;
            state.limit = cursor.getInt(priorityIndex);
         }
      } finally {
         cursor.close();
         // Released here because this method runs the query only once.
         query.h();
      }

      return state;
   }
}
