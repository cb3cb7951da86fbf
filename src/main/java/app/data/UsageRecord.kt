package app.data

import java.time.Instant

/**
 * Mutable; starts at the epoch with zero counts and disabled.
 */
class UsageRecord {
    @JvmField var lastUpdated: Instant = Instant.EPOCH
    @JvmField var hits: Int = 0
    @JvmField var total: Int = 0
    @JvmField var enabled: Boolean = false

    constructor()

    constructor(hits: Int, total: Int, enabled: Boolean, lastUpdated: Instant) {
        this.hits = hits
        this.total = total
        this.enabled = enabled
        this.lastUpdated = lastUpdated
    }
}
