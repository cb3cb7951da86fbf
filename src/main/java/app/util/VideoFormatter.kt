package app.util

import android.widget.TextView
import app.model.Video

/** The list rows' names for the util.VideoFormatter helpers. */
object VideoFormatter {

  fun setDetails(view: TextView, video: Video) = util.VideoFormatter.bindDetails(view, video)

  fun setDuration(view: TextView, lengthSeconds: Int) = util.VideoFormatter.bindDuration(view, lengthSeconds)
}
