package util

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.palette.graphics.Palette
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generates a [Palette] from a loaded bitmap, hands it to [onGenerated] on the main thread and then
 * runs [delegate]. Results without a bitmap go straight to the delegate.
 */
class PaletteTransition(
    private val delegate: Transition,
    private val onGenerated: (Palette) -> Unit
) : Transition {

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        val bitmap = ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null) {
            val palette = withContext(Dispatchers.Default) {
                // Palette reads the pixels, which hardware bitmaps do not allow.
                val readable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE) {
                    bitmap.copy(Bitmap.Config.ARGB_8888, false)
                } else {
                    bitmap
                }
                Palette.from(readable).generate()
            }
            onGenerated(palette)
        }
        delegate.transition(target, result)
    }
}
