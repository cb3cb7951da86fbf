package app.account

import app.api.VideoRepository
import com.pelvevan.videobomb.model.AccessResponse
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.functions.Function

/** Exchanges a link code for the account's API key through the API. */
class ApiKeyLookup(private val repository: VideoRepository) : Function<String, MaybeSource<AccessResponse>> {

    override fun apply(linkCode: String): MaybeSource<AccessResponse> = repository.linkAccount(linkCode).toMaybe()
}
