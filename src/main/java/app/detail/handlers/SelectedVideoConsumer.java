/*
 * Each video it receives overwrites selectedVideo, the field read by the play, purchase and
 * watch-toggle click listeners, which do nothing while it is null.
 */
package app.detail.handlers;

import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.model.Video;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Stores the received video as the view model's selected video.
 */
public final class SelectedVideoConsumer implements Consumer<Video> {
    public final DetailActivityViewModel model;

    public SelectedVideoConsumer(DetailActivityViewModel model) {
        this.model = model;
    }

    @Override
    public void accept(Video video) {
        model.selectedVideo = video;
    }
}
