/*
 * Tests the API layer: the repository against the stub server MainScreen starts, and the
 * component's OkHttp client and Moshi against a MockWebServer where a reply must be hand-written.
 * Expected values are derived from the stub's raw items, not fixed numbers. mockRepository swaps
 * the mock's dispatcher and builds a new VideoRepository over it. The progress tests combine the
 * component's progress manager with AppSettings flags to show when sync uploads and downloads.
 * Both servers are shut down after each test.
 */
package com.pelvevan.videobomb.data

import app.account.ApiKeyFilter
import app.account.ApiKeyLookup
import app.account.ApiKeySaver
import app.api.ApiClient
import app.api.VideoQuery
import app.api.VideoRepository
import app.download.AppSettings
import app.download.VideoProgressManager
import app.model.Video
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.VideoBombApplication
import io.reactivex.rxjava3.core.Maybe
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The API repository, the API key, progress sync and the account link, all against the stub API. */
@RunWith(RobolectricTestRunner::class)
class RemoteDataTest {
  private val screen = MainScreen()
  /**
   * Raw stub items as maps keyed by the API's JSON field names, used to compute expected results.
   */
  private val videos = screen.server.items("videos")
  private val repository = VideoBombApplication.component.videoRepository()

  private val mock = MockWebServer()

  @After
  fun stopStub() {
    screen.server.shutdown()
    mock.shutdown()
  }

  /** A repository whose API answers each request with [reply] to the request's path. */
  private fun mockRepository(reply: (String) -> String): VideoRepository {
    mock.dispatcher = object : Dispatcher() {
      // The reply depends on the encoded path only, so query parameters such as the API key never
      // change it.
      override fun dispatch(request: RecordedRequest) = MockResponse().setBody(reply(request.requestUrl!!.encodedPath))
    }
    val component = VideoBombApplication.component
    // The component's client and Moshi are reused, so the app's request handling and adapters
    // apply to the mock too.
    return VideoRepository(ApiClient.createVideoApi(component.okHttpClient(), component.moshi(), mock.url("/").toString()))
  }

  @Test
  fun repositoryFiltersPagesAndFindsVideosById() {
    // Sets one query parameter to the id's string form and returns the ids in the result page.
    fun ids(filter: String, id: Any?) = repository.getVideos(VideoQuery().apply { params[filter] = "$id" }, null, null)
      .blockingGet().results!!.map { it.id }
    val category = screen.server.items("categories")[1]["id"]
    // A video may list several categories, so categories use a contains check, while a show is one
    // field compared directly.
    assertEquals(videos.filter { (it["video_categories"] as List<*>).contains(category) }.map { it["id"] }, ids("video_categories", category))
    val show = screen.server.items("shows")[2]["id"]
    assertEquals(videos.filter { it["video_show"] == show }.map { it["id"] }, ids("video_show", show))

    // Offset 5 and limit 10 give the sixth to fifteenth stub videos, while the total still counts
    // every video.
    val page = repository.getVideos(null, 5, 10).blockingGet()
    assertEquals(videos.drop(5).take(10).map { it["id"] }, page.results!!.map { it.id })
    assertEquals(listOf(5, videos.size), listOf(page.offset, page.numberOfTotalResults))

    val video = repository.video("${videos[3]["id"]}").blockingGet().results!!
    assertEquals(listOf(videos[3]["id"], videos[3]["name"], videos[3]["length_seconds"]), listOf(video.id, video.title, video.lengthSeconds))
    // An unknown id comes back as a Retrofit HttpException that carries the stub's 404.
    assertEquals(404, assertThrows(HttpException::class.java) { repository.video("999999").blockingGet() }.code())
  }

  @Test
  fun apiKeyIsAddedToEveryRequest() {
    val client = VideoBombApplication.component.okHttpClient()
    fun requestUrl(): HttpUrl {
      // One empty response is queued per call, and takeRequest returns the URL as the server
      // received it, after the client changed it.
      mock.enqueue(MockResponse())
      client.newCall(Request.Builder().url(mock.url("/videos/")).build()).execute().close()
      return mock.takeRequest().requestUrl!!
    }
    // The key is read as a list, so a duplicated api_key parameter would fail the check.
    val url = requestUrl()
    // Before the user links an account the key is the app's own (never empty).
    assertEquals(listOf(AppSettings.apiKey), url.queryParameterValues("api_key"))
    assertNotEquals("", AppSettings.apiKey)
    assertEquals("json", url.queryParameter("format"))
    // The new key shows on the very next request from the same client.
    AppSettings.setApiKey("user-key")
    assertEquals(listOf("user-key"), requestUrl().queryParameterValues("api_key"))
  }

  @Test
  fun progressSyncsWithServerOnlyForPremiumUsers() {
    val manager = VideoBombApplication.component.progressManager()
    // Linking with the stub's code returns a registration token, used as the API key for the
    // progress calls below.
    val key = repository.linkAccount("LINK-1").blockingGet().registrationToken
    AppSettings.setApiKey(key)
    // The first two stub videos: one watched on this device, one given progress as if from another
    // device.
    val (watched, remote) = videos.take(2).map { repository.video("${it["id"]}").blockingGet().results!! }
    fun serverTimes() = repository.getSavedProgress().blockingGet().savedTimes!!.associate { it.videoId to it.savedTime }
    // Progress saved on another device.
    repository.updateProgress(remote.id, 300).blockingGet()

    // A free user keeps progress locally and neither uploads nor downloads.
    manager.saveProgress(watched, 120_500)
    // 120 500 ms is kept as 120 whole seconds.
    waitFor { manager.getWatchedSeconds(watched.id) == 120 }
    manager.uploadPendingProgress()
    manager.downloadProgress(true)
    // The server still holds only the remote entry and no download time was recorded, so a free
    // user neither sent nor fetched progress.
    assertEquals(mapOf(remote.id to "300"), serverTimes())
    assertNull(manager.getLastDownloadTime())

    AppSettings.isPremiumUser = true
    // Once premium, the download brings the remote 300 seconds into local progress.
    manager.downloadProgress(true)
    waitFor { manager.getWatchedSeconds(remote.id) == 300 }
    manager.uploadPendingProgress()
    // The upload then adds the local 120; saved times come back as strings.
    assertEquals(mapOf(remote.id to "300", watched.id to "120"), serverTimes())
  }

  @Test
  fun progressOfAVideoNotFoundIsSkippedAndTheSyncGoesOn() {
    val app = VideoBombApplication.component.progressManager()
    val known = repository.video("${videos[0]["id"]}").blockingGet().results!!
    app.saveProgress(known, 1_000)
    waitFor { app.getWatchedSeconds(known.id) == 1 }
    // 999 999 is an id the mock returns no video for, and the known video's 300 s from the server
    // replaces its local 1 s.
    val entries = listOf(999_999 to 50, known.id to 300)
      .joinToString { (id, seconds) -> """{"videoId":$id,"savedTime":"$seconds","savedOn":"2100-01-01-0-0-0"}""" }
    // Shares the app manager's database, store and prefs but uses a mocked repository:
    // saved_progress returns both entries, and every other path returns an empty page.
    val manager = VideoProgressManager(app.database, mockRepository { path ->
      if (path == "/saved_progress/") """{"success":1,"savedTimes":[$entries]}""" else """{"status_code":1,$PAGE,"results":[]}"""
    }, app.progressStore, app.prefs)
    AppSettings.isPremiumUser = true
    manager.downloadProgress(true)
    // The app manager reads the shared store, so it sees the 300 s even though the unknown entry
    // came first.
    waitFor { app.getWatchedSeconds(known.id) == 300 }
    // Both timestamps being set shows the sync ran to the end past the skipped entry.
    assertEquals(listOf(true, true), listOf(manager.getLastDownloadTime(), manager.getLastUploadTime()).map { it != null })
  }

  @Test
  fun errorRepliesWithNullOrNoResultsAndVideosWithoutADateParse() {
    // The same error fields go into two replies, one with results null and one without the key.
    val error = """"status_code":100,"error":"Invalid API Key",$PAGE"""
    for (reply in listOf("""{$error,"results":null}""", "{$error}")) {
      val response = mockRepository { reply }.getVideos(null, null, null).blockingGet()
      // Both replies parse to code 100, the message and null results.
      assertEquals(listOf(100, "Invalid API Key", null), listOf(response.statusCode, response.error, response.results))
    }
    // A video that the app writes without a publish date reads back the same.
    val adapter = VideoBombApplication.component.moshi().adapter(Video::class.java)
    // The publish date is cleared so the round trip through the app's Moshi adapter covers a video
    // without one.
    val video = repository.video("${videos[0]["id"]}").blockingGet().results!!.copy(publishDate = null)
    assertEquals(video, adapter.fromJson(adapter.toJson(video)))
  }

  @Test
  fun emptyLinkCodeIsRefusedAndStoresNoKey() {
    // ApiKeyFilter rejects the reply for an empty code and accepts the one for the stub's code.
    assertEquals(listOf(false, true), listOf("", "LINK-2").map { ApiKeyFilter.test(repository.linkAccount(it).blockingGet()) })
    val keyBefore = AppSettings.apiKey to AppSettings.hasApiKey
    // The link chain of the drawer header and the purchase button.
    val saved = Maybe.just("").flatMap(ApiKeyLookup(repository)).filter(ApiKeyFilter).flatMap(ApiKeySaver(repository)).blockingGet()
    // The empty code fails ApiKeyFilter, so the chain ends empty before ApiKeySaver runs and the
    // key and its flag stay as they were.
    assertNull(saved)
    assertEquals(keyBefore, AppSettings.apiKey to AppSettings.hasApiKey)
  }
}

/**
 * Page fields shared by the mocked replies, with every count zero.
 */
private const val PAGE = """"limit":0,"offset":0,"number_of_page_results":0,"number_of_total_results":0"""
