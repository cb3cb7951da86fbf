package main

import app.main.VideoPage
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Adds videos to the shown list: a next page at the end, which also sets the footer state, or
 * newer videos at the top, which leave the footer as it is.
 */
class MoreVideosConsumer(private val activity: MainActivity) : Consumer<VideoPage> {
  override fun accept(page: VideoPage) {
    activity.listAdapter.addVideos(page.items, page.flag)
    if (!page.flag) {
      activity.setLoadingState(page.loadingState)
    }
  }
}
