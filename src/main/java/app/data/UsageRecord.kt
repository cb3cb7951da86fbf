package app.data

import java.time.Instant

/**
 * Mutable; starts at the epoch with zero counts and disabled.
 */
class UsageRecord {
    @JvmField var date: Instant = Instant.EPOCH
    @JvmField var hits: Int = 0
    @JvmField var total: Int = 0
    @JvmField var enabled: Boolean = false
}
