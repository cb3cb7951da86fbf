@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.source

import coil.fetch.HttpFetcher
import okhttp3.Call
import okhttp3.HttpUrl

/** Coil's HTTP fetcher, given the URL that [toSource] makes of the data. */
internal abstract class BaseSource(callFactory: Call.Factory) : HttpFetcher<Any>(callFactory) {

    /** The disk and memory cache key of [data]. */
    abstract fun keyOf(data: Any): String

    open fun accepts(data: Any): Boolean = true

    abstract fun toSource(data: Any): HttpUrl

    override fun handles(data: Any): Boolean = accepts(data)

    override fun key(data: Any): String = keyOf(data)

    override fun Any.toHttpUrl(): HttpUrl = toSource(this)
}

/** What a source hands back for one fetch. */
internal abstract class BaseResult
