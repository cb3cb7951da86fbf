package app.download;

public final class EmptyOnErrorFallback implements dc.e_2 {
    public static final EmptyOnErrorFallback INSTANCE = new EmptyOnErrorFallback();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return bd.i_2.g;
    }
}
