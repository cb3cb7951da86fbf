/*
 * Returns the results field of a Response unchanged. A null field is returned as null, and any
 * other input type fails the cast.
 */
package app.download;

import com.pelvevan.videobomb.model.Response;
import io.reactivex.rxjava3.functions.Function;

public final class ResponseListExtractor implements Function {
    public static final ResponseListExtractor INSTANCE = new ResponseListExtractor();

    @Override
    public final Object apply(Object response) {
        Response r = (Response) response;
        return r.results;
    }
}
