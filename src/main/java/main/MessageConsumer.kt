package main

import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

/** Tells of videos added at the top and takes the user there. */
class MessageConsumer(private val activity: MainActivity) : Consumer<Int> {
  override fun accept(textRes: Int) {
    activity.showScrollToTopSnackbar(textRes, R.string.scroll_to_top)
  }
}
