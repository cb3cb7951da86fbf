package app.account

import app.api.VideoRepository
import app.download.AppSettings
import com.pelvevan.videobomb.model.AccessResponse
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.functions.Function

/**
 * Stores the granted key, then reads one video with it to check that the API takes it. A key the
 * API refuses is removed again and the error is passed on. Emits the key.
 */
class ApiKeySaver(private val repository: VideoRepository) : Function<AccessResponse, MaybeSource<String>> {

    override fun apply(response: AccessResponse): MaybeSource<String> {
        AppSettings.setApiKey(response.registrationToken)
        return repository.getVideos(null, 0, 1)
            .map { response.registrationToken }
            .doOnError { AppSettings.setApiKey(null) }
            .toMaybe()
    }
}
