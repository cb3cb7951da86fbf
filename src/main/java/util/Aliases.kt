// The code's other names for the canonical classes.
package util

typealias StopReason = app.service.StopReason
