// The code's other names for the canonical classes.
package d4

typealias Video = app.model.Video
