package desugar.wrappers;

import java.util.Spliterator;

/** Hands a Spliterator.OfDouble over unchanged: the desugared type is the platform type. */
public final class DoubleSpliteratorAdapter {
    public static Spliterator.OfDouble wrap(Spliterator.OfDouble spliterator) {
        return spliterator;
    }
}
