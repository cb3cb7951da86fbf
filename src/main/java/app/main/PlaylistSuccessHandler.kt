package app.main

import app.download.AppSettings
import io.reactivex.rxjava3.functions.Consumer

/** A fresh first page is the newest state, so the next new-videos check is due 15 min later. */
class PlaylistSuccessHandler(@Suppress("UNUSED_PARAMETER") viewModel: MainViewModel) : Consumer<VideoPage> {
  override fun accept(page: VideoPage) {
    AppSettings.lastVideosUpdateTime = System.currentTimeMillis()
  }
}
