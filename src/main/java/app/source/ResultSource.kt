package app.source

import okhttp3.Call
import okhttp3.HttpUrl

internal class ResultSource(builder: Call.Factory) : BaseSource(builder) {

    override fun keyOf(data: Any): String {
        val url = data as HttpUrl
        return url.toString()
    }

    /**
     * The data is returned as is; any non-HttpUrl value throws ClassCastException.
     */
    override fun toSource(data: Any): HttpUrl {
        return data as HttpUrl
    }
}
