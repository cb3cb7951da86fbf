package app.download;

public final class EmptyOnErrorFunction implements dc.e_2 {
    public static final EmptyOnErrorFunction INSTANCE = new EmptyOnErrorFunction();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return bd.i_2.g;
    }
}
