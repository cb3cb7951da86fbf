/*
 * Holds the players, media sources and playback event streams for a video screen; its dependencies
 * are injected in init. createMediaSource chooses the source. A live stream becomes an HLS source
 * loaded over the network. A video is read from a downloaded file when that quality is stored, and
 * over HTTP otherwise. One shared listener, attached with addPlayerListener, publishes state
 * changes and errors to relays and rewinds the primary player once on first readiness. Click
 * actions such as PrepareSourcesAction read and drive the public player fields directly.
 */
package app.video

import android.app.Application
import android.net.Uri
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.analytics.Analytics
import app.download.VideoProgressManager
import app.download.ResumeState
import app.download.VideoFileStore
import app.model.Content
import app.model.Video
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.model.LiveStream
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import dagger.Lazy
import com.jakewharton.rxrelay3.PublishRelay
import javax.inject.Inject
import timber.log.Timber

class VideoViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var downloadManager: VideoFileStore

    @Inject
    lateinit var progressManager: VideoProgressManager

    @Inject
    lateinit var resumeState: ResumeState

    /**
     * Lazy defers building each factory until its first get(), so a source only creates the
     * factory it uses.
     */
    @Inject
    lateinit var fileFactory: Lazy<FileDataSource.Factory>

    @Inject
    lateinit var networkFactory: Lazy<OkHttpDataSource.Factory>

    @Inject
    lateinit var renderersFactory: RenderersFactory

    // Configuration passed to this ViewModel.
    lateinit var video: Content

    // Shared player properties.
    var primaryPlayer: SimpleExoPlayer? = null
    var secondaryPlayer: SimpleExoPlayer? = null
    var useLocalFile = false
    var streamSource: MediaSource? = null
    var cachedSource: MediaSource? = null
    var resumePosition = 0L

    // Event handling.
    val playbackStates = PublishRelay.create<Pair<Boolean, Int>>()
    val notifications = PublishRelay.create<Notification>()
    val errors = PublishRelay.create<Throwable>()

    // Analytics.
    val analytics = Analytics()

    // Playback state side-effect.
    var autoPlay = true
        private set
    /**
     * Cleared on the first STATE_READY, so the ten-second rewind happens at most once per view
     * model.
     */
    var firstReady = true

    private val playerListener = PlayerListener()

    /**
     * Every player added here shares one listener, so all of them feed the same relays and the
     * same firstReady flag.
     */
    fun addPlayerListener(player: Player) = player.addListener(playerListener)

    init {
        // Injection runs during construction, so the lateinit dependencies are set before
        // createMediaSource can use them.
        VideoBombApplication.component.inject(this)
    }

    fun createMediaSource(quality: String): MediaSource {
        // Content that is not a Video returns early. A LiveStream becomes an HLS source, and a
        // LiveStream with a null URL or any other type throws IllegalStateException.
        val content = video as? Video ?: return if (video is LiveStream) {
            val liveStream = video as LiveStream
            val streamUrl = liveStream.streamUrl
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(streamUrl ?: error("Live stream URL is null: ${liveStream.title}"))).build()
            // Chunkless preparation lets HLS prepare from playlist information without first
            // loading media chunks, when the playlist provides enough.
            HlsMediaSource.Factory(networkFactory.get())
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(mediaItem)
        } else error("Unknown content type.")

        // Check what quality is downloaded. If it's a different one, then just use HTTP.
        useLocalFile = downloadManager.isDownloaded(content, quality)

        // Allow support for `file://` URIs.
        val videoUri = if (useLocalFile) Uri.fromFile(downloadManager.getFile(content, quality)) else Uri.parse(content.getUrl(quality) ?: error("Video URL is null: ${content.title}"))
        // The same flag picks the URI and the data source, so a file URI is read by the file
        // factory and a remote URL by OkHttp. If a video was downloaded at one quality and another
        // is requested, isDownloaded is false and the HTTP path is used.
        val dataSourceFactory = if (useLocalFile) fileFactory else networkFactory
        val mediaItem = MediaItem.Builder().setUri(videoUri).build()
        return ProgressiveMediaSource.Factory(dataSourceFactory.get()).createMediaSource(mediaItem)
    }

    /**
     * Configuration and side-effects around player state.
     */
    private inner class PlayerListener : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // On the first ready state, jump back ten seconds if already playing.
            if (firstReady && playbackState == Player.STATE_READY) {
                firstReady = false

                primaryPlayer?.let { player ->
                    if (player.isPlaying) {
                        // For example, at 25000 ms the player seeks to 15000 ms; the rewind
                        // happens only if it is already playing at that moment.
                        player.seekTo(player.currentPosition - 10000)
                    }
                }
            }
            // Each state change is published, including the first ready one, after any rewind has
            // been requested.
            playbackStates.accept(Pair(playWhenReady, playbackState))
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Errors are logged and forwarded only; the player is not released or retried here.
            Timber.e(error)
            errors.accept(error)
        }
    }

    /**
     * The message is a string resource id shown with an isSticky flag; onClick takes a (View) ->
     * Unit action such as PlayAction.
     */
    data class Notification(@StringRes val messageId: Int, val isSticky: Boolean, val onClick: (View) -> Unit)
}
