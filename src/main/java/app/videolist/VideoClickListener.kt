/*
 * Opens the detail screen for a tapped video row. The intent carries the video, its adapter
 * position, the title text size, the watched-icon alpha and the image's memory cache key. When the
 * device allows it, the row's views become shared elements of a scene transition, along with any
 * cast mini controller and navigation bar found in the activity. Whether that transition bundle
 * was built is also sent as a flag.
 */
package app.videolist

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.View
import app.model.Video
import app.databinding.VideoItemBinding
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.detail.DetailActivity
import androidx.core.util.Pair as AndroidXPair
import coil.util.CoilUtils

internal class VideoClickListener(
    private val adapter: VideoListAdapter,
    private val holder: VideoItemBinding,
    private val video: Video,
) : View.OnClickListener {
    /**
     * isInMultiWindowMode needs API 24 and is only read after the SDK_INT check, so the lint
     * warning is suppressed.
     */
    @SuppressLint("NewApi")
    override fun onClick(view: View) {
        var transitionBundle: Bundle? = null
        // && binds tighter than ||, so this reads as (API 24+ and in multi-window) or exactly API
        // 21; in both cases transitionBundle stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && adapter.activity.isInMultiWindowMode || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // No shared element transition in multi-window mode or on API 21.
        } else {
            // Shared elements: icon, title, details, progress bar, watched icon, duration and, if present, the cast mini controller and navigation bar.
            val transitionViews = mutableListOf(
                AndroidXPair<View, String>(holder.icon, holder.icon.transitionName),
                AndroidXPair<View, String>(holder.title, holder.title.transitionName),
                AndroidXPair<View, String>(holder.details, holder.details.transitionName),
                AndroidXPair<View, String>(holder.progressBar, holder.progressBar.transitionName),
                AndroidXPair<View, String>(holder.watchedIcon, holder.watchedIcon.transitionName),
                AndroidXPair<View, String>(holder.durationContainer.root, holder.durationContainer.root.transitionName),
            )

            val miniControllerContainer: View? = adapter.activity.findViewById(R.id.cast_mini_controller_container)
            if (miniControllerContainer != null) {
                transitionViews.add(AndroidXPair<View, String>(miniControllerContainer, miniControllerContainer.transitionName))
            }
            val navigationBar: View? = adapter.activity.findViewById(R.id.navigation_bar)
            if (navigationBar != null) {
                transitionViews.add(AndroidXPair<View, String>(navigationBar, navigationBar.transitionName))
            }

            val androidXPairs = transitionViews.toTypedArray()
            // makeSceneTransitionAnimation takes android.util.Pair, so each AndroidX pair is
            // copied into the platform type.
            val pairs = Array<Pair<View, String>>(androidXPairs.size) { Pair.create(androidXPairs[it].first, androidXPairs[it].second) }

            transitionBundle = ActivityOptions.makeSceneTransitionAnimation(adapter.activity, *pairs)
                    .toBundle()
        }

        val context = adapter.activity
        val intent = Intent(context, DetailActivity::class.java).apply {
            putExtra("font_size", holder.title.textSize)
            // Counts the live-stream row first: with a live stream and the video at list index 2,
            // this gives 3. If the video is no longer in the list, indexOf returns -1, so the
            // result is one less than the live-stream count.
            val selectedItemPosition = adapter.getLiveStreamCount() + adapter.videos.indexOf(video)
            putExtra(DetailActivity.EXTRA_SELECTED_ITEM_POSITION, selectedItemPosition)
            putExtra("alpha", holder.watchedIcon.alpha)
            putExtra("is_shared_element_transition", transitionBundle != null)
            putExtra("video", video)

            // Pass the memory cache key of the loaded image.
            val cacheKey = CoilUtils.metadata(holder.icon)?.memoryCacheKey
            // The key is null when the icon holds no successful image result, and the extra is
            // then null.
            putExtra("memory_cache_key", cacheKey)
        }
        // A null bundle starts the activity without transition options.
        context.startActivity(intent, transitionBundle)
    }
}
