/*
 * Turns an Int that names an existing resource of this app into an android.resource Uri built from
 * the package name and the numeric id.
 */
package app.uri.loader

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.map.Mapper

internal class ResourceIdUriLoader(private val context: Context) : Mapper<Int, Uri> {
    override fun handles(model: Int): Boolean {
        return try {
            // An unknown id makes getResourceEntryName throw NotFoundException, which is reported
            // as not handled.
            context.resources.getResourceEntryName(model) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    override fun map(model: Int): Uri {
        val resource = StringBuilder()
            .append(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .append("://")
            .append(context.packageName)
            .append('/')
            .append(model)
            .toString()
        return Uri.parse(resource)
    }
}
