package app.source

import android.net.Uri
import ee.x_2

/**
 * Only http and https URIs are accepted; a URI with no scheme is refused.
 */
internal class UriSource(builder: ee.f_2.a_2) : BaseSource(builder) {

    override fun keyOf(data: Any): String {
        return (data as Uri).toString()
    }

    override fun accepts(data: Any): Boolean {
        val uri = data as Uri
        return uri.scheme == "http" || uri.scheme == "https"
    }

    override fun toSource(data: Any): x_2 {
        val url = (data as Uri).toString()
        return x_2.b.c(url)
    }
}
