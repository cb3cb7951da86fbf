/*
 * Maps any Throwable to Kotlin's empty list and discards the error. An argument that is not a
 * Throwable fails the cast with ClassCastException.
 */
package app.download;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

public final class EmptyOnErrorFallback implements Function {
    public static final EmptyOnErrorFallback INSTANCE = new EmptyOnErrorFallback();

    @Override
    public final Object apply(Object error) {
        Throwable e = (Throwable) error;
        return CollectionsKt.emptyList();
    }
}
