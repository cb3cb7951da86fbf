package imageloader

import decode.Transformation
import fetch.Fetcher
import intercept.Interceptor
import key.Keyer

/** A catch-all container for the various components that are available to the image loading pipeline. */
class Components(
    val interceptors: List<Interceptor> = emptyList(),
    val keyers: List<Pair<Keyer<out Any, *>, Class<out Any>>> = emptyList(),
    val fetcherFactories: List<Pair<Fetcher<out Any>, Class<out Any>>> = emptyList(),
    val transformations: List<Transformation> = emptyList()
)
