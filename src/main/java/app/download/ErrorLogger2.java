package app.download;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class ErrorLogger2 implements Consumer {
    public static final ErrorLogger2 INSTANCE = new ErrorLogger2();

    @Override
    public final void accept(Object error) {
        // Passes every error to Timber.e, as TaskCompleteCallback does.
        Throwable e = (Throwable) error;
        Timber.e(e);
    }
}
