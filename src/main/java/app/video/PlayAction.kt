package app.video

import android.view.View

/**
 * A click handler that starts playback on the primary player, if there is one.
 */
class PlayAction(private val viewModel: VideoViewModel) : (View) -> Unit {
    override fun invoke(v: View) {
        viewModel.primaryPlayer?.playWhenReady = true
    }
}
