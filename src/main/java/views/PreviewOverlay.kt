package views

import android.view.View
import com.pelvevan.videobomb.feature.video.preview.PreviewTimeBar

/** The view shown above [timeBar] while scrubbing; PreviewLayout moves it along the bar. */
class PreviewOverlay(val previewView: View, val timeBar: PreviewTimeBar)
