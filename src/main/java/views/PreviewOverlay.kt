package views

import android.view.View

/** Holds the view shown above the time bar while scrubbing; PreviewLayout moves it along the bar. */
class PreviewOverlay(val previewView: View)
