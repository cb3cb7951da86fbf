/*
 * Marks one quality row as selected in the downloads dialog built by DownloadDialogConsumer. Every
 * child of the container is lowered to z 0, and this row is raised to the low elevation dimension.
 * The shared footer is then rebound to this row's video and quality, and its buttons are shown
 * according to the flags captured when the row was built.
 */
package app.detail.handlers;

import android.view.View;
import android.widget.LinearLayout;

import app.util.ViewHelpersKt;

import com.pelvevan.videobomb.R;
import app.databinding.DownloadListItemBinding;
import app.databinding.DownloadListItemFooterBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.model.Video;

/**
 * Handles clicks within the dialog.
 */
public final class QualitySelectClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final DownloadListItemBinding views;
    /**
     * The highlight colour for this row.
     */
    public final int highlightColor;
    public final DetailActivity activity;
    public final DownloadListItemFooterBinding footer;
    /**
     * downloading, downloaded and canRemove are snapshots from when the row was built and are not
     * read again on click.
     */
    public final boolean downloading;
    public final boolean downloaded;
    public final boolean canRemove;
    public final int backgroundColor;
    public final Video video;
    public final String quality;

    public QualitySelectClickListener(LinearLayout container, DownloadListItemBinding views, int highlightColor, DetailActivity activity, DownloadListItemFooterBinding footer, boolean downloading, boolean downloaded, boolean canRemove, int backgroundColor, Video video, String quality) {
        this.container = container;
        this.views = views;
        this.highlightColor = highlightColor;
        this.activity = activity;
        this.footer = footer;
        this.downloading = downloading;
        this.downloaded = downloaded;
        this.canRemove = canRemove;
        this.backgroundColor = backgroundColor;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public void onClick(View view) {
        // The container also holds the footer as its last child, so the footer gets the background
        // colour and z 0 as well.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            ViewHelpersKt.animateBackgroundColor(child, backgroundColor);
            if (child != null) {
                child.animate().z(0.0f);
            }
        }
        ViewHelpersKt.animateBackgroundColor(views.root, highlightColor);
        float toElevation = activity.getResources().getDimension(R.dimen.elevation_low);
        if (views.root != null) {
            views.root.animate().z(toElevation);
        }

        // The download button shows only for a row that is neither downloading nor downloaded,
        // while delete shows whenever canRemove is true, so both buttons can show at once.
        boolean showDownloadButton = !downloading && !downloaded;
        footer.downloadButton.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
        // The listeners are replaced on every click, so the footer acts on the most recently
        // selected row.
        footer.downloadButton.setOnClickListener(new StartDownloadClickListener(activity, video, quality));

        footer.deleteButton.setVisibility(canRemove ? View.VISIBLE : View.GONE);
        footer.deleteButton.setOnClickListener(new DeleteDownloadClickListener(activity, video, quality));
    }
}
