/*
 * An Action that disposes two subscriptions, status first and then progress. DownloadOrchestrator
 * passes it to doFinally, so both end when the retried download completes, fails or is disposed.
 */
package app.download;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

public final class DisposeRunnable implements Action {
    public final Disposable statusDisposable;
    public final Disposable progressDisposable;

    public DisposeRunnable(Disposable statusDisposable, Disposable progressDisposable) {
        this.statusDisposable = statusDisposable;
        this.progressDisposable = progressDisposable;
    }

    @Override
    public final void run() {
        Disposable statusDisposable = this.statusDisposable;
        Disposable progressDisposable = this.progressDisposable;
        statusDisposable.dispose();
        progressDisposable.dispose();
    }
}
