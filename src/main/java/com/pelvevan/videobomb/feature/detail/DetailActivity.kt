/*
 * Shows one video's details. It takes the video from the view model, from the intent's extra, or
 * by a repository lookup of a deep link's last path segment, then binds the text, the header
 * image, the quality spinner and the download and watch status. Rx subscriptions to the view
 * model's subjects hand errors, download changes and play requests to handler objects that receive
 * this activity, and onDestroy clears them all. On a shared element entry the app bar starts
 * hidden and the enter transition waits for the title's first pre-draw. Palette colors from the
 * header image later retint the labels, the icons and the FAB.
 */
package com.pelvevan.videobomb.feature.detail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import androidx.recyclerview.widget.RecyclerView
import app.api.VideoRepository
import app.download.AppSettings
import app.download.VideoFileStore
import app.download.VideoProgressManager
import app.download.VideoSourceCache
import app.model.Video
import app.quality.Qualities.all as ALL_RESOLUTIONS
import app.util.fadeIn
import app.util.isNightMode
import app.util.layoutBehindSystemBars
import app.util.openUrl
import app.util.screenSize
import base.BaseActivity
import coil.Coil
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import app.videolist.DownloadedItemsAdapter
import app.databinding.ActivityDetailBinding
import com.pelvevan.videobomb.service.VideoDownloadService
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding4.view.preDraws
import dagger.Lazy
import app.detail.handlers.HideOverlayAction
import app.detail.handlers.PurchaseClickListener
import app.detail.handlers.VideoLoadedConsumer
import app.detail.handlers.PostponedTransitionConsumer
import detail.NavigationBarInsetsListener
import app.detail.handlers.VisibilitySyncListener
import app.detail.handlers.PlayClickListener
import app.detail.handlers.SelectedVideoConsumer
import detail.SharedElementEnterListener
import app.detail.handlers.ShowItemRunnable
import detail.ShowVideoOnEnterSharedElementCallback
import app.detail.handlers.ErrorMessageConsumer
import app.detail.handlers.DownloadDialogConsumer
import app.detail.handlers.ResponseToVideoFunction
import app.detail.handlers.WatchToggleListener
import graphics.tint
import graphics.tintRes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.CompletableSubject
import timber.log.Timber
import util.PaletteTransition
import util.VideoFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Displays details for a single [Video].
 */
class DetailActivity : BaseActivity() {
    /**
     * Public so that the handler classes and ShowControlsOnFabShown can reach the views.
     */
    lateinit var binding: ActivityDetailBinding
    /**
     * Built by viewModels(), so it outlives recreation and keeps selectedVideo; onCreate reads it
     * before the intent for that reason.
     */
    val viewModel: DetailActivityViewModel by viewModels()

    /**
     * Assigned in onCreate before any view binding. showVideo queries it per quality string and
     * updateDownloadStatus queries it with a null quality.
     */
    private lateinit var downloadManager: VideoFileStore
    private lateinit var progressManager: VideoProgressManager

    private lateinit var videoInfoSource: Lazy<VideoRepository>
    /**
     * The lambda asks the component for the cache each time get() is called, not when onCreate
     * runs.
     */
    lateinit var sizeCache: Lazy<VideoSourceCache>

    /** The download store, for the screen's handlers. */
    fun getDownloadManager(): VideoFileStore = downloadManager

    /**
     * Starts as the theme's secondary text color and is replaced by the palette's dark swatch.
     * updateDownloadStatus tints with whatever value it holds at call time, so icons drawn after
     * the palette arrives use the palette color.
     */
    @ColorInt
    @JvmField var iconTint: Int = 0

    /**
     * Same fallback as iconTint, later set from the light swatch. It colors the quality label and
     * the check marks in the spinner adapter.
     */
    @ColorInt
    private var qualityTextColor: Int = 0

    @JvmField var headerHeight: Int = 0

    /** Completes when the instance state is restored, which cancels the delayed reveal. */
    private val stateRestored: CompletableSubject = CompletableSubject.create()
    /**
     * updateDownloadStatus dismisses this on every call, so any change in download state closes an
     * open dialog.
     */
    @JvmField var downloadsDialog: AlertDialog? = null

    /**
     * Called for any video id. Ids other than the shown video's are dropped, and a match is pushed
     * through the subject so that VideoLoadedConsumer redraws on the main thread.
     */
    override fun onDownloadStatusChanged(videoId: Int) {
        val video = viewModel.selectedVideo?.takeIf { it.id == videoId }
        if (video != null) {
            viewModel.updateDownloadStatus.onNext(video)
        }
    }

    /**
     * The dependencies and the binding must be in place before the video is resolved, because
     * showVideo and the subject subscribers use both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve dependencies.
        val appComponent = VideoBombApplication.component
        progressManager = appComponent.progressManager()
        downloadManager = appComponent.videoFileStore()
        videoInfoSource = appComponent.videoInfoSourceProvider()
        sizeCache = Lazy { appComponent.videoSourceCache() }

        // Create the layout.
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets the view model receive this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
        setSupportActionBar(binding.toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        val castMiniController = findViewById<View?>(R.id.cast_mini_controller)
        val bottomNavigation = findViewById<View?>(R.id.navigation_bar)
        // Runs on every global layout pass and hands both views, either of which may be null when
        // the layout lacks them, to the listener.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(
                VisibilitySyncListener(bottomNavigation, castMiniController))
        layoutBehindSystemBars(this)
        // Window insets are passed to a listener that holds the bottom navigation view, since the
        // layout is drawn behind the system bars.
        binding.root.setOnApplyWindowInsetsListener(NavigationBarInsetsListener(bottomNavigation))

        // Determine the icon color from the theme.
        val typedArray = obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
        // Falls back to 0 (fully transparent) if the theme does not resolve the attribute. The
        // array must be recycled after reading.
        val secondaryTextColor = typedArray.getColor(0, 0)
        typedArray.recycle()
        iconTint = secondaryTextColor
        qualityTextColor = secondaryTextColor

        binding.appBar.setExpanded(true)
        // The FAB starts hidden. onRestoreInstanceState shows it after a restore; otherwise the
        // handler classes do.
        binding.fab.hide()

        val fabPlayDrawable = checkNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_play))
        binding.fab.setImageDrawable(fabPlayDrawable.tintRes(this, R.color.black_medium_transparency))

        // firstElement takes only the first pre-draw of the coordinator, and the lambda returning
        // true lets that draw go ahead.
        disposables.add(
                binding.coordinator.preDraws { true }
                        .firstElement()
                        .subscribe(PostponedTransitionConsumer(this))
        )

        // Limit the header to 16:9 or half of the screen height.
        val point = screenSize(this)
        // 0.5625 is 9/16. A 1080 by 1920 portrait screen gives min(607.5, 960), so the header is
        // 607 px; a 1920 by 1080 landscape screen gives min(1080, 540), so it is 540 px.
        val height = min(point.x * 0.5625, point.y / 2.0).toInt()
        binding.collapsingToolbar.layoutParams.height = height

        binding.fab.setOnClickListener(PlayClickListener(this))
        binding.watchStatus.setOnClickListener(WatchToggleListener(this))
        binding.downloadStatus.setOnClickListener(PurchaseClickListener(this))

        // The calling screen sets this extra only when it starts this screen with a shared element
        // transition.
        if (intent.getBooleanExtra(EXTRA_IS_SHARED_ELEMENT_TRANSITION, false)) {
            // Hide the app bar during the shared element transition.
            setSharedElementAlpha(0.0f)

            val enterTransition = window.enterTransition
            // Excluding the app bar from the window's enter and return transitions leaves its
            // alpha under setSharedElementAlpha alone.
            enterTransition.excludeTarget(binding.appBar, true)
            val returnTransition = window.returnTransition
            returnTransition.excludeTarget(binding.appBar, true)
            window.sharedElementEnterTransition.addListener(SharedElementEnterListener(this))

            // Animate the title's text size from the calling screen.
            val titleTextSize = binding.title.textSize
            // When the extra is absent, the default is the title's own size, so the callback
            // animates from and to the same value.
            val selectedTextSize = intent.getFloatExtra(EXTRA_FONT_SIZE, titleTextSize)
            ActivityCompat.setEnterSharedElementCallback(this,
                    ShowVideoOnEnterSharedElementCallback(this, selectedTextSize, titleTextSize))

            // The entry stays postponed until PostponedTransitionConsumer sees the title's first
            // pre-draw below.
            postponeEnterTransition()

            disposables.add(
                    binding.title.preDraws { true }
                            .firstElement()
                            .subscribe(PostponedTransitionConsumer(this))
            )

            // The padding is added only when the list does not use compact items.
            if (!AppSettings.useCompactVideoItems) {
                val tagsPadding = resources.getDimensionPixelOffset(R.dimen.tags_padding)
                binding.watchedIcon.setPadding(tagsPadding, tagsPadding, tagsPadding, tagsPadding)
            }
        }

        // The view model wins because it survives recreation. A video from the extra is written
        // back so that a later recreation skips the intent.
        var video = viewModel.selectedVideo
        if (video == null) {
            video = intent?.extras?.getParcelable<Video>(EXTRA_VIDEO)
            if (video != null) {
                viewModel.selectedVideo = video
            }
        }
        if (video != null) {
            showVideo(video)
        } else {
            // Load the video from the incoming deep link.
            val intentData = intent?.data
            // A deep link needs a repository lookup. The response is mapped to a Video and passed
            // through SelectedVideoConsumer before the success handler runs.
            val videoSingle: Single<Video> = if (intentData != null) {
                viewModel.videoRepositoryProvider.get()
                        .video(intentData.lastPathSegment!!)
                        .map(ResponseToVideoFunction.instance)
                        .doOnSuccess(SelectedVideoConsumer(viewModel))
                        .observeOn(AndroidSchedulers.mainThread())
            } else {
                // Without a video extra or intent data there is nothing to show, so this goes
                // straight to the error branch.
                Single.error(IllegalArgumentException())
            }
            // On error the screen logs, shows a toast and leaves through onBackPressed, which also
            // sets the result for the caller.
            disposables.add(
                    videoSingle.observeOn(AndroidSchedulers.mainThread())
                            .subscribeBy(
                                    onError = {
                                        Timber.e(it)
                                        Toast.makeText(applicationContext, R.string.error_video_info, Toast.LENGTH_LONG).show()
                                        onBackPressed()
                                    },
                                    onSuccess = ::showVideo
                            )
            )
        }

        // Each of the view model's subjects is observed on the main thread, since its consumer
        // touches views.
        disposables.add(
                viewModel.errorMessages
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ErrorMessageConsumer(this))
        )
        disposables.add(
                viewModel.updateDownloadStatus
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(VideoLoadedConsumer(this))
        )
        disposables.add(
                viewModel.playRequests
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DownloadDialogConsumer(this))
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        // The cast button is set up when the Play Services availability task completes, whether it
        // succeeded or not.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this).addOnCompleteListener {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.action_chromecast)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                val video = viewModel.selectedVideo
                val videoUrl = video?.siteDetailUrl
                // Stays false when there is no URL or starting the chooser throws. Both cases
                // report the same error through errorMessages.
                var intentSuccess = false
                if (videoUrl != null) {
                    try {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "text/plain"
                        val shareBody = getString(R.string.video_share_text, videoUrl)
                        share.putExtra(Intent.EXTRA_TEXT, shareBody)
                        startActivity(Intent.createChooser(share, getString(R.string.video_share_chooser_title)))
                        intentSuccess = true
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                }
                if (!intentSuccess) {
                    viewModel.errorMessages.onNext(R.string.video_share_error)
                }
                return true
            }
            R.id.action_view_on_giant_bomb -> {
                val video = viewModel.selectedVideo
                // With no URL the item still counts as handled, and nothing opens.
                val videoUrl = video?.siteDetailUrl ?: return true
                openUrl(this, videoUrl)
            }
            R.id.action_watch_on_youtube -> {
                val video = viewModel.selectedVideo
                val youtubeId = video?.youtubeId
                // A null or blank youtubeId is reported as an error instead of building an intent.
                if (youtubeId.isNullOrBlank()) {
                    viewModel.errorMessages.onNext(R.string.video_not_on_youtube)
                    return true
                }
                try {
                    // The app URI scheme is tried first. When no activity can handle it, a web URL
                    // for the same id is opened instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$youtubeId")))
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$youtubeId")))
                }
            }
            R.id.action_reset_progress -> {
                val video = viewModel.selectedVideo ?: return true
                // Saving 0 ms progress resets the stored position for this video.
                viewModel.progressManager.saveProgress(video, 0L)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Each item handled above returns true here, unless it returned early.
        return true
    }

    override fun onBackPressed() {
        // Returns the list position that the caller passed in, or NO_POSITION when none was
        // passed, so the caller can find the item to return to.
        val selectedItemPosition = intent.getIntExtra(EXTRA_SELECTED_ITEM_POSITION, RecyclerView.NO_POSITION)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_ITEM_POSITION, selectedItemPosition))
        // The app bar and the FAB are hidden before the return transition starts.
        setSharedElementAlpha(0.0f)
        binding.fab.visibility = View.GONE
        super.onBackPressed()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // CompletableSubject keeps its completed state. A race in showVideo that subscribes after
        // this point sees the restore as already finished, so the restore wins and the overlay
        // action is skipped.
        stateRestored.onComplete()
        setSharedElementAlpha(1.0f)
        binding.fab.show()
    }

    override fun onDestroy() {
        // The view model's subjects outlive this screen, so the subscriptions to them end here.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Must run before updateDownloadStatus, because that method depends on the spinner adapter
     * installed here.
     */
    private fun showVideo(video: Video) {
        binding.title.text = video.title
        binding.deck.text = video.deck
        VideoFormatter.bindDetails(binding.details, video)
        VideoFormatter.bindDuration(binding.durationContainer.duration, video.lengthSeconds)

        // The memory cache key from the calling screen lets Coil reuse the image it already
        // loaded. PaletteTransition passes the generated palette to onPaletteGenerated.
        val request = ImageRequest.Builder(this)
                .data(video.superUrl)
                .transition(PaletteTransition(CrossfadeTransition(), ::onPaletteGenerated))
                .memoryCacheKey(intent.getParcelableExtra<MemoryCache.Key>(EXTRA_MEMORY_CACHE_KEY))
                .target(binding.icon)
                .build()
        Coil.imageLoader(this).enqueue(request)

        // Offer only the qualities that the video has.
        val qualityStrings = ALL_RESOLUTIONS.filter { video.getUrl(it) != null }.toTypedArray()
        binding.qualitySpinner.adapter = DownloadedItemsAdapter(this, video, qualityStrings)

        // Example: with qualities [a, b, c] and only b downloaded, index 2 fails and index 1
        // matches, so b is selected. If no single quality matches, the scan ends at -1 and the
        // spinner keeps its default selection.
        if (downloadManager.isDownloaded(video, null)) {
            // Prefer the highest quality download.
            var selectedIndex = qualityStrings.size - 1
            while (selectedIndex >= 0) {
                if (downloadManager.isDownloaded(video, qualityStrings[selectedIndex])) {
                    break
                }
                selectedIndex--
            }
            if (selectedIndex != -1) {
                binding.qualitySpinner.setSelection(selectedIndex)
            }
        } else {
            // Finds the first quality equal to the default setting. With three qualities and no
            // match, the index ends at 3 and the selection is left unchanged.
            var selectedIndex = 0
            while (selectedIndex < qualityStrings.size) {
                if (qualityStrings[selectedIndex] == AppSettings.defaultVideoQuality) {
                    break
                }
                selectedIndex++
            }
            // A match was found somewhere in the list, select it.
            if (selectedIndex != qualityStrings.size) {
                binding.qualitySpinner.setSelection(selectedIndex)
            }
        }

        updateDownloadStatus(video)

        // ambArray subscribes to both sources and disposes the loser. A restore that completes
        // within 400 ms wins and the reveal is skipped; otherwise the timer wins and
        // HideOverlayAction runs on the main thread.
        disposables.add(
                Completable.ambArray(
                        stateRestored,
                        Completable.timer(400L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(HideOverlayAction(this))
                ).subscribe()
        )
    }

    /**
     * Reads the current state from the download service and the store, then redraws the status
     * rows, the watched dimming and the progress bar.
     */
    fun updateDownloadStatus(video: Video) {
        val downloading = VideoDownloadService.isDownloading(video, null)
        val downloaded = downloadManager.isDownloaded(video, null)
        val queued = downloadManager.isRegistered(video, null)
        val partial = downloadManager.hasContent(video, null)
        // The order sets the priority. A video that is both downloading and partial shows
        // downloading, and one that is both downloaded and queued shows downloaded.
        val downloadStatus = when {
            downloading -> R.string.downloading
            downloaded -> R.string.downloaded
            queued -> R.string.queued
            partial -> R.string.partially_downloaded
            else -> R.string.not_downloaded
        }
        binding.downloadStatus.setText(downloadStatus)

        // The tinted result and the source drawable are both started when they are Animatable, so
        // the indeterminate animation runs.
        val drawable = if (downloading) { // Animate the download indeterminate icon when downloading.
            val indeterminateDrawable = checkNotNull(AppCompatResources.getDrawable(this, R.drawable.progress_indeterminate_animated))
            val tintedIndeterminateDrawable = indeterminateDrawable.tint(iconTint)
            (tintedIndeterminateDrawable as? Animatable)?.start()
            (indeterminateDrawable as? Animatable)?.start()
            tintedIndeterminateDrawable
        } else if (downloaded) {
            val downloadedDrawable = checkNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_circle_check))
            downloadedDrawable.tint(iconTint)
        } else if (queued || partial) {
            val queuedDrawable = checkNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_circle_download))
            queuedDrawable.tint(iconTint)
        } else {
            val emptyDrawable = checkNotNull(AppCompatResources.getDrawable(this, R.drawable.ic_circle_empty))
            emptyDrawable.tint(iconTint)
        }
        binding.downloadStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        // A completed video dims the header image with a semi-transparent white filter, and any
        // other video clears the filter.
        val watched = progressManager.isCompleted(video.id)
        binding.watchStatus.setText(if (watched) R.string.watched else R.string.not_watched)
        val watchStatusDrawable = checkNotNull(AppCompatResources.getDrawable(this, if (watched) R.drawable.ic_eye else R.drawable.ic_eye_outline))
        val tintedWatchStatusDrawable = watchStatusDrawable.tint(iconTint)
        binding.watchStatus.setCompoundDrawablesWithIntrinsicBounds(tintedWatchStatusDrawable, null, null, null)
        if (watched) {
            binding.icon.setColorFilter(ContextCompat.getColor(this, R.color.white_medium_transparency))
        } else {
            binding.icon.clearColorFilter()
        }

        // Requires showVideo to have installed a DownloadedItemsAdapter first. Any other adapter
        // throws ClassCastException here.
        val adapter = binding.qualitySpinner.adapter as DownloadedItemsAdapter
        adapter.setCheckColor(qualityTextColor)
        // progressBar shows the stored watch progress as a fraction for this video.
        binding.progressBar.progress = progressManager.getProgressFraction(video)
        downloadsDialog?.dismiss()
    }

    /**
     * Has no effect when the screen did not open with a shared element transition.
     */
    fun setSharedElementAlpha(alpha: Float) {
        if (intent.getBooleanExtra(EXTRA_IS_SHARED_ELEMENT_TRANSITION, false)) {
            binding.appBar.alpha = alpha
        }
    }

    /**
     * Light swatches color the quality controls and the FAB, and dark swatches color the status
     * rows. A missing swatch leaves the earlier colors in place.
     */
    private fun onPaletteGenerated(palette: Palette) {
        // Lookup the preferred light color for the quality label and the fab play button.
        val qualitySwatch = palette.getSwatchForTarget(Target.LIGHT_VIBRANT)
                ?: palette.getSwatchForTarget(Target.LIGHT_MUTED)
        if (qualitySwatch != null) {
            // Change the color of the quality spinner depending on the theme.
            qualityTextColor = if (isNightMode(this)) {
                // Night mode uses the raw light swatch. Day mode blends it halfway to black, for
                // example 0xFFE0E0E0 becomes 0xFF707070.
                qualitySwatch.rgb
            } else {
                ColorUtils.blendARGB(qualitySwatch.rgb, Color.BLACK, 0.5f)
            }
            binding.fab.backgroundTintList = ColorStateList.valueOf(qualitySwatch.rgb)
            binding.qualityLabel.setTextColor(qualityTextColor)
            (binding.qualitySpinner.adapter as DownloadedItemsAdapter).setCheckColor(qualityTextColor)
        }

        // Lookup the preferred labels and icon color.
        val iconSwatch = palette.getSwatchForTarget(Target.DARK_VIBRANT)
                ?: palette.getSwatchForTarget(Target.DARK_MUTED)
        if (iconSwatch != null) {
            // Change the icon color depending on the theme.
            val iconColor = if (isNightMode(this)) {
                // This is the reverse of the quality color: night mode lightens the dark swatch
                // halfway to white, and day mode uses it as is.
                ColorUtils.blendARGB(iconSwatch.rgb, Color.WHITE, 0.5f)
            } else {
                iconSwatch.rgb
            }
            iconTint = iconColor
            binding.downloadStatus.setTextColor(iconColor)
            val downloadStatus = binding.downloadStatus
            // Retints the left drawable that updateDownloadStatus set earlier, without building a
            // new icon.
            downloadStatus.setCompoundDrawablesWithIntrinsicBounds(
                    downloadStatus.compoundDrawables[0].tint(iconTint),
                    null, null, null
            )
            binding.watchStatus.setTextColor(iconTint)
            val watchStatus = binding.watchStatus
            watchStatus.setCompoundDrawablesWithIntrinsicBounds(
                    watchStatus.compoundDrawables[0].tint(iconTint),
                    null, null, null
            )
        }
    }

    /**
     * When hiding, the status bar background and the toolbar's children are made invisible, and
     * the listener fades them back in once the FAB has shown.
     */
    fun setChromeHidden(hidden: Boolean) {
        var afterAction: FloatingActionButton.OnVisibilityChangedListener? = null
        if (hidden) {
            val statusBarBackground = findViewById<View?>(android.R.id.statusBarBackground)
            statusBarBackground?.visibility = View.INVISIBLE

            val toolbar = binding.toolbar
            for (i in 0 until toolbar.childCount) {
                toolbar.getChildAt(i).visibility = View.INVISIBLE
            }

            afterAction = ShowControlsOnFabShown(statusBarBackground, this)
        }

        // The FAB is made invisible first. ShowItemRunnable is posted to run after the current
        // frame, with an after-action that is non-null only when hiding.
        binding.fab.visibility = View.INVISIBLE
        binding.fab.post(ShowItemRunnable(this, afterAction))
    }

    /**
     * Runs once the FAB finishes showing. It fades in the status bar background, if
     * present, and to every toolbar child hidden in setChromeHidden.
     */
    private class ShowControlsOnFabShown internal constructor(private val statusBar: View?, private val activity: DetailActivity) : FloatingActionButton.OnVisibilityChangedListener() {
        /**
         * Fades each toolbar child present when the FAB shows, which matches the children hidden
         * earlier unless the toolbar changed in between.
         */
        override fun onShown(fab: FloatingActionButton) {
            if (statusBar != null) {
                fadeIn(statusBar)
            }
            val toolbar = activity.binding.toolbar
            for (i in 0 until toolbar.childCount) {
                fadeIn(toolbar.getChildAt(i))
            }
        }
    }

    /**
     * Intent keys shared with the screens that start this activity and read its result.
     */
    companion object {
        /** The title's text size in the calling screen.  */
        const val EXTRA_FONT_SIZE = "font_size"
        /** Whether or not this activity is a shared element transition.  */
        const val EXTRA_IS_SHARED_ELEMENT_TRANSITION = "is_shared_element_transition"
        /** The position of the item that the user selected in the list.  */
        const val EXTRA_SELECTED_ITEM_POSITION = "selected_item_position"
        /** Key for the memory caching to use when loading the detail image.  */
        const val EXTRA_MEMORY_CACHE_KEY = "memory_cache_key"
        /** Key for the video to display.  */
        const val EXTRA_VIDEO = "video"
    }
}
