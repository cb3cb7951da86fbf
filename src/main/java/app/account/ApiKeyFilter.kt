package app.account

import com.pelvevan.videobomb.model.AccessResponse
import io.reactivex.rxjava3.functions.Predicate

/** Passes the answers that granted a key; a refused link code ends the flow quietly. */
object ApiKeyFilter : Predicate<AccessResponse> {

    override fun test(response: AccessResponse) = response.status == "success"
}
