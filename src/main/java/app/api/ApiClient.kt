package app.api

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import app.network.interceptors.ApiKeyInterceptor
import app.network.interceptors.CacheControlInterceptor
import app.network.interceptors.HeaderInterceptor
import app.network.interceptors.JsonFormatInterceptor
import app.network.interceptors.RangeResponseInterceptor
import app.network.interceptors.SecurityProviderInterceptor
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.network.adapter.VideoJsonAdapter
import com.pelvevan.videobomb.network.adapter.ZonedDateTimeAdapter
import com.squareup.moshi.Moshi
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the HTTP stack that talks to the site: OkHttp with the app's interceptors, Moshi with the
 * app's adapters, and the Retrofit [VideoApi].
 */
object ApiClient {

    /** The API's base URL is a setting; the string resource holds its default. */
    fun baseUrl(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context).getString("api_base_url", null)
            ?: context.getString(R.string.api_base_url)

    /**
     * The client of the API, the player and the size requests. Every request carries the API key
     * and asks for JSON. Stored answers are reused only after the server confirms them, so lists
     * and saved progress are never stale.
     */
    fun createOkHttpClient(context: Context): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024))
        .addInterceptor(SecurityProviderInterceptor(context))
        .addInterceptor(HeaderInterceptor("User-Agent", "${context.getString(R.string.app_name)} (Android ${Build.VERSION.RELEASE})"))
        .addInterceptor(ApiKeyInterceptor())
        .addInterceptor(JsonFormatInterceptor("format", "json"))
        .addNetworkInterceptor(CacheControlInterceptor("Cache-Control", "no-cache"))
        .build()

    /** The client of file downloads: it reports their progress and keeps no copy in the cache. */
    fun createDownloadClient(client: OkHttpClient): OkHttpClient = client.newBuilder()
        .cache(null)
        .addNetworkInterceptor(RangeResponseInterceptor())
        .build()

    fun createMoshi(): Moshi = Moshi.Builder()
        .add(VideoJsonAdapter())
        .add(ZonedDateTimeAdapter())
        .build()

    fun createVideoApi(client: OkHttpClient, moshi: Moshi, baseUrl: String): VideoApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(VideoApi::class.java)
}
