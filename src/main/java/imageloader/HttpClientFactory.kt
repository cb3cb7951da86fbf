package imageloader

import coil.util.CoilUtils
import okhttp3.OkHttpClient

/** Creates the default [OkHttpClient], backed by a disk cache, when it is first needed. */
class HttpClientFactory(private val builder: ImageLoader.Builder) : Function0<OkHttpClient> {

    /**
     * Each call builds a new client and disk cache, so the builder wraps this in lazy.
     */
    override fun invoke(): OkHttpClient = OkHttpClient.Builder()
        .cache(CoilUtils.createDefaultCache(builder.applicationContext))
        .build()
}
