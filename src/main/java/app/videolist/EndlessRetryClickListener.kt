package app.videolist

import android.view.View

/** Tapping the footer's error asks for the next page again, showing the spinner meanwhile. */
internal class EndlessRetryClickListener(private val adapter: VideoListAdapter) : View.OnClickListener {

  override fun onClick(view: View) {
    adapter.setEndlessState(0)
    adapter.loadMore?.invoke()
  }
}
