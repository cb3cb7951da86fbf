package com.pelvevan.videobomb.network.adapter

import com.pelvevan.videobomb.model.VideoJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZonedDateTime
import app.model.Video
import util.DateTimeFormats

class VideoJsonAdapter {

    /**
     * Flattens the nested image object into superUrl, so a missing image gives a null superUrl. A
     * null publishDate stays null; one the formatter cannot parse throws and fails the whole
     * conversion.
     */
    @FromJson
    internal fun fromJson(json: VideoJson) = Video(
        id = json.id,
        lengthSeconds = json.lengthSeconds,
        title = json.title,
        deck = json.deck,
        user = json.user,
        youtubeId = json.youtubeId,
        siteDetailUrl = json.siteDetailUrl,
        lowUrl = json.lowUrl,
        highUrl = json.highUrl,
        hdUrl = json.hdUrl,
        superUrl = json.image?.superUrl,
        publishDate = json.publishDate?.let { DateTimeFormats.formatter.parse(it).run(ZonedDateTime::from) }
    )

    /**
     * An image object is always written, even when superUrl is null. A null publishDate is written
     * as null.
     */
    @ToJson
    internal fun toJson(model: Video) = VideoJson(
        id = model.id,
        lengthSeconds = model.lengthSeconds,
        title = model.title,
        deck = model.deck,
        user = model.user,
        image = VideoJson.Image(model.superUrl),
        youtubeId = model.youtubeId,
        siteDetailUrl = model.siteDetailUrl,
        lowUrl = model.lowUrl,
        highUrl = model.highUrl,
        hdUrl = model.hdUrl,
        publishDate = model.publishDate?.run(DateTimeFormats.formatter::format)
    )
}
