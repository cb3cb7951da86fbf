// The code's other names for the canonical classes.
package app.data

typealias Video = app.model.Video
