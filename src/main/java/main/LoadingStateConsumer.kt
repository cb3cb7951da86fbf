package main

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Shows a failed list load: over the shown list as a snackbar, or, when no list is shown (first
 * load, or the progress view of a newly chosen category), as the error view with its retry button.
 */
class LoadingStateConsumer(private val activity: MainActivity) : Consumer<Int> {
  override fun accept(errorText: Int) {
    activity.stopRefreshing()
    if (activity.binding.videoContainer.visibility == View.VISIBLE) {
      activity.showSnackbar(errorText, Snackbar.LENGTH_LONG, null)
    } else {
      val binding = activity.binding
      activity.showContentView(binding.infoContainer, true)
      binding.infoText.setText(errorText)
      binding.infoButton.visibility = View.VISIBLE
      activity.setErrorIcon(R.drawable.ic_error, binding.infoText.currentTextColor)
    }
  }
}
