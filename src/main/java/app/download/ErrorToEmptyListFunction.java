package app.download;

public final class ErrorToEmptyListFunction implements dc.e_2 {
    public static final ErrorToEmptyListFunction INSTANCE = new ErrorToEmptyListFunction();

    @Override // dc.e_2
    public final Object apply(Object obj) {
        Throwable e = (Throwable) obj;
        return bd.i_2.g;
    }
}
