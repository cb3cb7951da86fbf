package app.quality

/** The video qualities the API offers, lowest first. */
object Qualities {
    @JvmField val all = listOf("Low", "Mobile", "High", "HD")
}
