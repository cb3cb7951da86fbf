package app.download;

/**
 * Runs exactly one of the two callbacks, chosen by task.n().
 */
public final class TaskCompleteCallback implements s8.d_2 {
    public final ld.a_2 onSuccess;
    public final ld.a_2 onFailure;

    public TaskCompleteCallback(ld.a_2 onSuccess, ld.a_2 onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override // s8.d_2
    public final void a(s8.i_2 task) {
        ld.a_2 onSuccess = this.onSuccess;
        ld.a_2 onFailure = this.onFailure;

        if (task.n()) {
            onSuccess.f();
        } else {
            Exception exception = task.i();
            if (exception == null) {
                // A placeholder keeps null away from the logger, and onFailure still runs
                // afterwards.
                exception = new RuntimeException("Unknown Firebase error.");
            }
            ye.a_2.d.c(exception);
            onFailure.f();
        }
    }
}
