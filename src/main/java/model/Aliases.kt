// The code's other names for the canonical classes.
package model

typealias Video = app.model.Video
