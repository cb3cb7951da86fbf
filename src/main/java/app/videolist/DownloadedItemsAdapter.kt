/*
 * Fills a spinner with one video's quality labels and puts a tinted check icon beside each quality
 * already stored on the device. Download state is read from the file store into downloadedFlags
 * and anyDownloaded at construction, on every notifyDataSetChanged and on setCheckColor. Both
 * getView and getDropDownView then draw their rows from that cached state through bindCheckmark,
 * so rows show what was true at the last refresh.
 */
package app.videolist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import graphics.tint

internal class DownloadedItemsAdapter(context: Context, private val video: Video, private val qualities: Array<String>) : ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, qualities) {

    private var checkColor = Color.BLACK
    private val downloadManager = VideoBombApplication.component.videoFileStore()
    var anyDownloaded = false
        private set
    /**
     * One entry per quality, in the same order as qualities, so a row's position indexes it
     * directly.
     */
    var downloadedFlags: List<Boolean> = emptyList()
        private set

    init {
        refreshDownloadState()
    }

    fun refreshDownloadState() {
        this.downloadedFlags = qualities.map { downloadManager.isDownloaded(video, it) }
        this.anyDownloaded = downloadedFlags.any { it }
    }

    fun setCheckColor(color: Int) {
        this.checkColor = color
        refreshDownloadState()
        // Calls the base notify rather than this class's override, so the flags are read from the
        // store once rather than twice.
        super.notifyDataSetChanged()
    }

    /**
     * Labels only stay aligned if every row has the same left drawable state: when any quality is
     * downloaded, each row gets either the check or a same-slot filler; when none is, no row gets
     * one. Padding is reapplied on each bind because row views are recycled.
     */
    internal fun bindCheckmark(position: Int, view: TextView): TextView {
        val checkmark: Drawable? = if (downloadedFlags[position]) {
            val resource = checkNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_circle_check))
            resource.tint(checkColor)
        } else if (anyDownloaded) {
            // If some of the items are downloaded but not the current one then insert an empty drawable to pad the text.
            checkNotNull(AppCompatResources.getDrawable(context, R.drawable.empty))
        } else {
            null
        }
        view.setCompoundDrawablesWithIntrinsicBounds(checkmark, null, null, null)
        view.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.drawable_padding)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast requires the row layout's root to be a TextView, or it throws
        // ClassCastException.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        return bindCheckmark(position, view)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        return bindCheckmark(position, view)
    }

    override fun notifyDataSetChanged() {
        refreshDownloadState()
        super.notifyDataSetChanged()
    }
}
