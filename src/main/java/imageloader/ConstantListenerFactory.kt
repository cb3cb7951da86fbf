/*
 * Hands every request the same listener instance, fixed at construction.
 */
package imageloader

import coil.request.ImageRequest

class ConstantListenerFactory(private val listener: RequestListener) : RequestListener.ListenerFactory {
    override fun createListener(request: ImageRequest): RequestListener = listener
}
