package util

/** Switches of the image loader that are neither request defaults nor cache sizes. */
class ImageLoaderOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val launchInterceptorChainOnMainThread: Boolean = true
)
