/*
 * Shows a long login success snackbar through the view model; the tokenRefreshed flag is not used.
 */
package app.main

import com.google.android.material.snackbar.Snackbar
import com.pelvevan.videobomb.R

class LoginSuccessHandler(
    private val viewModel: MainViewModel
) : (Boolean) -> Unit {

    override fun invoke(tokenRefreshed: Boolean) {
        viewModel.snackbarRelay.accept(SnackbarState(R.string.log_in_successful, Snackbar.LENGTH_LONG))
    }
}
