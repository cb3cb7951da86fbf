/*
 * Builds an image loader whose memory use scales with the app's heap. A fraction of the memory
 * class becomes a byte budget, which is split between a bitmap pool and a strong memory cache.
 * Empty or weak-only fallbacks are chosen when a share is zero or a feature is off. The builder's
 * fields are read only in build(), which hands everything to RealImageLoader.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package imageloader

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.core.content.ContextCompat
import coil.bitmap.BitmapPool
import coil.bitmap.BitmapReferenceCounter
import coil.bitmap.EmptyBitmapPool
import coil.bitmap.EmptyBitmapReferenceCounter
import coil.bitmap.RealBitmapPool
import coil.bitmap.RealBitmapReferenceCounter
import coil.memory.EmptyStrongMemoryCache
import coil.memory.EmptyWeakMemoryCache
import coil.memory.ForwardingStrongMemoryCache
import coil.memory.RealStrongMemoryCache
import coil.memory.RealWeakMemoryCache
import coil.memory.StrongMemoryCache
import coil.memory.WeakMemoryCache
import okhttp3.Call
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ImageRequest
import util.ImageLoaderOptions
import coil.util.lazyCallFactory
import coil.util.Logger

interface ImageLoader {

    fun enqueue(request: ImageRequest): Disposable

    class Builder(context: Context) {

        val applicationContext: Context = context.applicationContext
        private var defaults = DefaultRequestOptions.INSTANCE
        private var components: Components? = null
        /**
         * Total budget as a share of the memory class: 0.15 on low-RAM devices, and 0.2 otherwise
         * or when the service lookup throws.
         */
        private var maxSizePercent: Double = try {
            val activityManager: ActivityManager = checkNotNull(ContextCompat.getSystemService(applicationContext, ActivityManager::class.java)) {
                "System service of type ${ActivityManager::class.java} was not found."
            }
            if (activityManager.isLowRamDevice) 0.15 else 0.2
        } catch (e: Exception) {
            0.2
        }
        /**
         * Share of that budget for the bitmap pool: 0.0 from API 24 (N) on, 0.5 below it.
         */
        private var bitmapSizePercent: Double = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 0.0 else 0.5
        private var callFactory: Call.Factory? = null
        private var options = ImageLoaderOptions()
        private var logger: Logger? = null
        private var bitmapPoolingEnabled: Boolean = true
        private var trackWeakReferences: Boolean = true

        fun build(): ImageLoader {
            // Memory class in MB; 256 is kept when it can't be read.
            var memoryClass = 256
            // A failure reading the heap size is swallowed, keeping the 256 MB default.
            try {
                val activityManager: ActivityManager = checkNotNull(ContextCompat.getSystemService(applicationContext, ActivityManager::class.java)) {
                    "System service of type ${ActivityManager::class.java} was not found."
                }
                val isLargeHeap = (applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                memoryClass = if (isLargeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
            } catch (e: Exception) {
            }
            // Example: 0.2 × 256 MB = 0.2 × 268435456 = 53687091 bytes after truncation to Long.
            val maxSize = (maxSizePercent * memoryClass * 1024 * 1024).toLong()

            // The bitmap pool takes its share of the budget, the strong memory cache the rest.
            val bitmapPoolSize = ((if (bitmapPoolingEnabled) bitmapSizePercent else 0.0) * maxSize).toInt()
            // At a 0.5 share, that budget gives the pool 26843545 bytes and the cache the
            // remaining 26843546; with pooling off, the cache gets all of it.
            val memoryCacheSize = (maxSize - bitmapPoolSize).toInt()

            // A zero pool size, as on API 24 and up, selects a pool that keeps nothing for reuse.
            val bitmapPool: BitmapPool = if (bitmapPoolSize == 0) EmptyBitmapPool() else RealBitmapPool(bitmapPoolSize, logger = logger)
            val weakMemoryCache: WeakMemoryCache = if (trackWeakReferences) RealWeakMemoryCache(logger) else EmptyWeakMemoryCache
            val referenceCounter: BitmapReferenceCounter = if (bitmapPoolingEnabled) {
                RealBitmapReferenceCounter(weakMemoryCache, bitmapPool, logger)
            } else {
                EmptyBitmapReferenceCounter
            }
            // With no cache budget, this falls back to forwarding into the weak cache when
            // references are tracked, and otherwise to an empty cache.
            val strongMemoryCache: StrongMemoryCache = if (memoryCacheSize > 0) {
                RealStrongMemoryCache(weakMemoryCache, referenceCounter, memoryCacheSize, logger)
            } else if (weakMemoryCache is RealWeakMemoryCache) {
                ForwardingStrongMemoryCache(weakMemoryCache)
            } else {
                EmptyStrongMemoryCache
            }

            // Without an explicit factory, creating the disk-cached OkHttp client is deferred to
            // HttpClientFactory through lazyCallFactory.
            val callFactory = this.callFactory ?: lazyCallFactory(HttpClientFactory(this))

            // Missing components become an empty Components, and listeners always come from the
            // default no-op factory.
            return RealImageLoader(
                applicationContext,
                defaults,
                bitmapPool,
                referenceCounter,
                strongMemoryCache,
                weakMemoryCache,
                callFactory,
                RequestListener.ListenerFactory.DEFAULT,
                components ?: Components(),
                options,
                logger
            )
        }
    }
}
