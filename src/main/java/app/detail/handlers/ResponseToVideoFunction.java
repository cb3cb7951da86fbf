/*
 * Unwraps a Response by returning its results field, through one shared stateless Function
 * instance.
 */
package app.detail.handlers;

import com.pelvevan.videobomb.model.Response;

import app.model.Video;

import io.reactivex.rxjava3.functions.Function;

/**
 * Converts response to requested video.
 */
public final class ResponseToVideoFunction implements Function<Response<Video>, Video> {
    public static final ResponseToVideoFunction instance = new ResponseToVideoFunction();

    @Override
    public Video apply(Response<Video> response) {
        return response.results;
    }
}
