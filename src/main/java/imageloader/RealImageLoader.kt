/*
 * Runs image requests through Coil's own loader and reports each request's stages to a per-request
 * listener. The suppressions let this file call Coil's internal loader constructor and other
 * members that Coil's module hides. The wrapper passes itself to that loader as the event listener
 * factory. Coil then calls create for each request, and the returned adapter forwards every stage
 * to a RequestListener made by listenerFactory. toRegistry turns the app's Components into the
 * ComponentRegistry the loader needs. ImageLoaderOptions supplies the two loader switches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package imageloader

import android.content.Context
import android.graphics.Bitmap
import coil.ComponentRegistry
import coil.EventListener
import coil.bitmap.BitmapPool
import coil.bitmap.BitmapReferenceCounter
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.map.Mapper
import coil.memory.StrongMemoryCache
import coil.memory.WeakMemoryCache
import coil.request.DefaultRequestOptions
import coil.request.Disposable
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size
import coil.util.Logger
import okhttp3.Call
import util.ImageLoaderOptions

/** Runs requests through Coil's loader, built from the parts that [ImageLoader.Builder] sized. */
internal class RealImageLoader(
    context: Context,
    defaults: DefaultRequestOptions,
    bitmapPool: BitmapPool,
    referenceCounter: BitmapReferenceCounter,
    strongMemoryCache: StrongMemoryCache,
    weakMemoryCache: WeakMemoryCache,
    callFactory: Call.Factory,
    private val listenerFactory: RequestListener.ListenerFactory,
    components: Components,
    options: ImageLoaderOptions,
    logger: Logger?
) : ImageLoader, EventListener.Factory {

    /**
     * The arguments are positional and must follow the order of Coil's constructor. Passing this
     * makes create below the source of every request's event listener.
     */
    private val loader = coil.RealImageLoader(
        context, defaults, bitmapPool, referenceCounter, strongMemoryCache, weakMemoryCache, callFactory, this,
        components.toRegistry(), options.addLastModifiedToFileCacheKey, options.launchInterceptorChainOnMainThread, logger
    )

    /**
     * The returned Disposable lets the caller cancel the request or wait for it.
     */
    override fun enqueue(request: ImageRequest): Disposable = loader.enqueue(request)

    /** Reports each stage of [request] to the listener that [listenerFactory] makes for it. */
    override fun create(request: ImageRequest): EventListener {
        // One listener is made per request, and every callback below for that request goes to the
        // same object, so it can keep state across the stages of one load.
        val listener = listenerFactory.createListener(request)
        return object : EventListener {
            override fun onStart(request: ImageRequest) = listener.onStart(request)
            // Coil's size-resolution callbacks map onto onSizeResolveStart and onSizeResolved, so
            // a RequestListener sees the requested size once it is known.
            override fun resolveSizeStart(request: ImageRequest) = listener.onSizeResolveStart(request)
            override fun resolveSizeEnd(request: ImageRequest, size: Size) = listener.onSizeResolved(request, size)
            override fun mapStart(request: ImageRequest, input: Any) = listener.onMapStart(request, input)
            override fun mapEnd(request: ImageRequest, output: Any) = listener.onMapEnd(request, output)
            // The fetch and decode pairs pass on the component and options that Coil chose, so a
            // listener can tell which fetcher or decoder handled the request.
            override fun fetchStart(request: ImageRequest, fetcher: Fetcher<*>, options: Options) =
                listener.onFetchStart(request, fetcher, options)
            override fun fetchEnd(request: ImageRequest, fetcher: Fetcher<*>, options: Options, result: FetchResult) =
                listener.onFetchEnd(request, fetcher, options, result)
            override fun decodeStart(request: ImageRequest, decoder: Decoder, options: Options) =
                listener.onDecodeStart(request, decoder, options)
            override fun decodeEnd(request: ImageRequest, decoder: Decoder, options: Options, result: DecodeResult) =
                listener.onDecodeEnd(request, decoder, options, result)
            override fun transformStart(request: ImageRequest, input: Bitmap) = listener.onTransformStart(request, input)
            override fun transformEnd(request: ImageRequest, output: Bitmap) = listener.onTransformEnd(request, output)
            override fun transitionStart(request: ImageRequest) = listener.onTransitionStart(request)
            override fun transitionEnd(request: ImageRequest) = listener.onTransitionEnd(request)
            // Cancel, error and success are the three ways a request ends.
            override fun onCancel(request: ImageRequest) = listener.onCancel(request)
            override fun onError(request: ImageRequest, throwable: Throwable) = listener.onError(request, throwable)
            override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) = listener.onSuccess(request, metadata)
        }
    }
}

/**
 * Components keeps each mapper and fetcher with a wildcard type, next to the Class it handles.
 * ComponentRegistry.Builder.add needs the two types to match, so both are cast to Any. This holds
 * only if each pair was registered with the class its component accepts.
 */
@Suppress("UNCHECKED_CAST")
private fun Components.toRegistry(): ComponentRegistry = ComponentRegistry.Builder().apply {
    // Each list is added in its own order.
    interceptors.forEach { add(it) }
    mappers.forEach { (mapper, type) -> add(mapper as Mapper<Any, *>, type as Class<Any>) }
    fetchers.forEach { (fetcher, type) -> add(fetcher as Fetcher<Any>, type as Class<Any>) }
    decoders.forEach { add(it) }
}.build()
