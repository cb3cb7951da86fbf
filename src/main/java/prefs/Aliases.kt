// The code's other names for the canonical classes.
package prefs

typealias AppSettings = app.download.AppSettings
