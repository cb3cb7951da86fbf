/*
 * Shows downloaded and queued videos in one list that stays current while the screen is visible.
 * onStart builds two flows. One comes from the files on disk, read at start and again after each
 * video-change event. The other comes from the download queue table. Both run on the IO dispatcher
 * and are joined with combineLatest, and each joined list replaces the adapter's contents. onStop
 * clears the subscription, and each row's status text is worked out again on every bind.
 */
package com.pelvevan.videobomb.feature.download

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadIdsFlow
import app.download.DownloadedIdsFlow
import app.download.DownloadsFlatMapCoroutine
import app.download.DownloadsFlatMapLatestCoroutine
import app.download.InitialIdFlow
import app.download.SortedMerger
import app.download.VideoFileStore
import app.events.VideoUpdates
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.service.VideoDownloadService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import timber.log.Timber

/** Lists the downloaded and queued videos, newest first; a tap opens the video's details. */
class DownloadsActivity : AppCompatActivity() {

  private val disposables = CompositeDisposable()
  private lateinit var store: VideoFileStore
  private lateinit var list: RecyclerView
  private lateinit var empty: View
  private val adapter = DownloadsAdapter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_downloads)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    store = VideoBombApplication.component.videoFileStore()
    // The !! makes a layout without these views crash here rather than later on a null.
    list = findViewById<RecyclerView>(R.id.downloads_list)!!
    empty = findViewById<View>(R.id.downloads_empty)!!
    list.layoutManager = LinearLayoutManager(this)
    list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    list.adapter = adapter
  }

  /**
   * transformLatest, used below, is experimental, hence the opt-in. It cancels the lookup still
   * running for an older id set when a newer one arrives.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  override fun onStart() {
    super.onStart()
    // Files in the download folder, listed again whenever a video's download state changes.
    val downloaded = DownloadedIdsFlow(merge(InitialIdFlow, VideoUpdates.changes.asFlow()), store)
      .transformLatest(DownloadsFlatMapLatestCoroutine(store))
    // Rows of the download queue.
    val queued = DownloadIdsFlow(store.database.stateStore().observeStates())
      .transformLatest(DownloadsFlatMapCoroutine(store))
    // combineLatest waits until both sources have emitted once, then emits on each change of
    // either one. The empty message therefore appears only after both the file scan and the queue
    // query have answered. SortedMerger.INSTANCE makes one list from the two latest lists.
    disposables += Observable.combineLatest(
      downloaded.asObservable(Dispatchers.IO),
      queued.asObservable(Dispatchers.IO),
      SortedMerger.INSTANCE
    )
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = Timber::e, onNext = { @Suppress("UNCHECKED_CAST") showVideos(it as List<Video>) })
  }

  override fun onStop() {
    super.onStop()
    // clear rather than dispose keeps the container usable for the next onStart.
    disposables.clear()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun showVideos(videos: List<Video>) {
    adapter.videos = videos
    // Every emission rebinds the whole list, so each row's status is read again.
    adapter.notifyDataSetChanged()
    empty.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
  }

  /**
   * The first matching case wins, so a video that is downloading reads as downloading, and
   * anything neither downloading nor downloaded reads as queued.
   */
  private fun statusOf(video: Video) = getString(
    when {
      VideoDownloadService.isDownloading(video, null) -> R.string.downloading
      store.isDownloaded(video, null) -> R.string.downloaded
      else -> R.string.queued
    }
  )

  /**
   * Inner so that a bind can call statusOf and start the detail screen from the activity.
   */
  private inner class DownloadsAdapter : RecyclerView.Adapter<DownloadViewHolder>() {
    var videos: List<Video> = emptyList()

    override fun getItemCount() = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DownloadViewHolder(
      LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
      val video = videos[position]
      holder.title.text = video.title
      holder.status.text = statusOf(video)
      // Opens the details the way a row of the main list does, without the shared-element transition.
      holder.itemView.setOnClickListener {
        // The video travels as the Parcelable extra "video", which Video supports through its
        // CREATOR.
        startActivity(Intent(this@DownloadsActivity, DetailActivity::class.java).putExtra("video", video))
      }
    }
  }

  /**
   * Holds the two text views of the platform's two-line list item: text1 shows the title and text2
   * the status.
   */
  private class DownloadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById<TextView>(android.R.id.text1)!!
    val status: TextView = view.findViewById<TextView>(android.R.id.text2)!!
  }
}
