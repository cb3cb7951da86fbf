/*
 * Deletes the stored download of one quality of a video when the footer's delete button is
 * clicked. It wraps a DownloadDeleteTask in a Completable and runs it on the io scheduler, off the
 * main thread.
 */
package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.download.DownloadDeleteTask;
import app.model.Video;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Deletes the download of an individual quality.
 */
public final class DeleteDownloadClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final Video video;
    public final String quality;

    public DeleteDownloadClickListener(DetailActivity activity, Video video, String quality) {
        this.activity = activity;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public void onClick(View view) {
        // The click returns at once, and no completion or result is reported back to the view.
        Completable.fromAction(new DownloadDeleteTask(video, quality, activity.getDownloadManager()))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
