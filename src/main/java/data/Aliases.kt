// The code's other names for the canonical classes.
package data

typealias AppSettings = app.download.AppSettings
typealias DownloadManager = app.download.VideoFileStore
typealias ProgressManager = app.download.VideoProgressManager
typealias VideoInfoSource = app.api.VideoRepository
