package app.network.progress

import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer

/**
 * A response body that reports, after each read, the bytes read so far, the body's length (-1 when
 * unknown) and whether the end was reached.
 */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val onProgress: (bytesRead: Long, contentLength: Long, done: Boolean) -> Unit
) : ResponseBody() {

    private val source by lazy {
        object : ForwardingSource(body.source()) {
            private var bytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                if (read != -1L) bytesRead += read
                onProgress(bytesRead, body.contentLength(), read == -1L)
                return read
            }
        }.buffer()
    }

    override fun contentType() = body.contentType()

    override fun contentLength() = body.contentLength()

    override fun source() = source
}
