/*
 * Rewrites android.resource Uris of the form package/type/name into package/numeric-id form by
 * looking the name up in that package's resources.
 */
package app.uri.loader

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import coil.map.Mapper

internal class ResourceUriLoader(private val context: Context) : Mapper<Uri, Uri> {
    override fun handles(model: Uri): Boolean {
        return (model.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE
                && !model.authority.isNullOrBlank()
                && model.pathSegments.size == 2) // {type}/{name}
    }

    override fun map(model: Uri): Uri {
        val packageName = model.authority.orEmpty()
        // Throws NameNotFoundException when no installed package has this authority as its name.
        val packageRes = context.packageManager.getResourcesForApplication(packageName)
        val (type, entryName) = model.pathSegments
        val resId = packageRes.getIdentifier(entryName, type, packageName)
        check(resId != 0) { "Invalid android.resource URI: $model" }
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$resId")
    }
}
