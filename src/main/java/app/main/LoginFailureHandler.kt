package app.main

import com.google.android.material.snackbar.Snackbar
import com.pelvevan.videobomb.R

class LoginFailureHandler(
    private val viewModel: MainViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // The cause is dropped; every failure shows the same long message.
        viewModel.snackbarRelay.accept(SnackbarState(R.string.log_in_failure, Snackbar.LENGTH_LONG))
    }
}
