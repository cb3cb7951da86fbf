package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that inserts a query parameter to instruct the server to respond with JSON output.
 */
internal class JsonFormatInterceptor(
    private val name: String,
    private val value: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Added to every request URL. An existing parameter of the same name is kept, so the URL
        // then has both.
        val urlWithFormat = request.url.newBuilder()
            .addQueryParameter(name, value)
            .build()
        val requestWithFormat = request.newBuilder()
            .url(urlWithFormat)
            .build()
        return chain.proceed(requestWithFormat)
    }
}
