package app.events

import app.service.StopReason
import com.jakewharton.rxrelay3.PublishRelay

/** Asks the running download to stop, and says why. */
object DownloadStopEvents {
    @JvmField val stopReasons = PublishRelay.create<StopReason>()
}
