package app.account

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.pelvevan.videobomb.R
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeOnSubscribe

/**
 * Asks the user for the link code that the site shows for linking an account. Emits the code on OK
 * and completes empty when the dialog is cancelled.
 */
class ApiKeySource(private val activity: Activity) : MaybeOnSubscribe<String> {

    override fun subscribe(emitter: MaybeEmitter<String>) {
        val input = EditText(activity).apply { isSingleLine = true }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.link_account_title)
            .setMessage(R.string.link_account_message)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> emitter.onSuccess(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            // Runs after the OK click too, when the code was already emitted and this is ignored.
            .setOnDismissListener { emitter.onComplete() }
            .show()
        emitter.setCancellable(dialog::dismiss)
    }
}
