package app.download;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

public final class EmptyOnErrorFunction implements Function {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return CollectionsKt.emptyList();
    }
}
