package app.source

import ee.x_2

internal class ResultSource(builder: ee.f_2.a_2) : BaseSource(builder) {

    override fun keyOf(data: Any): String {
        val url = data as x_2
        return url.l
    }

    /**
     * The data is returned as is; any non-x_2 value throws ClassCastException.
     */
    override fun toSource(data: Any): x_2 {
        return data as x_2
    }
}
