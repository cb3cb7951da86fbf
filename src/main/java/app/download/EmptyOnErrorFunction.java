/*
 * Turns an error into Kotlin's shared empty list and ignores the Throwable. The cast to Throwable
 * throws ClassCastException for any other argument.
 */
package app.download;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

public final class EmptyOnErrorFunction implements Function {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction();

    @Override
    public final Object apply(Object error) {
        Throwable e = (Throwable) error;
        return CollectionsKt.emptyList();
    }
}
