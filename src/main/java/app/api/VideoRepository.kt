/*
 * Thin layer over VideoApi: every method forwards its arguments to one endpoint and returns that
 * endpoint's Single unchanged.
 */
package app.api

/**
 * The app's access to the site's API.
 */
class VideoRepository(private val api: VideoApi) {

    fun getCategories() = api.categories()

    fun getShows() = api.shows()

    /**
     * A null query becomes an empty map, so the request carries no filter parameters; searchVideos
     * instead requires a query.
     */
    fun getVideos(query: VideoQuery?, offset: Int?, limit: Int?) = api.videos(query?.params.orEmpty(), offset, limit)

    fun searchVideos(query: VideoQuery, offset: Int, limit: Int) = api.videos(query.params, offset, limit)

    fun video(id: String) = api.video(id)

    fun getLiveStream() = api.liveStream()

    fun getSavedProgress() = api.savedProgress()

    fun updateProgress(videoId: Int, seconds: Int) = api.saveProgress(videoId, seconds)

    fun linkAccount(linkCode: String) = api.link(linkCode)
}
