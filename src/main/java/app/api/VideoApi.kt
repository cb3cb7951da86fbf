package app.api

import app.model.Video
import com.pelvevan.videobomb.model.AccessResponse
import com.pelvevan.videobomb.model.LiveStreamResponse
import com.pelvevan.videobomb.model.Response
import com.pelvevan.videobomb.model.SavedVideoProgressResponse
import com.pelvevan.videobomb.model.VideoCategory
import com.pelvevan.videobomb.model.VideoShow
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The site's HTTP API, relative to the base URL setting. The OkHttp client adds api_key and
 * format=json to every request.
 */
interface VideoApi {

    @GET("video_categories/")
    fun categories(): Single<Response<List<VideoCategory>>>

    @GET("video_shows/")
    fun shows(): Single<Response<List<VideoShow>>>

    /** Newest first; a null offset or limit leaves the server's default. */
    @GET("videos/")
    fun videos(
        @QueryMap filters: Map<String, String>,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): Single<Response<List<Video>>>

    @GET("video/{id}/")
    fun video(@Path("id") id: String): Single<Response<Video>>

    @GET("live_stream/")
    fun liveStream(): Single<LiveStreamResponse>

    @GET("saved_progress/")
    fun savedProgress(): Single<SavedVideoProgressResponse>

    /** Posted to the same URL as the read, so OkHttp's cache drops the stored read. */
    @FormUrlEncoded
    @POST("saved_progress/")
    fun saveProgress(@Field("videoId") videoId: Int, @Field("savedTime") seconds: Int): Single<SavedVideoProgressResponse>

    /** Exchanges a link code, shown to the user on the site, for the account's API key. */
    @FormUrlEncoded
    @POST("account/link/")
    fun link(@Field("code") linkCode: String): Single<AccessResponse>
}
