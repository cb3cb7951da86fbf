package app.download

import com.pelvevan.videobomb.model.LiveStream

/**
 * Holds a [LiveStream] and a position, so that casting that stream again can start from there.
 */
data class ResumeState(
    @JvmField
    var stream: LiveStream? = null,
    @JvmField
    var position: Long? = null
)
