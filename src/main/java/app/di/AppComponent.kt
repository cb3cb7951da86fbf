/*
 * Builds the app's shared services by hand and hands them out through accessor methods. Each held
 * service is a lazy property, created on first access and then reused. Dependencies such as the
 * database and OkHttp client are therefore built in the order the first caller needs them. inject
 * fills a VideoViewModel's fields from the same instances.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.room.Room
import app.api.ApiClient
import app.api.VideoRepository
import app.cache.VideoCache
import app.cache.VideoDownloadQueueCache
import app.cache.VideoProgressCache
import app.download.CastController
import app.download.ResumeState
import app.download.VideoFileStore
import app.download.VideoProgressManager
import app.download.VideoSourceCache
import app.video.VideoViewModel
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.pelvevan.videobomb.database.AppDatabase
import dagger.Lazy
import kotlinx.coroutines.Dispatchers

/** The app's object graph, built by hand: one instance of each service for the whole process. */
class AppComponent(private val context: Context) {

  private val database by lazy {
    Room.databaseBuilder(context, AppDatabase::class.java, "videobomb.db").build()
  }
  private val okHttpClient by lazy { ApiClient.createOkHttpClient(context) }
  private val downloadClient by lazy { ApiClient.createDownloadClient(okHttpClient) }
  private val moshi by lazy { ApiClient.createMoshi() }
  private val videoRepository by lazy {
    VideoRepository(ApiClient.createVideoApi(okHttpClient, moshi, ApiClient.baseUrl(context)))
  }
  private val videoCache by lazy { VideoCache(database) }
  private val progressManager by lazy {
    VideoProgressManager(database, videoRepository, VideoProgressCache(database), sharedPreferences())
  }
  private val videoFileStore by lazy {
    VideoFileStore(context, database, Dispatchers.IO, VideoDownloadQueueCache(database))
  }
  private val resumeState by lazy { ResumeState() }
  /**
   * moshi is passed as a Provider, so it is built only when CastController first asks for it.
   */
  private val castController by lazy { CastController(context, progressManager, resumeState, javax.inject.Provider { moshi }) }
  private val videoSourceCache by lazy { VideoSourceCache(lazily { okHttpClient }) }

  fun database() = database
  fun okHttpClient() = okHttpClient
  fun downloadClient() = downloadClient
  fun moshi() = moshi
  fun videoRepository() = videoRepository
  /**
   * Each call wraps a new dagger Lazy, but its get reads the same videoRepository property, so all
   * of them yield one repository.
   */
  fun videoInfoSourceProvider(): Lazy<VideoRepository> = lazily { videoRepository }
  fun videoCache() = videoCache
  fun progressManager() = progressManager
  fun videoFileStore() = videoFileStore
  fun castController() = castController
  fun videoSourceCache() = videoSourceCache
  /**
   * Not cached here; each call asks PreferenceManager for the default preferences.
   */
  fun sharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

  fun inject(viewModel: VideoViewModel) {
    viewModel.downloadManager = videoFileStore
    viewModel.progressManager = progressManager
    viewModel.resumeState = resumeState
    // Because lazily does not cache, each get on these factories builds a new one; the network
    // factory always uses the one shared OkHttp client.
    viewModel.fileFactory = lazily { FileDataSource.Factory() }
    viewModel.networkFactory = lazily { OkHttpDataSource.Factory(okHttpClient) }
    viewModel.renderersFactory = DefaultRenderersFactory(context)
  }

  /**
   * Adapts a Kotlin lambda to dagger.Lazy; get runs the lambda on every call.
   */
  private fun <T> lazily(get: () -> T) = Lazy { get() }
}
