package imageloader

/** Implemented by the Application to supply the singleton [ImageLoader] of [ImageLoaderHolder]. */
interface ImageLoaderFactory {
    fun newImageLoader(): ImageLoader
}
