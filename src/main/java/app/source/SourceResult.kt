/*
 * Holds an opened BufferedSource, its optional MIME type and the Coil DataSource it came from,
 * with equality and hashing over all three fields.
 */
package app.source

import coil.decode.DataSource
import okio.BufferedSource

internal class SourceResult(
    val source: BufferedSource,
    val mimeType: String?,
    val dataSource: DataSource
) : BaseResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceResult) return false

        if (source != other.source) return false
        if (mimeType != other.mimeType) return false
        // DataSource is an enum, so the identity check gives the same result as equals.
        if (dataSource !== other.dataSource) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, with 0 for a null MIME type.
        var result = source.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "SourceResult(source=$source, mimeType=$mimeType, dataSource=$dataSource)"
    }
}
