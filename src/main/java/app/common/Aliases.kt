// The code's other names for the canonical classes.
package app.common

typealias CancelReason = app.service.StopReason
