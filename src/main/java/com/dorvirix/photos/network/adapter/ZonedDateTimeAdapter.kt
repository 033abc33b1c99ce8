/*
 * Moshi adapter that maps JSON strings to ZonedDateTime with ISO_DATE_TIME in both directions, for
 * example "2021-03-05T10:15:30Z"; unparseable text throws DateTimeParseException.
 */
package com.dorvirix.photos.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ZonedDateTimeAdapter {
    @FromJson
    fun fromJson(dateTimeString: String): ZonedDateTime =
        ZonedDateTime.parse(dateTimeString, DateTimeFormatter.ISO_DATE_TIME)

    @ToJson
    fun toJson(dateTime: ZonedDateTime): String =
        dateTime.format(DateTimeFormatter.ISO_DATE_TIME)
}
