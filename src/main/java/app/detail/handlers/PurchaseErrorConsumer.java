/*
 * Logs each error of a failed purchase step through Timber.e and returns Unit; one stateless
 * shared instance serves every caller.
 */
package app.detail.handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;

/**
 * Logs a failed purchase step.
 */
public final class PurchaseErrorConsumer implements Function1<Throwable, Unit> {
    /**
     * Stateless shared instance.
     */
    public static final PurchaseErrorConsumer instance = new PurchaseErrorConsumer();

    @Override
    public Unit invoke(Throwable throwable) {
        Timber.e(throwable);
        return Unit.INSTANCE;
    }
}
