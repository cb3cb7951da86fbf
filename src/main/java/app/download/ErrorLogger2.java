package app.download;

public final class ErrorLogger2 implements dc.d_2 {
    public static final ErrorLogger2 INSTANCE = new ErrorLogger2();

    @Override // dc.d_2
    public final void d(Object obj) {
        // Passes every error to ye.a_2.d.c, as TaskCompleteCallback does.
        Throwable e = (Throwable) obj;
        ye.a_2.d.c(e);
    }
}
