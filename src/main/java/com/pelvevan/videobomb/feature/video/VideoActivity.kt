package com.pelvevan.videobomb.feature.video

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat.requireViewById
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import app.download.AppSettings
import app.download.ProgressPercentSaver
import app.model.Content
import app.model.Video
import app.video.GestureView
import app.video.HideViewAction
import app.video.PrepareSourcesAction
import app.video.ScaleMode
import app.video.VideoViewModel
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.video.preview.PreviewLayout
import com.pelvevan.videobomb.feature.video.preview.PreviewTimeBar
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Instant
import java.util.concurrent.TimeUnit
import views.PreviewOverlay

/**
 * Plays the `video` extra (a [Video] or a live stream) in the `quality` extra. The primary player
 * plays; the secondary one, for videos only, shows the frame under the scrub point.
 */
class VideoActivity : AppCompatActivity() {

  /**
   * Scoped to this activity's ViewModelStore, so the same instance, and the players it holds, is
   * handed back after a configuration change.
   */
  val viewModel: VideoViewModel by lazy { ViewModelProvider(this).get(VideoViewModel::class.java) }
  lateinit var controls: PlayerControlView

  private lateinit var playerView: PlayerView
  private lateinit var message: TextView
  private val disposables = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video)
    if (AppSettings.forceLandscape) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    playerView = requireViewById(this, R.id.player_view)
    controls = requireViewById(this, R.id.controls)
    message = requireViewById(this, R.id.message)
    val skipMillis = AppSettings.skipMillis
    // The rewind and fast-forward buttons both jump by skipMillis, the same step used by the
    // double tap.
    controls.setControlDispatcher(DefaultControlDispatcher(skipMillis, skipMillis))

    // A recreated activity reuses the players the view model kept.
    if (viewModel.primaryPlayer == null) {
      // The extra must be a Content; a missing or different extra fails this cast.
      viewModel.video = intent.getParcelableExtra<Parcelable>("video") as Content
      createPlayers(intent.getStringExtra("quality") ?: AppSettings.defaultVideoQuality)
    }
    playerView.player = viewModel.primaryPlayer
    controls.player = viewModel.primaryPlayer

    setUpGestures(skipMillis)
    setUpScaleMode()
    setUpPreview()

    // A playback error shows a sticky message whose click runs PrepareSourcesAction.
    disposables.add(viewModel.errors.subscribe {
      viewModel.notifications.accept(VideoViewModel.Notification(R.string.video_error_retry, true, PrepareSourcesAction(this)))
    })
    // Reaching STATE_ENDED shows a message that hides itself after three seconds.
    disposables.add(viewModel.playbackStates.subscribe { (_, state) ->
      if (state == Player.STATE_ENDED) {
        viewModel.notifications.accept(VideoViewModel.Notification(R.string.video_ended, false, HideViewAction(this)))
      }
    })
    disposables.add(viewModel.notifications.subscribe(::showNotification))
  }

  private fun createPlayers(quality: String) {
    val video = viewModel.video
    val primary = SimpleExoPlayer.Builder(this, viewModel.renderersFactory).build()
    viewModel.addPlayerListener(primary)
    viewModel.streamSource = viewModel.createMediaSource(quality)
    // streamSource was set on the line above, so the !! holds here.
    primary.setMediaSource(viewModel.streamSource!!)
    if (video is Video) {
      // Playback resumes where it was left; the first READY state then steps back ten seconds.
      viewModel.resumePosition = viewModel.progressManager.getWatchedMillis(video.id)
      primary.seekTo(viewModel.resumePosition)
    }
    primary.playWhenReady = viewModel.autoPlay
    primary.prepare()
    viewModel.primaryPlayer = primary

    // Only a Video gets the preview player; a live stream has none, and setUpPreview() then
    // returns early.
    if (video is Video) {
      val secondary = SimpleExoPlayer.Builder(this, viewModel.renderersFactory).build()
      // The preview player gets its own media source, so its seeks never move the primary player.
      viewModel.cachedSource = viewModel.createMediaSource(quality)
      secondary.setMediaSource(viewModel.cachedSource!!)
      // CLOSEST_SYNC seeks to the nearest sync frame instead of decoding up to the exact position,
      // so preview frames appear sooner during scrubbing.
      secondary.setSeekParameters(SeekParameters.CLOSEST_SYNC)
      secondary.volume = 0f
      secondary.prepare()
      viewModel.secondaryPlayer = secondary
    }
    // The quality is logged only for a Video; a live stream logs null.
    viewModel.analytics.logPlay(video, quality.takeIf { video is Video })
  }

  private fun setUpGestures(skipMillis: Long) {
    val gestureView = GestureView(this)
    // Inserted at index 1, above the first child of video_root and below any later ones.
    requireViewById<ViewGroup>(this, R.id.video_root).addView(gestureView, 1)
    gestureView.onSingleTap = { if (controls.isVisible) controls.hide() else controls.show() }
    // A double tap on the left half skips back, on the right half forward.
    gestureView.onDoubleTap = { event ->
      viewModel.primaryPlayer?.let { player ->
        val step = if (event.x < gestureView.width / 2f) -skipMillis else skipMillis
        // A backward skip stops at the start: at 4 s with a 10 s step, the seek goes to 0 and not
        // to -6 s.
        player.seekTo((player.currentPosition + step).coerceAtLeast(0L))
      }
    }
  }

  private fun setUpScaleMode() {
    val button = requireViewById<TextView>(this, R.id.scale_mode)
    fun apply(mode: ScaleMode) {
      playerView.resizeMode = mode.resizeMode
      button.text = mode.label
    }
    apply(AppSettings.videoScaleType)
    button.setOnClickListener {
      val modes = ScaleMode.values()
      // Cycles through ScaleMode in order and wraps around: with three modes, ordinal 2 moves on
      // to index 0.
      val next = modes[(AppSettings.videoScaleType.ordinal + 1) % modes.size]
      AppSettings.videoScaleType = next
      apply(next)
    }
  }

  private fun setUpPreview() {
    val timeBar = ViewCompat.requireViewById<PreviewTimeBar>(controls, R.id.exo_progress)
    val previewView = requireViewById<TextureView>(this, R.id.preview_view)
    val previewLayout = requireViewById<PreviewLayout>(this, R.id.preview_layout)
    // The time bar and the preview views are looked up before this check, so the layout needs them
    // for live streams too.
    val secondary = viewModel.secondaryPlayer ?: return
    secondary.setVideoTextureView(previewView)
    previewLayout.previewOverlay = PreviewOverlay(previewView, timeBar)
    previewLayout.listener = object : PreviewLayout.PositionListener {
      // Each scrub position reported by the layout seeks the preview player, which draws into
      // previewView.
      override fun onPositionChanged(position: Long) = secondary.seekTo(position)
    }
    previewLayout.attached = true
    timeBar.addListener(previewLayout)
  }

  private fun showNotification(notification: VideoViewModel.Notification) {
    message.setText(notification.messageId)
    message.visibility = View.VISIBLE
    message.setOnClickListener { notification.onClick(it) }
    if (!notification.isSticky) {
      // A non-sticky message hides itself after three seconds; a sticky one stays until something
      // else hides it.
      message.postDelayed({ message.visibility = View.GONE }, 3000L)
    }
  }

  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    // Entered only on API 26 or later, only when the setting allows it, and only while the primary
    // player is playing.
    if (AppSettings.enablePictureInPicture && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && viewModel.primaryPlayer?.isPlaying == true) {
      enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }
  }

  override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    // The controls would not fit the small window, so they are hidden.
    if (isInPictureInPictureMode) controls.hide()
  }

  override fun onPause() {
    super.onPause()
    // The position is saved on every pause, including one that leads to picture-in-picture.
    saveProgress()
    // In picture-in-picture the video keeps playing while the activity is paused.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInPictureInPictureMode) {
      viewModel.primaryPlayer?.playWhenReady = false
    }
  }

  override fun onStop() {
    super.onStop()
    // After stop, playback pauses even if it was running in picture-in-picture.
    viewModel.primaryPlayer?.playWhenReady = false
  }

  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
    // During a configuration change the players stay in the view model for the new activity;
    // otherwise they are released and cleared, so a later onCreate() builds new ones.
    if (!isChangingConfigurations) {
      viewModel.primaryPlayer?.release()
      viewModel.secondaryPlayer?.release()
      viewModel.primaryPlayer = null
      viewModel.secondaryPlayer = null
    }
  }

  /** Saves the position of a video (not of a live stream); at 95 % or more it counts as watched. */
  private fun saveProgress() {
    val video = viewModel.video as? Video ?: return
    val player = viewModel.primaryPlayer ?: return
    // The position is truncated to whole seconds, so 65 900 ms is saved as 65.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(player.currentPosition).toInt()
    // The save runs on the io scheduler and nothing waits for its result.
    Completable.fromAction(ProgressPercentSaver(viewModel.progressManager, video, seconds, Instant.now(), true))
      .subscribeOn(Schedulers.io())
      .subscribe()
  }
}
