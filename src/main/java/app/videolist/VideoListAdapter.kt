/*
 * Backs a RecyclerView showing an optional live-stream row, then the video rows, then an optional
 * footer used for endless loading. Every row position is derived from liveStream, videos and
 * endlessState. Any method that changes them must report video positions offset by
 * getLiveStreamCount and place the footer at getTotalItemCount. Binding a video row reads its
 * progress, completion and download state from the app's managers, and notifyVideoChanged rebinds
 * a single row by video id. Compact or regular layouts are chosen once, from the settings, when
 * the adapter is built.
 */
package app.videolist

import android.app.Activity
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import app.model.Video
import coil.Coil
import coil.request.ImageRequest
import app.databinding.LiveStreamItemBinding
import app.databinding.LoadingItemBinding
import app.databinding.VideoItemBinding
import app.download.AppSettings
import app.download.CastController
import app.download.VideoProgressManager
import app.download.VideoFileStore
import app.util.ListDiffCallback
import graphics.tint
import graphics.tintRes
import util.VideoFormatter
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.model.LiveStream
import com.pelvevan.videobomb.service.VideoDownloadService
import com.pelvevan.videobomb.view.VideoProgressBar

class VideoListAdapter(
    val activity: Activity,
    val recyclerView: RecyclerView,
    internal var videos: MutableList<Video>,
    private var liveStream: LiveStream? = null,
    val loadMore: (() -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once at construction; a later settings change only takes effect in a new adapter.
     */
    private val compactMode: Boolean = AppSettings.useCompactVideoItems
    /**
     * Footer state: 0 shows a progress bar, 1 an ended message, 2 an error message that retries on
     * tap, 3 removes the footer row.
     */
    private var endlessState: Int = 0

    lateinit var progressManager: VideoProgressManager
        private set
    private lateinit var downloadManager: VideoFileStore
    lateinit var castController: CastController
        private set

    init {
        val appComponent = VideoBombApplication.component
        progressManager = appComponent.progressManager()
        downloadManager = appComponent.videoFileStore()
        castController = appComponent.castController()
    }

    /**
     * Types 0 and 1 are the live-stream row, 2 and 3 are video rows (odd values are the compact
     * layouts) and 4 is the footer. Example: with a live stream and 10 videos, position 0 is the
     * live stream, positions 1–10 are videos and position 11 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < getLiveStreamCount() -> if (compactMode) 1 else 0
            position < getTotalItemCount() -> if (compactMode) 3 else 2
            else -> 4
        }
    }

    override fun getItemCount(): Int {
        // The footer adds one row in every state except 3; with a live stream, 10 videos and state
        // 0 this gives 12.
        return getTotalItemCount() + if (endlessState != 3) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type outside 0–4 throws; getItemViewType only returns 0–4.
        return when (viewType) {
            0 -> LiveStreamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_list_live_stream, parent, false))
            1 -> LiveStreamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_list_live_stream_compact, parent, false))
            2 -> VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_list_item, parent, false))
            3 -> VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_list_item_compact, parent, false))
            4 -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.video_list_loading, parent, false))
            else -> throw IllegalStateException()
        }
    }

    /**
     * Rows are recycled, so each branch resets what an earlier bind may have set before applying
     * this item's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiveStreamViewHolder) {
            val binding = holder.binding
            val iconUrl = liveStream?.iconUrl
            val imageLoader = Coil.imageLoader(binding.icon.context)
            val requestBuilder = ImageRequest.Builder(binding.icon.context)
            requestBuilder.data(iconUrl)
            requestBuilder.target(binding.icon)
            imageLoader.enqueue(requestBuilder.build())
            binding.title.text = liveStream?.title
            binding.root.setOnClickListener(LiveStreamClickListener(this))
        } else if (holder is VideoViewHolder) {
            // Subtracting the live-stream row turns the adapter position into an index into
            // videos.
            val video = videos[position - getLiveStreamCount()]
            val binding = holder.binding
            val imageLoader = Coil.imageLoader(binding.icon.context)
            val requestBuilder = ImageRequest.Builder(binding.icon.context)
            requestBuilder.data(video.superUrl)
            requestBuilder.target(binding.icon)
            imageLoader.enqueue(requestBuilder.build())
            VideoFormatter.bindDetails(binding.details, video)
            VideoFormatter.bindDuration(binding.durationContainer.duration, video.lengthSeconds)
            binding.title.text = video.title
            // A new listener per bind captures this row's binding and video, so a tap opens the
            // item currently shown.
            binding.root.setOnClickListener(VideoClickListener(this, binding, video))

            // Update progress.
            val progress = progressManager.getProgressFraction(video)
            binding.progressBar.setProgress(progress)
            if (compactMode) {
                // Make room for the progress bar when there is progress to show.
                val height: Int = if (progress > 0.0) activity.resources.getDimensionPixelSize(R.dimen.progress_bar_height) else 0
                // Bottom padding drops back to zero when there is no progress, so a recycled row
                // loses padding added for an earlier item.
                binding.durationIcon.setPadding(
                    binding.durationIcon.paddingLeft,
                    binding.durationIcon.paddingTop,
                    binding.durationIcon.paddingRight,
                    height,
                )
            }

            // Completed videos get a dimming color filter and a fully opaque watched icon; other
            // videos clear the filter and hide the icon.
            if (progressManager.isCompleted(video.id)) {
                binding.icon.setColorFilter(ContextCompat.getColor(activity, R.color.white_medium_transparency))
                binding.watchedIcon.alpha = 1.0f
            } else {
                binding.icon.clearColorFilter()
                binding.watchedIcon.alpha = 0.0f
            }

            // Update download status.
            val statusIcon = binding.statusIcon
            // The icon starts cleared and hidden; at most one branch below shows it, checked in
            // the order downloading, downloaded, queued, partially downloaded.
            statusIcon.setImageDrawable(null)
            statusIcon.contentDescription = null
            statusIcon.visibility = View.GONE
            if (VideoDownloadService.isDownloading(video, null)) {
                val color = ContextCompat.getColor(activity, R.color.accent)
                val drawable = checkNotNull(AppCompatResources.getDrawable(activity, R.drawable.progress_indeterminate_animated))
                val icon = drawable.tint(color)
                (icon as? Animatable)?.start()
                (drawable as? Animatable)?.start()
                statusIcon.setImageDrawable(icon)
                statusIcon.contentDescription = activity.getString(R.string.downloading)
                statusIcon.visibility = View.VISIBLE
            } else if (downloadManager.isDownloaded(video, null)) {
                val drawable = checkNotNull(AppCompatResources.getDrawable(activity, R.drawable.ic_circle_check))
                val icon = drawable.tintRes(activity, R.color.accent)
                statusIcon.setImageDrawable(icon)
                statusIcon.contentDescription = activity.getString(R.string.downloaded)
                statusIcon.visibility = View.VISIBLE
            } else if (downloadManager.isRegistered(video, null)) {
                val drawable = checkNotNull(AppCompatResources.getDrawable(activity, R.drawable.ic_circle_download))
                val icon = drawable.tintRes(activity, R.color.accent)
                statusIcon.setImageDrawable(icon)
                statusIcon.contentDescription = activity.getString(R.string.queued)
                statusIcon.visibility = View.VISIBLE
            } else if (downloadManager.hasContent(video, null)) {
                val drawable = checkNotNull(AppCompatResources.getDrawable(activity, R.drawable.ic_circle_download))
                val icon = drawable.tintRes(activity, R.color.accent)
                statusIcon.setImageDrawable(icon)
                statusIcon.contentDescription = activity.getString(R.string.partially_downloaded)
                statusIcon.visibility = View.VISIBLE
            }
        } else if (holder is LoadingViewHolder) {
            val binding = holder.binding
            // Both views are hidden and any retry listener dropped first; only state 2 sets a
            // listener again, and state 3 matches no branch, so the footer stays blank.
            binding.progressBar.visibility = View.GONE
            binding.errorText.visibility = View.GONE
            binding.root.setOnClickListener(null)

            when (endlessState) {
                0 -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                1 -> {
                    binding.errorText.visibility = View.VISIBLE
                    binding.errorText.setText(R.string.endless_videos_ended)
                    // Resolves the theme's secondary text color, falling back to 0 if the
                    // attribute is missing; the TypedArray is recycled straight after reading.
                    val array = binding.errorText.context.obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
                    val color = array.getColor(0, 0)
                    array.recycle()
                    binding.errorText.setTextColor(color)
                }
                2 -> {
                    binding.errorText.visibility = View.VISIBLE
                    binding.errorText.setText(R.string.endless_videos_error)
                    val textView = binding.errorText
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.accent))
                    binding.root.setOnClickListener(EndlessRetryClickListener(this))
                }
            }
        }
    }

    fun addVideos(videos: List<Video>, isPreviousPage: Boolean) {
        if (isPreviousPage) {
            // Add the new items at the beginning of the list.
            this.videos.addAll(0, videos)
            // The new page goes right after the live-stream row: with a live stream, a 5-video
            // page is reported at positions 1–5.
            notifyItemRangeInserted(getLiveStreamCount(), videos.size)
        } else {
            // Add the new items at the end of the list and update the loading indicator.
            val oldSize = getTotalItemCount()
            this.videos.addAll(videos)
            // The old footer position now holds the first new video, so it is rebound and the
            // remaining slots count as inserted. Example: a live stream and 10 videos put the
            // footer at 11; adding 5 changes 11, inserts 12–16, and the footer ends at 16.
            notifyItemChanged(oldSize)
            notifyItemRangeInserted(oldSize + 1, videos.size)
        }
    }

    fun getDownloadManager(): VideoFileStore = downloadManager

    fun getLiveStream(): LiveStream? = liveStream

    /**
     * The live stream takes at most one row, always position 0.
     */
    fun getLiveStreamCount(): Int = if (liveStream != null) 1 else 0

    /**
     * Excludes the footer, so this is also the footer's position when one exists.
     */
    fun getTotalItemCount(): Int = getLiveStreamCount() + videos.size

    fun notifyVideoChanged(id: Int) {
        // RecyclerView throws IllegalStateException when notified during layout, so in that case
        // the call is posted to the view's queue and retried later.
        if (!recyclerView.isComputingLayout) {
            val videoIndex = videos.indexOfFirst { it.id == id }
            // An id with no matching video is ignored.
            if (videoIndex != -1) {
                notifyItemChanged(getLiveStreamCount() + videoIndex)
            }
        } else {
            // Retry later.
            recyclerView.post {
                notifyVideoChanged(id)
            }
        }
    }

    fun setLiveStream(value: LiveStream?) {
        // Compared with equals. Row 0 is removed when the new value is null, inserted when the old
        // one was null, and rebound otherwise.
        if (liveStream != value) {
            when {
                value == null -> notifyItemRangeRemoved(0, 1)
                liveStream == null -> notifyItemRangeInserted(0, 1)
                else -> notifyItemChanged(0)
            }
            liveStream = value
        }
    }

    fun setEndlessState(value: Int) {
        if (endlessState != value) {
            // Entering state 3 removes the footer, leaving state 3 re-inserts it, and any other
            // change rebinds it in place.
            if (value == 3) {
                notifyItemRangeRemoved(getTotalItemCount(), 1)
            } else if (endlessState == 3) {
                notifyItemRangeInserted(getTotalItemCount(), 1)
            } else {
                notifyItemChanged(getTotalItemCount())
            }
            endlessState = value
        }
    }

    /**
     * Replaces the video list with the given one and dispatches the computed differences to this adapter.
     */
    fun setVideos(newVideos: List<Video>) {
        // The diff runs against the old list before it is replaced, with move detection off, so
        // reorders arrive as removals and insertions.
        val result = DiffUtil.calculateDiff(ListDiffCallback(videos, newVideos), false)
        // The list is copied, so later addVideos calls change this adapter's own list and not the
        // caller's.
        videos = ArrayList(newVideos)
        // The diff counts video indexes; the rows sit after the live-stream row.
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            // Read once when the callback is built, while liveStream is unchanged, so every
            // dispatched range gets the same shift.
            val offset = getLiveStreamCount()
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(offset + position, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(offset + position, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(offset + fromPosition, offset + toPosition)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(offset + position, count, payload)
        })
    }

    /**
     * Each holder creates its view binding once, and every later bind reuses it.
     */
    internal class LiveStreamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = LiveStreamItemBinding.bind(view)
    }

    internal class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = VideoItemBinding.bind(view)
    }

    internal class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = LoadingItemBinding.bind(view)
    }
}

/**
 * Lets the bind code set the bar's progress property with a call that takes the Double fraction
 * from progressManager.
 */
private fun VideoProgressBar.setProgress(fraction: Double) { progress = fraction }
