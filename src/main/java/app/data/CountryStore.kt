package app.data

/**
 * The one write the download and progress savers make to the Video table.
 */
fun interface CountryStore {
    fun insert(entity: VideoEntity)
}
