package app.download;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class ErrorLogger2 implements Consumer {
    public static final ErrorLogger2 INSTANCE = new ErrorLogger2();

    @Override // dc.d_2
    public final void accept(Object obj) {
        // Passes every error to ye.a_2.d.c, as TaskCompleteCallback does.
        Throwable e = (Throwable) obj;
        Timber.e(e);
    }
}
