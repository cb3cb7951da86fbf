package app.main

import app.download.AppSettings
import app.model.Video
import com.pelvevan.videobomb.model.LiveStream
import com.pelvevan.videobomb.model.LiveStreamResponse
import com.pelvevan.videobomb.model.Response
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

/** The categories of a response, sorted by title. */
object CategoriesMapper : Function<Response<List<VideoCategory>>, List<VideoCategory>> {
  override fun apply(response: Response<List<VideoCategory>>) = response.results.orEmpty().sorted()
}

/** The shows of a response, sorted by title. */
object ShowsMapper : Function<Response<List<VideoShow>>, List<VideoShow>> {
  override fun apply(response: Response<List<VideoShow>>) = response.results.orEmpty().sorted()
}

/** A failed category load leaves the menu without categories. */
object CategoriesResultHandler : Function<Throwable, List<VideoCategory>> {
  override fun apply(error: Throwable): List<VideoCategory> {
    ErrorLogger(error)
    return emptyList()
  }
}

/** A failed show load leaves the menu without shows. */
object ShowsResultHandler : Function<Throwable, List<VideoShow>> {
  override fun apply(error: Throwable): List<VideoShow> {
    ErrorLogger(error)
    return emptyList()
  }
}

/** The first page of a list; fewer videos than asked for means the list has ended. */
class PlaylistPageMapper(private val numVideos: Int) : Function<Response<List<Video>>, VideoPage> {
  override fun apply(response: Response<List<Video>>): VideoPage {
    val videos = response.results.orEmpty()
    return VideoPage(videos, if (videos.size < numVideos) 1 else 0, true)
  }
}

/** A following page, added after the held videos. */
class NextPageMapper(private val numVideos: Int) : Function<Response<List<Video>>, VideoPage> {
  override fun apply(response: Response<List<Video>>): VideoPage {
    val videos = response.results.orEmpty()
    return VideoPage(videos, if (videos.size < numVideos) 1 else 0, false)
  }
}

/** A failed page load adds nothing and shows the footer's tap-to-retry error. */
object NextPageResultHandler : Function<Throwable, VideoPage> {
  override fun apply(error: Throwable): VideoPage {
    ErrorLogger(error)
    return VideoPage(emptyList(), 2, false)
  }
}

/** The live stream, if one is on air; stamps the time of the check. */
class LiveStreamMapper(@Suppress("UNUSED_PARAMETER") viewModel: MainViewModel) :
  Function<LiveStreamResponse, Optional<LiveStream>> {
  override fun apply(response: LiveStreamResponse): Optional<LiveStream> {
    AppSettings.lastLiveStreamUpdateTime = System.currentTimeMillis()
    return Optional.ofNullable(response.video?.takeIf { response.isSuccessful() })
  }
}
