/*
 * Shows each SnackbarState as a snackbar, using its text, its length and its action.
 */
package main

import app.main.SnackbarState
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

class SnackbarConsumer(private val activity: MainActivity) : Consumer<SnackbarState> {
  override fun accept(state: SnackbarState) {
    activity.showSnackbar(state.textId, state.length, state.action)
  }
}
