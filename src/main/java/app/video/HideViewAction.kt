package app.video

import android.view.View
import com.pelvevan.videobomb.feature.video.VideoActivity

/**
 * A click handler that removes the clicked view from the layout and hides the activity's controls.
 */
class HideViewAction(private val activity: VideoActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        v.visibility = View.GONE
        activity.controls.hide()
    }
}
