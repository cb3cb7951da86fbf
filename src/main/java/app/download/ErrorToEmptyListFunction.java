package app.download;

import app.model.Video;
import io.reactivex.rxjava3.functions.Function;
import java.util.Collections;
import java.util.List;

public final class ErrorToEmptyListFunction implements Function<Throwable, List<Video>> {
    public static final ErrorToEmptyListFunction INSTANCE = new ErrorToEmptyListFunction();

    @Override // dc.e_2
    public final List<Video> apply(Throwable e) {
        return Collections.emptyList();
    }
}
