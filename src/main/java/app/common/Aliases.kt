// The code's other names for the canonical classes.
package app.common

typealias CancelReason = app.service.StopReason

/** The download code's name for the quality list. */
object DateTimeFormats {
    val qualities get() = app.quality.Qualities.all
}
