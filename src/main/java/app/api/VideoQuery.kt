package app.api

/**
 * Filters of a video list request. Each entry is sent as a query parameter, for example
 * video_show=3 or id=12.
 */
class VideoQuery {
    val params: MutableMap<String, String> = mutableMapOf()
}
