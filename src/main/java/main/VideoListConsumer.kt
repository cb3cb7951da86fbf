/*
 * Replaces the shown list with a newly loaded page, passing on its items, loading state and flag.
 */
package main

import app.main.VideoPage
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

/** Shows a newly loaded list. */
class VideoListConsumer(private val activity: MainActivity) : Consumer<VideoPage> {
  override fun accept(page: VideoPage) {
    activity.showVideos(page.items, page.loadingState, page.flag)
  }
}
