/*
 * Makes an HTTP HEAD request for the video's URL at the given quality and emits the Content-Length
 * header to a SingleEmitter as a Long. The request goes through the client obtained from the
 * VideoSourceCache, and it blocks the subscribing thread until the headers arrive. The response is
 * closed on both the success path and the failure path before anything is emitted or rethrown.
 */
package app.download;

import app.model.Video;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.Response;

public final class ContentLengthFetcher implements SingleOnSubscribe<Long> {
    public final Video video;
    public final String quality;
    public final VideoSourceCache cache;

    public ContentLengthFetcher(Video video, String quality, VideoSourceCache videoSourceCache) {
        this.video = video;
        this.quality = quality;
        this.cache = videoSourceCache;
    }

    @Override
    public final void subscribe(SingleEmitter<Long> emitter) throws IOException {
        Video video = this.video;
        String quality = this.quality;
        VideoSourceCache cache = this.cache;

        Request.Builder builder = new Request.Builder();
        String videoUrl = video.getUrl(quality);
        // A quality with no URL throws NullPointerException here, before any request is built or
        // sent.
        Intrinsics.checkNotNull(videoUrl);
        builder.url(videoUrl);
        // HEAD asks for headers only, so no body is transferred. OkHttp requires a null body for
        // this method.
        builder.method("HEAD", null);
        Request request = builder.build();

        Response response = cache.getClient().get().newCall(request).execute();
        long contentLen;
        try {
        	String length = response.header("Content-Length");
        	long clLength;
        	// A missing header gives 0. A non-numeric value makes parseLong throw
        	// NumberFormatException, which goes through the catch below.
        	if (length == null) 
        		clLength = 0;
        	else
        		clLength = Long.parseLong(length);
        	
        	contentLen = clLength;
        } catch (Throwable e) {
        	try {
        		throw e;
        	} finally {
        		// The response is closed with the error before that error propagates.
        		CloseableKt.closeFinally(response, e);
        	}
        }
        // This is the success path, so the cause is null. The close happens before onSuccess,
        // which means no open response outlives the emission.
        CloseableKt.closeFinally(response, null);

        emitter.onSuccess(contentLen);
    }
}
