package app.detail.handlers;

/**
 * Logs an error.
 */
public final class ErrorLogConsumer implements dc.d_2<Throwable> {
    /**
     * Stateless shared instance.
     */
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public void d(Throwable throwable) {
        ye.a_2.d.c(throwable);
    }
}
