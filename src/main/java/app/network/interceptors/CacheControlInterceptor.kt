/*
 * Rewrites one header on each response after the rest of the chain has produced it.
 */
package app.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that overrides response Cache-Control headers.
 */
internal class CacheControlInterceptor(
    private val name: String,
    private val value: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // header() drops any values the server sent under this name before adding the given one.
        val responseWithHeader = response.newBuilder()
            .header(name, value)
            .build()
        return responseWithHeader
    }
}
