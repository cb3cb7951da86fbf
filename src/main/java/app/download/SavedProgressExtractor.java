package app.download;

import com.pelvevan.videobomb.model.SavedVideoProgress;
import com.pelvevan.videobomb.model.SavedVideoProgressResponse;
import io.reactivex.rxjava3.functions.Function;
import java.util.List;

public final class SavedProgressExtractor implements Function<SavedVideoProgressResponse, List<SavedVideoProgress>> {
    public static final SavedProgressExtractor INSTANCE = new SavedProgressExtractor();

    @Override // dc.e_2
    public final List<SavedVideoProgress> apply(SavedVideoProgressResponse r) {
        // Returns progress unchanged. A null field is passed on as null.
        return r.getSavedTimes();
    }
}
