/*
 * Holds the app database and the video cache in one object.
 */
package app.cache

import com.pelvevan.videobomb.database.AppDatabase

class CacheComponents(
  val database: AppDatabase,

  val videoCache: VideoCache
)
