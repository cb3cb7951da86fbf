package imageloader

import coil.decode.Decoder
import coil.fetch.Fetcher
import coil.intercept.Interceptor
import coil.map.Mapper

/** A catch-all container for the various components that are available to the image loading pipeline. */
class Components(
    val interceptors: List<Interceptor> = emptyList(),
    val mappers: List<Pair<Mapper<out Any, *>, Class<out Any>>> = emptyList(),
    val fetchers: List<Pair<Fetcher<out Any>, Class<out Any>>> = emptyList(),
    val decoders: List<Decoder> = emptyList()
)
