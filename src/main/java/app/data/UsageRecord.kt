package app.data

import java.time.Instant

/**
 * A row of the VideoProgress table: how far a video was watched. Mutable; starts at the epoch
 * with zero video id and seconds, not watched.
 */
class UsageRecord {
    @JvmField var lastUpdated: Instant = Instant.EPOCH
    @JvmField var videoId: Int = 0
    @JvmField var timeSeconds: Int = 0
    @JvmField var isWatched: Boolean = false

    constructor()

    constructor(videoId: Int, timeSeconds: Int, isWatched: Boolean, lastUpdated: Instant) {
        this.videoId = videoId
        this.timeSeconds = timeSeconds
        this.isWatched = isWatched
        this.lastUpdated = lastUpdated
    }
}
