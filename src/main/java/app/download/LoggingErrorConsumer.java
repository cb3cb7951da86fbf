/*
 * RxJava error consumer with one shared instance; accept casts each item to Throwable, so any
 * other item throws ClassCastException.
 */
package app.download;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class LoggingErrorConsumer implements Consumer {
    public static final LoggingErrorConsumer INSTANCE = new LoggingErrorConsumer();

    @Override
    public final void accept(Object error) {
        // Passes every error to Timber.e, as TaskCompleteCallback does.
        Throwable e = (Throwable) error;
        Timber.e(e);
    }
}
