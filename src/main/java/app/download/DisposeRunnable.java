package app.download;

public final class DisposeRunnable implements dc.a_2 {
    public final bc.b_2 statusDisposable;
    public final bc.b_2 progressDisposable;

    public DisposeRunnable(bc.b_2 statusDisposable, bc.b_2 progressDisposable) {
        this.statusDisposable = statusDisposable;
        this.progressDisposable = progressDisposable;
    }

    @Override // dc.a_2
    public final void run() {
        bc.b_2 statusDisposable = this.statusDisposable;
        bc.b_2 progressDisposable = this.progressDisposable;
        statusDisposable.e();
        progressDisposable.e();
    }
}
