package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.events.AppEvents
import app.events.VideoUpdates
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import util.AppEvent

/**
 * Base of the app's screens. From creation to destruction it listens for changed videos and
 * app-wide events on the main thread and passes them to the hooks below. It keeps listening while
 * another screen is on top, so a change made there (a download, the list style) is shown on return.
 */
abstract class BaseActivity : AppCompatActivity() {

  /** Subscriptions of the subclass; it clears them itself. */
  @JvmField val disposables = CompositeDisposable()

  private val eventDisposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    eventDisposables.add(VideoUpdates.changes
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe { onDownloadStatusChanged(it) })
    eventDisposables.add(AppEvents.events
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe { onAppEvent(it) })
  }

  override fun onDestroy() {
    eventDisposables.clear()
    super.onDestroy()
  }

  /** The list row of the video with this id must be redrawn. */
  open fun onItemUpdated(videoId: Int) {}

  open fun onAppEvent(event: AppEvent) {}

  /** The download or watch state of a video changed; by default its list row is redrawn. */
  open fun onDownloadStatusChanged(videoId: Int) = onItemUpdated(videoId)
}
