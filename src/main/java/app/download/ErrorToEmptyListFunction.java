package app.download;

import io.reactivex.rxjava3.functions.Function;
import java.util.Collections;

public final class ErrorToEmptyListFunction implements Function {
    public static final ErrorToEmptyListFunction INSTANCE = new ErrorToEmptyListFunction();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return Collections.emptyList();
    }
}
