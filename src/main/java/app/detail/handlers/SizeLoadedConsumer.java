/*
 * Fills a download row's size text once a quality's total size is known, formatting it with the
 * activity as context. For a row not fully downloaded but downloading or removable, the bytes
 * already stored for that video and quality are read from the download manager and shown with the
 * total.
 */
package app.detail.handlers;

import android.text.format.Formatter;

import com.pelvevan.videobomb.R;
import app.databinding.DownloadListItemBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.model.Video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Writes the size of a quality into its row of the downloads dialog. An unfinished download also
 * shows how much of it is on the device.
 */
public final class SizeLoadedConsumer implements Function1<Long, Unit> {
    public final DownloadListItemBinding views;
    public final DetailActivity activity;
    public final boolean downloading;
    public final boolean downloaded;
    public final boolean canRemove;
    public final Video video;
    public final String quality;

    public SizeLoadedConsumer(DownloadListItemBinding views, DetailActivity activity, boolean downloading, boolean downloaded, boolean canRemove, Video video, String quality) {
        this.views = views;
        this.activity = activity;
        this.downloading = downloading;
        this.downloaded = downloaded;
        this.canRemove = canRemove;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public Unit invoke(Long size) {
        String total = Formatter.formatShortFileSize(activity, size);
        // For example, downloaded false and canRemove true takes the partial branch, while
        // downloaded true always shows the total alone.
        if (!downloaded && (downloading || canRemove)) {
            long saved = activity.getDownloadManager().getFile(video, quality).length();
            views.size.setText(activity.getString(R.string.download_size_partial, Formatter.formatShortFileSize(activity, saved), total));
        } else {
            views.size.setText(total);
        }
        return Unit.INSTANCE;
    }
}
