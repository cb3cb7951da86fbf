package com.pelvevan.videobomb.feature.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.VideoRepository
import app.download.CastController
import app.download.VideoProgressManager
import app.model.Video
import com.pelvevan.videobomb.VideoBombApplication
import dagger.Lazy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * Holds the video of [DetailActivity] across configuration changes, plus the streams that the
 * activity and its click handlers talk through.
 */
class DetailActivityViewModel(application: Application) : AndroidViewModel(application), DefaultLifecycleObserver {

    /** The video shown. Click handlers do nothing while it is null. */
    @JvmField var selectedVideo: Video? = null

    /** Videos whose download and watched status must be redrawn. */
    @JvmField val updateDownloadStatus: Subject<Video> = PublishSubject.create()

    /** String resources of messages for the user. */
    @JvmField val errorMessages: Subject<Int> = PublishSubject.create()

    /** Videos that passed the account checks; the activity shows their downloads. */
    @JvmField val playRequests: Subject<Video> = PublishSubject.create()

    @JvmField val disposables = CompositeDisposable()

    val videoRepositoryProvider: Lazy<VideoRepository> = VideoBombApplication.component.videoInfoSourceProvider()
    val progressManager: VideoProgressManager = VideoBombApplication.component.progressManager()
    val playerManager: CastController = VideoBombApplication.component.castController()

    /** Whether the current screen was paused; a new screen draws its status itself. */
    private var paused = false

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        paused = false
    }

    /** Progress may have changed while away (e.g. in the player), so the status is redrawn. */
    override fun onResume(owner: LifecycleOwner) {
        if (paused) {
            selectedVideo?.let(updateDownloadStatus::onNext)
        }
    }

    override fun onCleared() {
        disposables.clear()
    }
}
