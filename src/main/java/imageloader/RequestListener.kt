/*
 * Declares callbacks for each stage of an image request, extending ImageRequest.Listener with map,
 * fetch, decode, transform, size and transition hooks. A ListenerFactory picks the listener for
 * each request. Its DEFAULT gives every request NONE, whose callbacks all do nothing. Because the
 * interface declares no bodies, any other implementation must override every method.
 */
package imageloader

import android.graphics.Bitmap
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size

interface RequestListener : ImageRequest.Listener {
    /**
     * Redeclaring these four inherited callbacks without bodies makes them abstract here, so every
     * implementation must supply them.
     */
    override fun onStart(request: ImageRequest)

    override fun onError(request: ImageRequest, error: Throwable)

    override fun onCancel(request: ImageRequest)

    override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata)

    /**
     * Stage hooks come in start/end pairs for mapping, fetching, decoding, transforming and
     * transitions, plus a start and a result for size resolution.
     */
    fun onMapStart(request: ImageRequest, input: Any)

    fun onDecodeEnd(request: ImageRequest, decoder: Decoder, options: Options, result: DecodeResult)

    fun onSizeResolveStart(request: ImageRequest)

    fun onTransitionStart(request: ImageRequest)

    fun onFetchEnd(request: ImageRequest, fetcher: Fetcher<*>, options: Options, result: FetchResult)

    fun onTransformStart(request: ImageRequest, input: Bitmap)

    fun onTransformEnd(request: ImageRequest, output: Bitmap)

    fun onMapEnd(request: ImageRequest, output: Any)

    fun onDecodeStart(request: ImageRequest, decoder: Decoder, options: Options)

    fun onSizeResolved(request: ImageRequest, size: Size)

    fun onFetchStart(request: ImageRequest, fetcher: Fetcher<*>, options: Options)

    fun onTransitionEnd(request: ImageRequest)

    /**
     * Called with each request to choose its listener; an implementation may return one shared
     * instance, as ConstantListenerFactory does.
     */
    interface ListenerFactory {
        fun createListener(request: ImageRequest): RequestListener

        companion object {
            @JvmField
            val DEFAULT: ListenerFactory = ConstantListenerFactory(NONE)
        }
    }

    companion object {
        /** A [RequestListener] that does nothing. */
        @JvmField
        val NONE: RequestListener = object : RequestListener {
            // Every callback has an empty body, so using NONE turns all notifications into no-ops.
            override fun onStart(request: ImageRequest) {}
            override fun onError(request: ImageRequest, error: Throwable) {}
            override fun onCancel(request: ImageRequest) {}
            override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) {}
            override fun onMapStart(request: ImageRequest, input: Any) {}
            override fun onDecodeEnd(request: ImageRequest, decoder: Decoder, options: Options, result: DecodeResult) {}
            override fun onSizeResolveStart(request: ImageRequest) {}
            override fun onTransitionStart(request: ImageRequest) {}
            override fun onFetchEnd(request: ImageRequest, fetcher: Fetcher<*>, options: Options, result: FetchResult) {}
            override fun onTransformStart(request: ImageRequest, input: Bitmap) {}
            override fun onTransformEnd(request: ImageRequest, output: Bitmap) {}
            override fun onMapEnd(request: ImageRequest, output: Any) {}
            override fun onDecodeStart(request: ImageRequest, decoder: Decoder, options: Options) {}
            override fun onSizeResolved(request: ImageRequest, size: Size) {}
            override fun onFetchStart(request: ImageRequest, fetcher: Fetcher<*>, options: Options) {}
            override fun onTransitionEnd(request: ImageRequest) {}
        }
    }
}
