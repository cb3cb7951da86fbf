/*
 * Builds and shows the downloads dialog for a video. It resolves the video's qualities once per
 * video id through VideoSourceCache and inflates one row per quality with a status label and icon.
 * It subscribes to each row's size request and appends one shared footer with download and delete
 * buttons, which the row click listeners rebind. When no quality resolves, it shows a Snackbar
 * instead. Every view is looked up by ID, and a failed lookup aborts with a NullPointerException
 * that names the view.
 */
package app.detail.handlers;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.download.ResolveQualityFunction;
import app.download.VideoSourceCache;
import app.model.Video;
import app.quality.Qualities;
import graphics.Tint;

import com.pelvevan.videobomb.R;
import app.databinding.ActivityDetailBinding;
import app.databinding.DownloadListItemBinding;
import app.databinding.DownloadListItemFooterBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.service.VideoDownloadService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Objects;

import dagger.Lazy;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.kotlin.SubscribersKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

/**
 * Shows the downloads dialog for a video, or an error when it has no streams.
 */
public final class DownloadDialogConsumer implements Consumer<Video> {
    public final DetailActivity activity;

    public DownloadDialogConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Video video) {
        // sizeCache must be assigned before this runs; otherwise
        // throwUninitializedPropertyAccessException throws, and the throw null after it is never
        // reached.
        Lazy<VideoSourceCache> sizeCache = activity.sizeCache;
        if (sizeCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sizeCache");
            throw null;
        }
        VideoSourceCache sourceCache = sizeCache.get();
        int videoId = video.id;
        // The cache maps a video id to its resolved sizes. A stored empty list is not null, so a
        // video with no streams is not resolved again on later calls.
        List<VideoSourceCache.Size> sizes = sourceCache.cache.get(videoId);
        if (sizes == null) {
            // Resolve every quality for this video once and cache the results
            sizes = SequencesKt.toList(SequencesKt.mapNotNull(CollectionsKt.asSequence(Qualities.all), new ResolveQualityFunction(sourceCache, video)));
            // The list is stored even when it is empty, because mapNotNull has already dropped
            // each quality for which ResolveQualityFunction returned null.
            sourceCache.cache.put(videoId, sizes);
        }
        // An empty list means no quality resolved, so the else branch shows the
        // streams-unavailable Snackbar instead of a dialog.
        if (!sizes.isEmpty()) {
            // The view is inflated with no parent and attachToRoot false, since it becomes the
            // dialog's content; its root LinearLayout holds the rows.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_download, null, false);
            Objects.requireNonNull(dialogView, "rootView");
            LinearLayout container = (LinearLayout) dialogView;

            View footerView = activity.getLayoutInflater().inflate(R.layout.download_list_item_footer, null, false);
            LinearLayout footerLayout = (LinearLayout) footerView;
            // missingFooterId always names the view looked up next, so when a lookup returns null
            // it identifies that view in the exception thrown after the nested ifs.
            int missingFooterId = R.id.delete_button;
            Button deleteButton = footerView.findViewById(R.id.delete_button);
            if (deleteButton != null) {
                missingFooterId = R.id.download_button;
                Button downloadButton = footerView.findViewById(R.id.download_button);
                if (downloadButton != null) {
                    // The footer's root LinearLayout is passed twice: once as the binding's root
                    // and once as its layout field.
                    DownloadListItemFooterBinding footer = new DownloadListItemFooterBinding(footerLayout,
                            footerLayout, deleteButton, downloadButton);

                    // Rows are added in the order of sizes, which follows Qualities.all because
                    // mapNotNull keeps sequence order.
                    for (VideoSourceCache.Size size : sizes) {
                        View itemView = activity.getLayoutInflater().inflate(R.layout.download_list_item, null, false);
                        FrameLayout itemLayout = (FrameLayout) itemView;
                        // This uses the same tracking as missingFooterId: each step records the ID
                        // checked next, and a failed lookup falls through to the throw below the
                        // row-building code.
                        int missingItemId = R.id.content;
                        LinearLayout content = itemView.findViewById(R.id.content);
                        if (content != null) {
                            missingItemId = R.id.download_status;
                            TextView downloadStatus = itemView.findViewById(R.id.download_status);
                            if (downloadStatus != null) {
                                missingItemId = R.id.empty;
                                TextView empty = itemView.findViewById(R.id.empty);
                                if (empty != null) {
                                    missingItemId = R.id.quality;
                                    TextView qualityText = itemView.findViewById(R.id.quality);
                                    if (qualityText != null) {
                                        missingItemId = R.id.size;
                                        TextView sizeText = itemView.findViewById(R.id.size);
                                        if (sizeText != null) {
                                            DownloadListItemBinding views = new DownloadListItemBinding(
                                                    itemLayout, itemLayout, content, downloadStatus, empty,
                                                    qualityText, sizeText);

                                            String quality = size.quality;
                                            // Only the four known quality names are accepted. Any
                                            // other name throws IllegalArgumentException out of
                                            // accept, so no dialog is shown and the rows built so
                                            // far are dropped.
                                            switch (quality) {
                                                case "Low":
                                                case "Mobile":
                                                case "High":
                                                case "HD":
                                                    qualityText.setText(quality);
                                                    break;
                                                default:
                                                    throw new IllegalArgumentException();
                                            }

                                            // The three flags are read once here and copied into
                                            // the size consumer and the click listener, so this
                                            // row does not see later status changes.
                                            boolean isInDownload = VideoDownloadService.Companion.isDownloading(video, quality);
                                            boolean isDownloaded = activity.getDownloadManager().isDownloaded(video, quality);
                                            // A quality counts as removable when it has stored
                                            // content or is still registered with the download
                                            // manager.
                                            boolean canRemove = activity.getDownloadManager().hasContent(video, quality) || activity.getDownloadManager().isRegistered(video, quality);

                                            // Status precedence is downloading, then downloaded,
                                            // then removable, then not downloaded. For example, a
                                            // quality that is both registered and downloading
                                            // shows the downloading label and the animated icon.
                                            final Drawable statusIcon;
                                            if (isInDownload) {
                                                downloadStatus.setText(R.string.downloading);
                                                // A null drawable throws IllegalStateException in
                                                // every branch.
                                                Drawable progressDrawable = AppCompatResources.getDrawable(activity, R.drawable.progress_indeterminate_animated);
                                                if (progressDrawable != null) {
                                                    statusIcon = Tint.tint(progressDrawable, activity.iconTint);
                                                    if (statusIcon instanceof Animatable) {
                                                        ((Animatable) statusIcon).start();
                                                    }
                                                    if (progressDrawable instanceof Animatable) {
                                                        ((Animatable) progressDrawable).start();
                                                    }
                                                } else {
                                                    throw new IllegalStateException("Required value was null.");
                                                }
                                            } else if (isDownloaded) {
                                                downloadStatus.setText(R.string.downloaded);
                                                Drawable checkIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_circle_check);
                                                if (checkIcon != null) {
                                                    statusIcon = Tint.tint(checkIcon, activity.iconTint);
                                                } else {
                                                    throw new IllegalStateException("Required value was null.");
                                                }
                                            } else if (canRemove) {
                                                // No label, leaving only the icon visible.
                                                downloadStatus.setText(null);
                                                Drawable downloadIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_circle_download);
                                                if (downloadIcon != null) {
                                                    statusIcon = Tint.tint(downloadIcon, activity.iconTint);
                                                } else {
                                                    throw new IllegalStateException("Required value was null.");
                                                }
                                            } else {
                                                downloadStatus.setText(R.string.not_downloaded);
                                                Drawable downloadIcon = AppCompatResources.getDrawable(activity, R.drawable.ic_circle_empty);
                                                if (downloadIcon != null) {
                                                    statusIcon = Tint.tint(downloadIcon, activity.iconTint);
                                                } else {
                                                    throw new IllegalStateException("Required value was null.");
                                                }
                                            }

                                            // The label text and the icon both use
                                            // activity.iconTint.
                                            downloadStatus.setTextColor(activity.iconTint);
                                            downloadStatus.setCompoundDrawablesWithIntrinsicBounds(statusIcon, null, null, null);

                                            // The size request is observed on the main thread
                                            // because both consumers and the finally action change
                                            // views. doFinally runs AnimateHeaderAction after
                                            // success, error or disposal, so the size view is
                                            // cross-faded in each case. The subscription is kept
                                            // in activity.disposables.
                                            activity.disposables.add(
                                                    SubscribersKt.subscribeBy(size.getRequest().observeOn(AndroidSchedulers.mainThread())
                                                                    .doFinally(new AnimateHeaderAction(views)),
                                                            new SizeErrorConsumer(views),
                                                            new SizeLoadedConsumer(views, activity, isInDownload, isDownloaded, canRemove, video, quality)
                                                    )
                                            );

                                            int backgroundColor = ContextCompat.getColor(activity, R.color.dialog_background);
                                            // blendARGB with ratio 0.5 takes half of each channel
                                            // from each colour, truncated. For example, accent
                                            // 0xFF0000FF and background 0xFFFFFFFF give
                                            // 0xFF7F7FFF.
                                            int highlightColor = ColorUtils.blendARGB(ContextCompat.getColor(activity, R.color.accent), backgroundColor, 0.5f);

                                            // A click repaints every row with the background, then
                                            // this row with the highlight.
                                            content.setOnClickListener(new QualitySelectClickListener(container, views, highlightColor, activity, footer, isInDownload, isDownloaded, canRemove, backgroundColor, video, quality));

                                            // continue skips the missing-view throw, which is
                                            // reached only when a row lookup returned null.
                                            container.addView(itemLayout);
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                        // missingItemId holds the ID whose lookup failed; getResourceName turns it
                        // into the resource name used in the message.
                        String resourceName = itemView.getResources().getResourceName(missingItemId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }

                    // The footer is added after the loop, so it is the container's last child,
                    // below every quality row.
                    container.addView(footer.root);

                    // A theme override of 0 keeps the activity's default dialog theme.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
                    builder.setTitle(R.string.downloads_dialog_title);
                    // show() returns the shown dialog, which is kept in activity.downloadsDialog.
                    activity.downloadsDialog = builder.setView(container).show();
                    return;
                }
            }
            // This is reached only when the delete or download button lookup failed.
            String resourceName = footerView.getResources().getResourceName(missingFooterId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // This is the same unassigned-property check as for sizeCache, here for the activity's
            // binding.
            ActivityDetailBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Snackbar.make(binding.coordinator, R.string.error_video_streams_unavailable, Snackbar.LENGTH_LONG)
                    .show();
        }
    }
}
