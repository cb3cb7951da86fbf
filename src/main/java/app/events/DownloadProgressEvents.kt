package app.events

import com.jakewharton.rxrelay3.PublishRelay

/** Bytes read and bytes in total of the running download. */
object DownloadProgressEvents {
    @JvmField val progress = PublishRelay.create<Pair<Long, Long>>()
}
