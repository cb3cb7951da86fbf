/*
 * Sends videos and live streams to a connected Cast receiver through the Cast framework's
 * RemoteMediaClient, and keeps watch progress in step with it. Each load method builds metadata,
 * adds the api_key query parameter to the media URL, and sends a load request with autoplay and a
 * start position. It then replaces the single stored progress listener. Every session lookup goes
 * through getSessionManager, which yields null when Play services is unavailable. The controller
 * also listens to session events: it attaches a ProgressUpdater when a session starts or resumes,
 * and saves the larger of the receiver and local positions when a session ends.
 */
package app.download

import android.content.Context
import android.widget.Toast
import androidx.core.net.toUri
import app.cast.DefaultSessionManagerListener
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.model.LiveStream
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.squareup.moshi.Moshi
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.max
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import timber.log.Timber

/** Manages casting a [Video] to a Chromecast. */
class CastController @Inject constructor(
    private val context: Context,
    @JvmField val progressManager: VideoProgressManager,
    @JvmField val resumeState: ResumeState,
    private val moshi: Provider<Moshi>,
) : DefaultSessionManagerListener {

    /**
     * Holds the one progress listener this controller attached, so it can be detached before
     * another one replaces it. Both ProgressUpdater and StreamProgressUpdater are stored here.
     */
    private var progressListener: RemoteMediaClient.ProgressListener? = null

    init {
        // Listens to events for every Session type. If no session manager is available at
        // construction, this instance never receives session callbacks.
        getSessionManager()?.addSessionManagerListener(this, Session::class.java)
    }

    /** Loads the given [video] onto the currently connected Chromecast. */
    fun loadVideo(video: Video, quality: String) {
        // Without a current cast session nothing is loaded and no toast is shown.
        val remoteMediaClient = getRemoteMediaClient() ?: return

        // The !! on title, deck, publishDate and superUrl throws if any of them is null, before
        // the URL checks below run.
        val metadata = MediaMetadata().apply {
            putString(MediaMetadata.KEY_TITLE, video.title!!)
            putString(MediaMetadata.KEY_SUBTITLE, video.deck!!)
            putDate(MediaMetadata.KEY_RELEASE_DATE, GregorianCalendar.from(video.publishDate!!))
            addImage(WebImage(video.superUrl!!.toUri()))
        }

        // A missing URL for the requested quality and an unparsable URL both show the same error
        // toast and stop before anything is sent.
        val rawVideoUrl = video.getUrl(quality)
        if (rawVideoUrl == null) {
            Timber.d("Video URL is null.")
            Toast.makeText(context, R.string.chromecast_error_video, Toast.LENGTH_LONG).show()
            return
        }
        val parsedVideoUrl = rawVideoUrl.toHttpUrlOrNull()
        if (parsedVideoUrl == null) {
            Timber.d("Failed to parse video URL.")
            Toast.makeText(context, R.string.chromecast_error_video, Toast.LENGTH_LONG).show()
            return
        }
        // The receiver fetches this URL itself, so the key goes into the query string, where
        // addQueryParameter encodes it.
        val videoUrl = parsedVideoUrl.newBuilder()
            .addQueryParameter("api_key", AppSettings.apiKey)
            .build().toString()

        // The duration is given in milliseconds, so a lengthSeconds of 90 becomes 90000.
        val mediaInfo = MediaInfo.Builder(videoUrl)
            .setContentType("video/mp4")
            .setMetadata(metadata)
            .setStreamDuration(TimeUnit.SECONDS.toMillis(video.lengthSeconds.toLong()))
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .apply {
                // The whole Video is serialised into the media's custom data, and getRemoteVideo
                // reads it back to learn what the receiver is playing. A serialisation failure is
                // only logged, and the load goes ahead without custom data.
                try {
                    val json = moshi.get().adapter(Video::class.java).toJson(video)
                    setCustomData(JSONObject(json))
                } catch (exception: Exception) {
                    Timber.d(exception)
                }
            }
            .build()
        // The locally saved watched position for this video id becomes the receiver's start time
        // in milliseconds.
        val playPosition = progressManager.getWatchedMillis(video.id).toLong()
        val loadRequest = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(true)
            .setCurrentTime(playPosition)
            .build()
        remoteMediaClient.load(loadRequest)

        // This runs after the load, so the new ProgressUpdater replaces any listener left from an
        // earlier load.
        registerProgressListener(remoteMediaClient)

        Toast.makeText(context, context.getString(
            R.string.chromecast_start_notification_video, video.title, quality), Toast.LENGTH_LONG
        ).show()
    }

    /** Loads the given [stream] onto the currently connected Chromecast. */
    fun loadLiveStream(stream: LiveStream, duration: Long) {
        val remoteMediaClient = getRemoteMediaClient() ?: return

        val metadata = MediaMetadata().apply {
            putString(MediaMetadata.KEY_TITLE, stream.title!!)
            addImage(WebImage(stream.iconUrl!!.toUri()))
        }

        val rawStreamUrl = stream.streamUrl
        if (rawStreamUrl == null) {
            Timber.d("Live stream URL is null.")
            Toast.makeText(context, R.string.chromecast_error_live_stream, Toast.LENGTH_LONG).show()
            return
        }
        val parsedStreamUrl = rawStreamUrl.toHttpUrlOrNull()
        if (parsedStreamUrl == null) {
            Timber.d("Failed to parse live stream URL.")
            Toast.makeText(context, R.string.chromecast_error_live_stream, Toast.LENGTH_LONG).show()
            return
        }
        val streamUrl = parsedStreamUrl.newBuilder()
            .addQueryParameter("api_key", AppSettings.apiKey)
            .build().toString()

        // UNKNOWN_DURATION marks a true live stream; any other duration is sent as a buffered
        // stream.
        val mediaInfo = MediaInfo.Builder(streamUrl)
            .setContentType("application/x-mpegURL")
            .setMetadata(metadata)
            .setStreamType(
                if (duration == MediaInfo.UNKNOWN_DURATION) MediaInfo.STREAM_TYPE_LIVE
                else MediaInfo.STREAM_TYPE_BUFFERED
            )
            .build()
        // Resumes only when the duration is positive and the stream equals the one held in
        // resumeState. For example, a duration of 3600000 with a saved position of 120000 starts
        // at 120000; a different stream, or no saved position, passes UNKNOWN_DURATION instead.
        val playPosition =
            if (duration > 0L && stream == resumeState.stream) {
                resumeState.position ?: MediaInfo.UNKNOWN_DURATION
            } else MediaInfo.UNKNOWN_DURATION
        val loadRequest = MediaLoadRequestData.Builder()
            .setMediaInfo(mediaInfo)
            .setAutoplay(true)
            .setCurrentTime(playPosition)
            .build()
        remoteMediaClient.load(loadRequest)

        // Start updating the progress of the stream.
        val progressListener = StreamProgressUpdater(this, stream)
        // The old listener must be detached before the field is overwritten, or its reference
        // would be lost and it would stay attached to the client.
        removeProgressListener()
        this.progressListener = progressListener
        // The second argument is the update interval in milliseconds, so progress is reported
        // about every ten seconds.
        remoteMediaClient.addProgressListener(progressListener, 10_000L)

        // A stream of unknown duration also gets a listener on the remote player.
        if (duration == MediaInfo.UNKNOWN_DURATION) {
            remoteMediaClient.registerCallback(StreamProgressCallback(remoteMediaClient, this, stream))
        }

        Toast.makeText(context, context.getString(
            R.string.chromecast_start_notification_live_stream, stream.title), Toast.LENGTH_LONG
        ).show()
    }

    fun isCastConnected(): Boolean {
        // Also returns false when Play services is unavailable, because the session manager is
        // then null.
        return getSessionManager()?.currentCastSession != null
    }

    /** Gets the [Video] that is currently playing on the connected Chromecast. */
    fun getRemoteVideo(): Video? {
        return try {
            // When no media is loaded, customData is null and its toString text "null" is handed
            // to the adapter. Any parse failure is logged and gives null.
            val customData = getRemoteMediaClient()?.currentItem?.media?.customData
            moshi.get().adapter(Video::class.java).fromJson(customData.toString())
        } catch (exception: Exception) {
            Timber.d(exception)
            null
        }
    }

    /** Gets the [RemoteMediaClient] of the current [CastSession]. */
    private fun getRemoteMediaClient(): RemoteMediaClient? {
        return getSessionManager()?.currentCastSession?.remoteMediaClient
    }

    /** Gets the [SessionManager] used to manage [CastSession]s. */
    private fun getSessionManager(): SessionManager? {
        return try {
            // Play services availability is checked before CastContext is touched, and any
            // exception from getSharedInstance also yields null rather than propagating.
            val resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            if (resultCode == ConnectionResult.SUCCESS) {
                CastContext.getSharedInstance(context).sessionManager
            } else null
        } catch (exception: Exception) {
            null
        }
    }

    /** Removes a previously registered [RemoteMediaClient.ProgressListener], if any. */
    private fun removeProgressListener() {
        // Detaching needs a current client; if the session is already gone, only the field is
        // cleared.
        progressListener?.let {
            getRemoteMediaClient()?.removeProgressListener(it)
        }
        progressListener = null
    }

    /** Registers a new [RemoteMediaClient.ProgressListener] on the given [RemoteMediaClient]. */
    private fun registerProgressListener(remoteMediaClient: RemoteMediaClient) {
        val progressListener = ProgressUpdater(this)
        removeProgressListener()
        this.progressListener = progressListener
        remoteMediaClient.addProgressListener(progressListener, 10_000L)
    }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        // A resumed session gets a fresh ProgressUpdater, even if a live stream listener was
        // attached before.
        getRemoteMediaClient()?.let(::registerProgressListener)
    }

    override fun onSessionStarted(session: Session, sessionId: String) {
        // Sessions started outside loadVideo also get progress tracking here.
        getRemoteMediaClient()?.let(::registerProgressListener)
    }

    override fun onSessionEnding(session: Session) {
        // This runs while the session is still ending, so the client and its current item can
        // still be read.
        getRemoteMediaClient()?.let { remoteMediaClient ->
            val remoteVideo = getRemoteVideo()
            if (remoteVideo != null) {
                val maxPlayerMillis = remoteMediaClient.approximateStreamPosition
                val maxWatchedMillis = progressManager.getWatchedMillis(remoteVideo.id).toLong()
                // Saving the larger value keeps progress from moving backwards. For example, with
                // the receiver at 300000 ms and 420000 saved locally, 420000 is kept.
                progressManager.saveProgress(remoteVideo, max(maxPlayerMillis, maxWatchedMillis))
            }
        }
    }
}
