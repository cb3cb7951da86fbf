package app.network.interceptors

import app.download.AppSettings
import com.pelvevan.videobomb.R
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that inserts the user's API key, or the default one if none is set, into all
 * outgoing requests.
 */
internal class ApiKeyInterceptor : Interceptor {
    /**
     * Appends rather than replaces, so a URL that already has an api_key parameter gets a second
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Falls back only when no key is stored at all. A stored empty string is sent as is.
        val apiKey = AppSettings.preferences.getString(AppSettings.getString(R.string.pref_api_key), null)
            ?: AppSettings.defaultApiKey
        val urlWithApiKey = request.url.newBuilder()
            .addQueryParameter("api_key", apiKey)
            .build()
        val requestWithApiKey = request.newBuilder()
            .url(urlWithApiKey)
            .build()

        return chain.proceed(requestWithApiKey)
    }
}
