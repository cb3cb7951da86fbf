package app.download;

import app.model.Video;
import com.pelvevan.videobomb.model.Response;
import io.reactivex.rxjava3.functions.Function;
import java.util.List;

public final class ResponseListExtractor implements Function<Response<List<Video>>, List<Video>> {
    public static final ResponseListExtractor INSTANCE = new ResponseListExtractor();

    @Override // dc.e_2
    public final List<Video> apply(Response<List<Video>> r) {
        // Returns results unchanged. A null field is passed on as null.
        return r.getResults();
    }
}
