/*
 * Runs a text search against the video repository and shows the results in a list that loads more
 * pages as the user scrolls. search() starts a fresh query and rebuilds the adapter, and
 * loadMore() appends the next page to that adapter. Both go through request(), which keeps only
 * one call in flight. The number passed to setLoadingState() is shared by the adapter and the
 * EndlessScrollListener: 0 lets scrolling ask for another page, and any other value stops it.
 */
package com.pelvevan.videobomb.feature.search

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.VideoQuery
import app.download.AppSettings
import app.main.ErrorLogger
import app.model.Video
import app.videolist.VideoListAdapter
import base.BaseActivity
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import util.EndlessScrollListener

/** Searches the videos by name and lists the matches, a page at a time. */
class SearchActivity : BaseActivity() {

  private val repository = VideoBombApplication.component.videoRepository()
  private lateinit var queryView: EditText
  private lateinit var progressView: View
  private lateinit var emptyView: View
  private lateinit var resultsView: RecyclerView
  private lateinit var listAdapter: VideoListAdapter
  private lateinit var endlessScrollListener: EndlessScrollListener
  /**
   * The query of the last search; loadMore() pages through it and does nothing while it is still
   * null.
   */
  private var query: VideoQuery? = null
  /**
   * The call in flight, if any; request() disposes it before starting another, so a new search
   * cancels a pending page load.
   */
  private var request: Disposable? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_search)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    queryView = findViewById<EditText>(R.id.search_query)!!
    progressView = findViewById<View>(R.id.search_progress)!!
    emptyView = findViewById<View>(R.id.search_empty)!!
    resultsView = findViewById<RecyclerView>(R.id.search_results)!!

    val layoutManager = LinearLayoutManager(this)
    resultsView.layoutManager = layoutManager
    endlessScrollListener = EndlessScrollListener(layoutManager, ::loadMore)
    resultsView.addOnScrollListener(endlessScrollListener)
    // Starts with an empty adapter in state 3, so the scroll listener asks for nothing before the
    // first search.
    showResults(emptyList(), 3)

    queryView.setOnEditorActionListener { _, actionId, _ ->
      (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search() }
    }
  }

  private fun search() {
    val text = queryView.text.toString().trim()
    // Blank or whitespace-only input starts no search and leaves the current results in place.
    if (text.isEmpty()) return
    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(queryView.windowToken, 0)

    val query = VideoQuery().apply { params["query"] = text }
    this.query = query
    emptyView.visibility = View.GONE
    resultsView.visibility = View.GONE
    progressView.visibility = View.VISIBLE
    val limit = AppSettings.numberOfVideosToLoad
    request(query, 0, limit, onError = {
      progressView.visibility = View.GONE
      emptyView.visibility = View.VISIBLE
    }) { videos ->
      progressView.visibility = View.GONE
      emptyView.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
      resultsView.visibility = View.VISIBLE
      // A short page means there is nothing more to load: with a limit of 20, a first page of 12
      // sets state 1 and stops paging, while a full page of 20 sets state 0.
      showResults(videos, if (videos.size < limit) 1 else 0)
    }
  }

  /** The next page of the current search, asked for by the list's end. */
  private fun loadMore() {
    val query = query ?: return
    val limit = AppSettings.numberOfVideosToLoad
    // The offset is the number of videos already listed, so with 40 shown and a limit of 20 the
    // next request covers 40 to 59; a failure sets state 2, which also stops paging.
    request(query, listAdapter.videos.size, limit, onError = { setLoadingState(2) }) { videos ->
      listAdapter.addVideos(videos, false)
      setLoadingState(if (videos.size < limit) 1 else 0)
    }
  }

  private fun request(query: VideoQuery, offset: Int, limit: Int, onError: () -> Unit, onSuccess: (List<Video>) -> Unit) {
    request?.dispose()
    // The network call runs on the io scheduler and the callbacks run on the main thread. The
    // subscription is also added to the activity's disposables, so onDestroy() cancels it.
    request = repository.searchVideos(query, offset, limit)
      .map { it.results.orEmpty() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = { ErrorLogger(it); onError() }, onSuccess = onSuccess)
      .also { disposables.add(it) }
  }

  private fun showResults(videos: List<Video>, loadingState: Int) {
    // Each call replaces the adapter, and loadMore() reads its offset from whichever adapter is
    // current.
    listAdapter = VideoListAdapter(this, resultsView, ArrayList(videos), null, ::loadMore)
    resultsView.swapAdapter(listAdapter, true)
    setLoadingState(loadingState)
  }

  private fun setLoadingState(state: Int) {
    listAdapter.setEndlessState(state)
    endlessScrollListener.isLoading = state != 0
  }

  override fun onItemUpdated(videoId: Int) {
    listAdapter.notifyVideoChanged(videoId)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
  }
}
