package app.events

import com.jakewharton.rxrelay3.PublishRelay

/** Tells open screens that a video's download or watch state changed. */
object VideoUpdates {
    @JvmField val changes = PublishRelay.create<Int>()

    @JvmStatic fun notifyChanged(videoId: Int) = changes.accept(videoId)
}
