package app.video

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * Pairs each label with the AspectRatioFrameLayout resize mode it applies; CROP uses the zoom
 * mode.
 */
enum class ScaleMode(val label: String, val resizeMode: Int) {
    FIT("Fit", AspectRatioFrameLayout.RESIZE_MODE_FIT),
    CROP("Crop", AspectRatioFrameLayout.RESIZE_MODE_ZOOM),
    STRETCH("Stretch", AspectRatioFrameLayout.RESIZE_MODE_FILL)
}
