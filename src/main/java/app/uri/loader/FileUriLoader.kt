/*
 * Maps file-scheme Uris to java.io.File for Coil, declining ones whose first path segment is
 * android_asset; map checks the scheme again and needs a non-null path.
 */
package app.uri.loader

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import java.io.File

internal class FileUriLoader : Mapper<Uri, File> {
    override fun handles(model: Uri): Boolean {
        // A file Uri with no path segments yields null here and is declined.
        return model.scheme == ContentResolver.SCHEME_FILE &&
                model.pathSegments.firstOrNull().let { it != null && it != "android_asset" }
    }

    override fun map(model: Uri): File {
        require(model.scheme == ContentResolver.SCHEME_FILE) {
            "Uri lacks 'file' scheme: $model"
        }
        val path = model.path
        requireNotNull(path) { "Uri path is null: $model" }
        return File(path)
    }
}
