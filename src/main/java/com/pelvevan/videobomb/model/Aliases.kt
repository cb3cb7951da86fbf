// The code's other names for the canonical classes.
package com.pelvevan.videobomb.model

typealias Video = app.model.Video
