package app.network.security

import android.content.Context
import com.google.android.gms.security.ProviderInstaller

/**
 * Updates the platform's security provider through Google Play services. It throws when Play
 * services are missing or need the user to repair them.
 */
object SecurityProviderInstaller {

    fun install(context: Context) = ProviderInstaller.installIfNeeded(context)
}
