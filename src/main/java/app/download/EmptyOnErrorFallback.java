package app.download;

import io.reactivex.rxjava3.functions.Function;

import kotlin.collections.CollectionsKt;

public final class EmptyOnErrorFallback implements Function {
    public static final EmptyOnErrorFallback INSTANCE = new EmptyOnErrorFallback();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return CollectionsKt.emptyList();
    }
}
