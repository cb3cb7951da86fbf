/*
 * A completion listener for a Play services Task. On success it calls onSuccess. On failure it
 * logs the task's exception through Timber, or a substitute exception when there is none, and then
 * calls onFailure. The exception is logged and never passed to the callbacks.
 */
package app.download;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;

/**
 * Runs exactly one of the two callbacks, chosen by task.isSuccessful().
 */
public final class TaskCompleteCallback implements OnCompleteListener {
    public final Function0<Unit> onSuccess;
    public final Function0<Unit> onFailure;

    public TaskCompleteCallback(Function0<Unit> onSuccess, Function0<Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final void onComplete(Task task) {
        Function0<Unit> onSuccess = this.onSuccess;
        Function0<Unit> onFailure = this.onFailure;

        if (task.isSuccessful()) {
            onSuccess.invoke();
        } else {
            Exception exception = task.getException();
            if (exception == null) {
                // A cancelled Task is not successful yet has no exception, so a RuntimeException
                // stands in for logging.
                exception = new RuntimeException("Unknown Firebase error.");
            }
            Timber.e(exception);
            onFailure.invoke();
        }
    }
}
