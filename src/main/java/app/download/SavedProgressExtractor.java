package app.download;

import com.pelvevan.videobomb.model.SavedVideoProgressResponse;

public final class SavedProgressExtractor implements dc.e_2 {
    public static final SavedProgressExtractor INSTANCE = new SavedProgressExtractor();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        SavedVideoProgressResponse r = (SavedVideoProgressResponse) obj;
        // Returns progress unchanged. A null field is passed on as null.
        return r.progress;
    }
}
