package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that inserts a header into all outgoing requests.
 *
 * @param headerName The name of the header.
 * @param headerValue The value of the header.
 */
internal class HeaderInterceptor(
    private val headerName: String,
    private val headerValue: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithHeader = chain.request().newBuilder().apply {
            // header() replaces any existing value with this name, so the request never carries
            // duplicates of it.
            header(headerName, headerValue)
        }.build()

        return chain.proceed(requestWithHeader)
    }
}
