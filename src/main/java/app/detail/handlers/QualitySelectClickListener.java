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
     * Holds a colour, not an index: the highlight colour for this row.
     */
    public final int position;
    public final DetailActivity activity;
    public final DownloadListItemFooterBinding rows;
    public final boolean downloading;
    public final boolean downloaded;
    public final boolean canRemove;
    /**
     * Background colour applied to every row before this one is highlighted.
     */
    public final int color;
    public final Video video;
    public final String quality;

    public QualitySelectClickListener(LinearLayout container, DownloadListItemBinding views, int position, DetailActivity activity, DownloadListItemFooterBinding rows, boolean downloading, boolean downloaded, boolean canRemove, int color, Video video, String quality) {
        this.container = container;
        this.views = views;
        this.position = position;
        this.activity = activity;
        this.rows = rows;
        this.downloading = downloading;
        this.downloaded = downloaded;
        this.canRemove = canRemove;
        this.color = color;
        this.video = video;
        this.quality = quality;
    }

    /**
     * Resets every row, then highlights and raises this one. The footer buttons are then pointed
     * at this quality.
     */
    @Override
    public void onClick(View view) {
        // The container also holds the footer, so it is reset along with the rows.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            ViewHelpersKt.animateBackgroundColor(child, color);
            View animatedChild = child;
            if (animatedChild != null) {
                animatedChild.animate().z(0.0f);
            }
        }
        ViewHelpersKt.animateBackgroundColor(views.root, position);
        float toElevation = activity.getResources().getDimension(R.dimen.elevation_low);
        View animatedRoot = views.root;
        if (animatedRoot != null) {
            animatedRoot.animate().z(toElevation);
        }

        // Listeners are replaced on every click, so the buttons act on the last selected quality.
        boolean showDownloadButton = !downloading && !downloaded;
        rows.downloadButton.setVisibility(showDownloadButton ? View.VISIBLE : View.GONE);
        rows.downloadButton.setOnClickListener(new StartDownloadClickListener(activity, video, quality));

        rows.deleteButton.setVisibility(canRemove ? View.VISIBLE : View.GONE);
        rows.deleteButton.setOnClickListener(new DeleteDownloadClickListener(activity, video, quality));
    }
}
