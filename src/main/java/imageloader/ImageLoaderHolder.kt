package imageloader

import android.content.Context

/** Convenience functions to access the singleton [ImageLoader] instance. */
object ImageLoaderHolder {
    private var imageLoader: ImageLoader? = null

    /** Return the singleton [ImageLoader] instance. */
    @JvmStatic
    fun obtainImageLoader(context: Context): ImageLoader {
        // Only the first caller builds a loader; the second check under the lock stops racing
        // threads from building twice.
        return imageLoader ?: synchronized(this) {
            imageLoader ?: run {
                val imageLoader = (context.applicationContext as? ImageLoaderFactory)?.newImageLoader()
                    ?: ImageLoader.Builder(context).build()
                this.imageLoader = imageLoader
                imageLoader
            }
        }
    }
}
