package main

import android.view.View
import app.account.ApiKeyFilter
import app.account.ApiKeyLookup
import app.account.ApiKeySaver
import app.account.ApiKeySource
import app.main.LoginFailureHandler
import app.main.LoginSuccessHandler
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.feature.main.MainActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Logs in: asks for the link code shown on the site, trades it for the account's key and stores
 * the key. Storing it sends the log-in event that refreshes the screen; the outcome is reported in
 * a snackbar.
 */
class NavHeaderClickListener(private val activity: MainActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    val repository = VideoBombApplication.component.videoRepository()
    val viewModel = activity.viewModel
    activity.disposables.add(
      Maybe.create(ApiKeySource(activity))
        .observeOn(Schedulers.io())
        .flatMap(ApiKeyLookup(repository))
        .filter(ApiKeyFilter)
        .flatMap(ApiKeySaver(repository))
        .map(String::isNotEmpty)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError = LoginFailureHandler(viewModel), onSuccess = LoginSuccessHandler(viewModel)))
  }
}
