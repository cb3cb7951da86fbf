package app.network.interceptors

import android.content.Context
import app.network.security.SecurityProviderInstaller
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that installs a security provider once, before the first network request
 * proceeds. Installation failures are ignored.
 */
internal class SecurityProviderInterceptor(private val context: Context) : Interceptor {

    private var installed = false

    override fun intercept(chain: Interceptor.Chain): Response {
        // Holding the lock makes concurrent first requests wait until installation finishes.
        synchronized(this) {
            if (!installed) {
                // Set before installing, so a failed install is not retried on later requests.
                installed = true
                try {
                    SecurityProviderInstaller.install(context)
                } catch (ignored: Exception) {
                }
            }
        }
        // Proceeds whether or not installation succeeded.
        return chain.proceed(chain.request())
    }
}
