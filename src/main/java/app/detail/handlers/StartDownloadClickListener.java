/*
 * Starts downloading one quality of a video when the footer's download button is clicked. It runs
 * a DownloadStartTask in a Completable on the io scheduler, off the main thread.
 */
package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.download.DownloadStartTask;
import app.model.Video;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Starts the download of an individual quality.
 */
public final class StartDownloadClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final Video video;
    public final String quality;

    public StartDownloadClickListener(DetailActivity activity, Video video, String quality) {
        this.activity = activity;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public void onClick(View view) {
        // The task receives both the activity's download manager and the activity itself, and the
        // click returns without waiting.
        Completable.fromAction(new DownloadStartTask(activity.getDownloadManager(), video, quality, activity))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
