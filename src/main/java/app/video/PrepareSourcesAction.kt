package app.video

import android.view.View
import com.pelvevan.videobomb.feature.video.VideoActivity

/**
 * A click handler that hides the clicked view and prepares both the primary and secondary players,
 * skipping any that are null.
 */
class PrepareSourcesAction(private val activity: VideoActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        v.visibility = View.GONE
        val viewModel = activity.viewModel
        viewModel.primaryPlayer?.prepare()
        viewModel.secondaryPlayer?.prepare()
    }
}
