/*
 * Converts epoch seconds to a ZonedDateTime in the shared DateTimeFormats zone.
 */
package app.data

import util.DateTimeFormats
import java.time.Instant
import java.time.ZonedDateTime

fun Long.toZonedDateTime(): ZonedDateTime {
    return ZonedDateTime.ofInstant(Instant.ofEpochSecond(this), DateTimeFormats.zone)
}
