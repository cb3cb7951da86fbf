package detail

import android.util.TypedValue
import android.view.View
import androidx.core.app.SharedElementCallback
import com.pelvevan.videobomb.feature.detail.DetailActivity

/**
 * Starts the shared title at the text size of the calling screen and ends it at its own size, so
 * the transition moves the title between the two (sizes in pixels).
 */
class ShowVideoOnEnterSharedElementCallback(
    private val activity: DetailActivity,
    private val startTextSize: Float,
    private val endTextSize: Float
) : SharedElementCallback() {

    override fun onSharedElementStart(names: List<String>, elements: List<View>, snapshots: List<View>) {
        setTitleTextSize(startTextSize)
    }

    override fun onSharedElementEnd(names: List<String>, elements: List<View>, snapshots: List<View>) {
        setTitleTextSize(endTextSize)
    }

    private fun setTitleTextSize(size: Float) {
        val title = activity.binding.title
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        // Measure and lay out again at once, so the transition captures the bounds of this size.
        val left = title.left
        val top = title.top
        val parent = title.parent as View
        val maxWidth = parent.width - parent.paddingLeft - parent.paddingRight
        title.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        title.layout(left, top, left + title.measuredWidth, top + title.measuredHeight)
    }
}
