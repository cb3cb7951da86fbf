package app.data

import java.time.ZonedDateTime

/**
 * A row of the Video table (see VideoDaoImpl), so downloaded and watched videos can be listed
 * without the API.
 */
class VideoEntity {
    @JvmField var videoId: Int = 0
    @JvmField var lengthSeconds: Int = 0
    @JvmField var title: String? = null
    @JvmField var deck: String? = null
    @JvmField var userName: String? = null
    @JvmField var iconUrl: String? = null
    @JvmField var youtubeId: String? = null
    @JvmField var siteDetailUrl: String? = null
    @JvmField var lowUrl: String? = null
    @JvmField var highUrl: String? = null
    @JvmField var hdUrl: String? = null
    @JvmField var publishDate: ZonedDateTime? = null
}
