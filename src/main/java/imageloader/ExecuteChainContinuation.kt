package imageloader

import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult
import kotlinx.coroutines.CoroutineScope

/** Block that runs [request] through [chain] inside the calling coroutine scope. */
internal fun executeChain(chain: Interceptor.Chain, request: ImageRequest): suspend CoroutineScope.() -> ImageResult = {
    chain.proceed(request)
}
