/*
 * Shows the videos with saved watch progress in a VideoListAdapter, fed by two streams that live
 * from onStart to onStop. The first is a database query turned into an Observable on the IO
 * dispatcher, and each of its emissions replaces the whole list. The second is the video-change
 * events, each of which redraws one row. onStop clears both and onStart builds them again, so the
 * list is reloaded every time the screen comes back.
 */
package com.pelvevan.videobomb.feature.continuewatching

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.AllProgressFlow
import app.events.VideoUpdates
import app.model.Video
import app.videolist.VideoListAdapter
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.asObservable
import timber.log.Timber

/** Lists the videos with saved progress, most recently watched first; a tap opens the details. */
class ContinueWatchingActivity : AppCompatActivity() {

  private val disposables = CompositeDisposable()
  private lateinit var adapter: VideoListAdapter
  private lateinit var empty: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_continue_watching)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // requireViewById throws when the layout lacks the view, so a wrong id fails here at creation.
    val list: RecyclerView = ActivityCompat.requireViewById(this, R.id.continue_watching_list)
    empty = ActivityCompat.requireViewById(this, R.id.continue_watching_empty)
    list.layoutManager = LinearLayoutManager(this)
    // Starts empty; the first database emission fills it.
    adapter = VideoListAdapter(this, list, mutableListOf())
    // The whole list comes at once, so no "load more" footer.
    adapter.setEndlessState(3)
    list.adapter = adapter
  }

  override fun onStart() {
    super.onStart()
    val database = VideoBombApplication.component.database()
    // Emits again whenever the Video or VideoProgress table changes.
    disposables += AllProgressFlow(database.videoDao().observeRecent())
      .asObservable(Dispatchers.IO)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = Timber::e, onNext = ::showVideos)
    // A changed download or watch state redraws that row.
    disposables += VideoUpdates.changes
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(adapter::notifyVideoChanged)
  }

  override fun onStop() {
    super.onStop()
    // clear rather than dispose, so the same container accepts new subscriptions in the next
    // onStart.
    disposables.clear()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The up arrow closes the screen and returns to whichever screen opened it.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun showVideos(videos: List<Video>) {
    adapter.setVideos(videos)
    empty.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
  }
}
