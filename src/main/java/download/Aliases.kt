// The code's other names for the canonical classes.
package download

typealias AppSettings = app.download.AppSettings
