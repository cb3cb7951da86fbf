package app.account

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.pelvevan.videobomb.R
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeOnSubscribe

/**
 * The premium step. The app sells no membership itself: it tells the user that playing needs a
 * premium account on the site and completes without a purchase, so the answer is always unpaid.
 */
class PurchaseSource(private val activity: Activity) : MaybeOnSubscribe<Boolean> {

    override fun subscribe(emitter: MaybeEmitter<Boolean>) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.premium_required_title)
            .setMessage(R.string.premium_required_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { emitter.onComplete() }
            .show()
        emitter.setCancellable(dialog::dismiss)
    }
}
