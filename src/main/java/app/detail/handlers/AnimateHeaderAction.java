package app.detail.handlers;

import app.util.ViewHelpersKt;

import app.databinding.DownloadListItemBinding;

import io.reactivex.rxjava3.functions.Action;

/**
 * Updates a download item's empty and size views once its size request finishes.
 */
public final class AnimateHeaderAction implements Action {
    public final DownloadListItemBinding views;

    public AnimateHeaderAction(DownloadListItemBinding views) {
        this.views = views;
    }

    /**
     * Runs when the row's size request ends and hands the empty and size views on together.
     */
    @Override
    public void run() {
        ViewHelpersKt.crossFade(views.empty, views.size);
    }
}
