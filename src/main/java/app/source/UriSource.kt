/*
 * Turns Android Uris into OkHttp HttpUrls, accepting only http and https schemes and keying each
 * by its string form.
 */
package app.source

import android.net.Uri
import okhttp3.Call
import okhttp3.HttpUrl

internal class UriSource(builder: Call.Factory) : BaseSource(builder) {

    override fun keyOf(data: Any): String {
        return (data as Uri).toString()
    }

    override fun accepts(data: Any): Boolean {
        val uri = data as Uri
        return uri.scheme == "http" || uri.scheme == "https"
    }

    override fun toSource(data: Any): HttpUrl {
        val url = (data as Uri).toString()
        // toHttpUrl throws on a string it cannot parse as a URL.
        return with(HttpUrl) { url.toHttpUrl() }
    }
}
