/*
 * Returns the immutable Collections.emptyList for any Throwable. Adding to the result throws
 * UnsupportedOperationException, and a non-Throwable fails the cast.
 */
package app.download;

import io.reactivex.rxjava3.functions.Function;
import java.util.Collections;

public final class ErrorToEmptyListFunction implements Function {
    public static final ErrorToEmptyListFunction INSTANCE = new ErrorToEmptyListFunction();

    @Override
    public final Object apply(Object error) {
        Throwable e = (Throwable) error;
        return Collections.emptyList();
    }
}
