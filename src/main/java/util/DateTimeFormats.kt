package util

import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The API gives local times of the site's zone, e.g. a publish_date of "2024-01-03 11:13:00". */
object DateTimeFormats {
    @JvmField val zone: ZoneId = ZoneId.of("America/Los_Angeles")
    @JvmField val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(zone)
}
