package app.events

import com.jakewharton.rxrelay3.PublishRelay
import util.AppEvent

/** App-wide events that every open screen reacts to (see BaseActivity.onAppEvent). */
object AppEvents {
  @JvmField val events: PublishRelay<AppEvent> = PublishRelay.create()
}
