package desugar.wrappers;

import java.util.Spliterator;

/** Hands a Spliterator.OfInt over unchanged: the desugared type is the platform type. */
public final class SpliteratorOfIntAdapter {
    public static Spliterator.OfInt wrap(Spliterator.OfInt spliterator) {
        return spliterator;
    }
}
