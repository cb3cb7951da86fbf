package imageloader

import intercept.RealInterceptorChain
import kotlinx.coroutines.CoroutineScope
import request.ImageRequest
import request.ImageResult

/** Block that runs [request] through [chain] inside the calling coroutine scope. */
internal fun executeChain(chain: RealInterceptorChain, request: ImageRequest): suspend CoroutineScope.() -> ImageResult = {
    chain.proceed(request)
}
