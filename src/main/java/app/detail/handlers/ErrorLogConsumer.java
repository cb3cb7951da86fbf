/*
 * Logs each received throwable at error level through Timber, using one shared stateless instance.
 */
package app.detail.handlers;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

/**
 * Logs an error.
 */
public final class ErrorLogConsumer implements Consumer<Throwable> {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public void accept(Throwable throwable) {
        Timber.e(throwable);
    }
}
