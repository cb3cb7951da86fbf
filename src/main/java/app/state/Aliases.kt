// The code's other names for the canonical classes.
package app.state

typealias StopReason = app.service.StopReason
