package app.detail.handlers;

import androidx.preference.R$style;

import app.databinding.DownloadListItemBinding;

/**
 * Updates a download item's empty and size views once its size request finishes.
 */
public final class AnimateHeaderAction implements dc.a_2 {
    public final DownloadListItemBinding views;

    public AnimateHeaderAction(DownloadListItemBinding views) {
        this.views = views;
    }

    /**
     * Runs when the row's size request ends and hands the empty and size views on together.
     */
    @Override
    public void run() {
        R$style.q(views.empty, views.size);
    }
}
