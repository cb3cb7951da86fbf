package app.network.interceptors

import app.events.DownloadProgressEvents
import app.network.progress.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that reports download progress, offset by the start of the request's byte range.
 */
internal class RangeResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // OkHttp header lookup ignores case, so "Range" also matches.
        val range = request.headers["range"]
        // Parses the start offset from a header such as "bytes=100-".
        val start = if (range != null) {
            // Drops the last character, so "bytes=100-" yields "100". A closed range like
            // "bytes=100-200" yields "100-20", which fails to parse and counts as 0.
            val startText = range.takeIf { it.indexOf("=") != -1 }?.let { it.substring(it.indexOf("=") + 1, it.length - 1) }
            startText?.toLongOrNull() ?: 0L
        } else {
            0L
        }

        val response = chain.proceed(request)
        val responseWithRange = response.newBuilder()
            .body(ProgressResponseBody(checkNotNull(response.body)) { bytesRead, contentLength, done ->
                val totalBytes = contentLength + start
                val bytesSoFar = if (done) totalBytes else start + bytesRead
                DownloadProgressEvents.progress.accept(bytesSoFar to totalBytes)
            })
            .build()

        return responseWithRange
    }
}
