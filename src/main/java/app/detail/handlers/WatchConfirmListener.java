/*
 * Handles the positive button of the dialog built by WatchToggleListener. It runs a
 * ProgressRecordSaver on the io scheduler with the inverted completed flag, so the progress record
 * is saved off the main thread.
 */
package app.detail.handlers;

import android.content.DialogInterface;

import app.download.ProgressRecordSaver;
import app.model.Video;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

/**
 * Handles confirmation of marking the video watched or unwatched.
 */
public final class WatchConfirmListener implements DialogInterface.OnClickListener {
    public final DetailActivityViewModel model;
    public final Video video;
    public final boolean watched;

    public WatchConfirmListener(DetailActivityViewModel model, Video video, boolean watched) {
        this.model = model;
        this.video = video;
        this.watched = watched;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // watched holds the state from before the dialog opened, so a completed video gets false
        // and an unwatched one gets true; the last argument is always true.
        Completable.fromAction(new ProgressRecordSaver(model.getProgressManager(), video, !watched, true))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
