package app.uri.loader

import android.net.Uri

internal class StringUriLoader : UriLoader<String, Uri> {
    override fun canHandle(model: String): Boolean {
        // Accepts every string, so malformed input still produces a Uri.
        return true
    }

    override fun fetch(model: String): Uri {
        return Uri.parse(model)
    }
}
