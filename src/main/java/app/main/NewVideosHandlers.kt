package app.main

import app.model.Video
import com.google.android.material.snackbar.Snackbar
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.model.Response
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// The steps of the background check for videos newer than the first one held.

/** Tracks the request, so it is disposed with the view model. */
class NewVideosStartHandler(private val viewModel: MainViewModel) : Consumer<Disposable> {
  override fun accept(request: Disposable) {
    viewModel.disposables.add(request)
  }
}

class NewVideosFailureHandler(private val viewModel: MainViewModel) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    viewModel.snackbarRelay.accept(SnackbarState(R.string.new_videos_error, Snackbar.LENGTH_LONG))
  }
}

/**
 * When the newest held video is not in the fetched page, more videos came out than one page holds:
 * the whole list is loaded again instead.
 */
class NewVideosSuccessHandler(private val viewModel: MainViewModel) : Consumer<Response<List<Video>>> {
  override fun accept(response: Response<List<Video>>) {
    val newest = viewModel.items?.firstOrNull() ?: return
    val videos = response.results.orEmpty()
    if (videos.isNotEmpty() && videos.none { it.id == newest.id }) {
      viewModel.videoLoader.load(true)
    }
  }
}

/** The videos before the newest held one; none when it is not in the page. */
class NewVideosMapper(private val viewModel: MainViewModel) : Function<Response<List<Video>>, List<Video>> {
  override fun apply(response: Response<List<Video>>): List<Video> {
    val videos = response.results.orEmpty()
    val newest = viewModel.items?.firstOrNull() ?: return videos
    val index = videos.indexOfFirst { it.id == newest.id }
    return if (index == -1) emptyList() else videos.subList(0, index)
  }
}

object NewVideosFilter : Predicate<List<Video>> {
  override fun test(videos: List<Video>) = videos.isNotEmpty()
}

/** Puts the new videos at the top of the shown list and offers to scroll up to them. */
class NewVideosResultHandler(private val viewModel: MainViewModel) : Consumer<List<Video>> {
  override fun accept(videos: List<Video>) {
    viewModel.moreVideosLoader.relay.accept(VideoPage(videos, 0, true))
    viewModel.messageRelay.accept(R.string.new_videos_available)
  }
}
