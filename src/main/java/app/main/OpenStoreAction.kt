/*
 * Opens this app's store page on a click. A market URI is tried first, and if no activity can
 * handle it, the web store page for the same package name is opened.
 */
package app.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

class OpenStoreAction(private val activity: Activity) : (View) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") click: View) {
        try {
            val marketUri = Uri.parse("market://details?id=${activity.packageName}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (ignored: ActivityNotFoundException) {
            // Reached only when no activity handles the market URI.
            val googlePlayUri = Uri.parse("http://play.google.com/store/apps/details?id=${activity.packageName}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, googlePlayUri))
        }
    }
}
