// The code's other names for the canonical classes.
package items

typealias Video = app.model.Video
