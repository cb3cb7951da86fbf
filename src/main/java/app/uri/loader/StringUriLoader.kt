/*
 * Accepts every String and parses it into a Uri without checking its form.
 */
package app.uri.loader

import android.net.Uri
import coil.map.Mapper

internal class StringUriLoader : Mapper<String, Uri> {
    override fun handles(model: String): Boolean {
        return true
    }

    override fun map(model: String): Uri {
        return Uri.parse(model)
    }
}
