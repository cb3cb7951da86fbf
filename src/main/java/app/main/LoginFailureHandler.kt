package app.main

import com.pelvevan.videobomb.R

class LoginFailureHandler(
    private val viewModel: MainViewModel
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // The cause is dropped; every failure shows the same message with length 0.
        viewModel.snackbarRelay.accept(SnackbarState(R.string.log_in_failure, 0))
    }
}
