// The code's other names for the canonical classes.
package core

typealias AppSettings = app.download.AppSettings
