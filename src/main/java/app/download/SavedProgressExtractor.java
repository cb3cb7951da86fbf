/*
 * Returns getSavedTimes from a SavedVideoProgressResponse as is. A non-matching argument throws
 * ClassCastException at the cast, before the getter is reached.
 */
package app.download;

import com.pelvevan.videobomb.model.SavedVideoProgressResponse;
import io.reactivex.rxjava3.functions.Function;

public final class SavedProgressExtractor implements Function {
    public static final SavedProgressExtractor INSTANCE = new SavedProgressExtractor();

    @Override
    public final Object apply(Object response) {
        SavedVideoProgressResponse r = (SavedVideoProgressResponse) response;
        return r.getSavedTimes();
    }
}
