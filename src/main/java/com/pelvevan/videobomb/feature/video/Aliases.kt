// The code's other names for the canonical classes.
package com.pelvevan.videobomb.feature.video

typealias VideoScaleType = app.video.ScaleMode
