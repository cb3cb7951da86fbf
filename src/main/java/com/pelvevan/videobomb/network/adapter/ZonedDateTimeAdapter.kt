/*
 * Converts between JSON strings and ZonedDateTime through one shared formatter fixed to the
 * DateTimeFormats zone; text it cannot parse throws.
 */
package com.pelvevan.videobomb.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import util.DateTimeFormats

class ZonedDateTimeAdapter {

    @FromJson
    internal fun fromJson(string: String): ZonedDateTime {
        return formatter.parse(string).run(ZonedDateTime::from)
    }

    @ToJson
    internal fun toJson(date: ZonedDateTime): String {
        return formatter.format(date)
    }

    companion object {
        /**
         * The single-letter H, m and s fields are written without zero padding, so 9:05:03 formats
         * as "9-5-3".
         */
        private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-H-m-s").withZone(DateTimeFormats.zone)
    }
}
