// The code's other names for the canonical classes.
package app.download

typealias ProgressSyncManager = VideoProgressManager
