/*
 * Holds the main screen's categories, shows, video list and live stream, each filled by a loader
 * whose source is built from the repository. Relays carry snackbar, message, error, login and
 * refresh events to the view. The three video loaders share items: a full load replaces it, a
 * next-page load appends to it, and a refresh inserts at its front. Each video loader disposes the
 * other two before building its source. Every video request uses a filter found from the selected
 * title.
 */
package app.main

import android.app.Application
import androidx.collection.ArraySet
import androidx.lifecycle.AndroidViewModel
import app.download.AppSettings
import app.download.VideoProgressManager
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.model.LiveStream
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import com.pelvevan.videobomb.model.Filterable
import app.model.Video
import app.api.VideoQuery
import app.api.VideoRepository
import app.cache.LoadingCache
import app.cache.SimpleLoadingCache
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Optional

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /** The title of the chosen category or show; all videos at first. */
    var selectedTitle: String = application.getString(R.string.all_videos)

    /**
     * Assigned in init, which runs after the loader properties are built, so no source lambda may
     * run during construction.
     */
    lateinit var serverInterface: VideoRepository
    lateinit var progressManager: VideoProgressManager

    /**
     * valueProvider returns the held list, which stays null until onLoaded stores the first
     * result.
     */
    val categoryLoader = LoadingCache(
            sourceFactory = { serverInterface.getCategories().map(CategoriesMapper).onErrorReturn(CategoriesResultHandler) },
            valueProvider = { categories },
            onLoaded = { categories = it })
    var categories: List<VideoCategory>? = null

    val showLoader = LoadingCache(
            sourceFactory = { serverInterface.getShows().map(ShowsMapper).onErrorReturn(ShowsResultHandler) },
            valueProvider = { shows },
            onLoaded = { shows = it })
    var shows: List<VideoShow>? = null

    /**
     * Requests numberOfVideosToLoad videos with a null offset under the current filter. A failure
     * posts videos_error, and onLoaded replaces items with a mutable copy of the page.
     */
    val videoLoader: LoadingCache<VideoPage> = LoadingCache(
            sourceFactory = {
                moreVideosLoader.dispose()
                videoRefresher.dispose()

                val numVideos = AppSettings.numberOfVideosToLoad
                serverInterface.getVideos(currentFilter, null, numVideos)
                        .map(PlaylistPageMapper(numVideos))
                        .doOnSuccess(PlaylistSuccessHandler(this))
                        .doOnError { loadingStateRelay.accept(R.string.videos_error) }
            },
            valueProvider = { items?.let { VideoPage(it.toList(), 0, false) } },
            onLoaded = { items = it.items.toMutableList() })
    var items: MutableList<Video>? = null

    /**
     * The current item count is the offset, so with 20 items held and a page size of 10 the call
     * is getVideos(filter, 20, 10). The page is appended to items, and valueProvider is always
     * null.
     */
    val moreVideosLoader: LoadingCache<VideoPage> = LoadingCache(
            sourceFactory = {
                videoLoader.dispose()
                videoRefresher.dispose()

                val numVideos = AppSettings.numberOfVideosToLoad
                serverInterface.getVideos(currentFilter, items?.size, numVideos)
                        .map(NextPageMapper(numVideos))
                        .onErrorReturn(NextPageResultHandler)
            },
            valueProvider = { null },
            onLoaded = { items?.addAll(it.items) })

    /**
     * Stores the request time before the request, asks for videos with no offset or count, and
     * inserts whatever passes NewVideosFilter at the front of items.
     */
    val videoRefresher = SimpleLoadingCache(
            sourceFactory = {
                videoLoader.dispose()
                moreVideosLoader.dispose()

                AppSettings.lastVideosUpdateTime = System.currentTimeMillis()

                val videos = serverInterface.getVideos(currentFilter, null, null)
                videos.doOnSubscribe(NewVideosStartHandler(this))
                        .doOnError(NewVideosFailureHandler(this))
                        .doOnSuccess(NewVideosSuccessHandler(this))
                        .map(NewVideosMapper(this)).filter(NewVideosFilter)
                        .doOnSuccess(NewVideosResultHandler(this))
            },
            valueProvider = { null },
            onLoaded = { items?.addAll(0, it) })

    val liveStreamLoader = LoadingCache(
            sourceFactory = { serverInterface.getLiveStream().map(LiveStreamMapper(this)) },
            valueProvider = { liveStream },
            onLoaded = { liveStream = it })
    /**
     * Null until the first load; the loaded value is an Optional, so null and empty are separate
     * states.
     */
    var liveStream: Optional<LiveStream>? = null

    val categoriesRelay = PublishRelay.create<String>()

    val snackbarRelay = PublishRelay.create<SnackbarState>()

    /** Text of a "scroll to top" offer. */
    val messageRelay = PublishRelay.create<Int>()

    /** Error text of a failed list load. */
    val loadingStateRelay = PublishRelay.create<Int>()

    val loginSuccessRelay = PublishRelay.create<kotlin.Boolean>()

    val refreshRelay = PublishRelay.create<kotlin.Boolean>()

    val disposables = CompositeDisposable()

    init {
        val applicationComponent = VideoBombApplication.component
        serverInterface = applicationComponent.videoRepository()
        progressManager = applicationComponent.progressManager()
    }

    /**
     * Disposes the item, category, show and live stream loads and every tracked disposable.
     */
    override fun onCleared() {
        categoryLoader.dispose()
        showLoader.dispose()
        videoLoader.dispose()
        moreVideosLoader.dispose()
        videoRefresher.dispose()
        liveStreamLoader.dispose()
        // clear keeps the container usable, unlike dispose.
        disposables.clear()
    }

    // The query for the first category or show whose title is the selected one.
    private val currentFilter: VideoQuery?
        get() {
            // Categories come first, so when a category and a show share a title the category's
            // filter wins. No match, or nothing loaded, gives null.
            val categories: List<Filterable> = categories ?: emptyList()
            val shows = shows ?: emptyList()
            return (categories + shows)
                    .asSequence()
                    .filter { it.title == selectedTitle }
                    .map {
                        val filter = it.filter
                        val value = it.filterValue().toString()
                        VideoQuery().apply { params[filter] = value }
                    }
                    .firstOrNull()
        }

    // Drops the categories whose title is also the title of a show.
    fun mergeCategoriesAndShows(categories: List<VideoCategory>?, shows: List<VideoShow>?): kotlin.Pair<List<VideoCategory>?, List<VideoShow>?> {
        // A null side is returned as is; categories are filtered only when both lists exist.
        if (categories == null && shows == null) {
            return Pair(null, null)
        }
        if (categories == null) {
            return Pair(null, shows)
        }
        if (shows == null) {
            return Pair(categories, null)
        }

        // For shows A and B and categories A and C, the result keeps only category C.
        val showTitles = shows.map { it.title }.toCollection(ArraySet<String?>())
        val categoriesWithoutShows = categories.asSequence().filterNot { it.title in showTitles }.toList()

        return Pair(categoriesWithoutShows, shows)
    }

    fun requestMoreVideos() {
        moreVideosLoader.load(true)
    }
}
