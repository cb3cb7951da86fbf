package desugar.wrappers;

import java.util.Spliterator;

/** Hands a Spliterator.OfLong over unchanged: the desugared type is the platform type. */
public final class LongSpliteratorAdapter {
    public static Spliterator.OfLong wrap(Spliterator.OfLong spliterator) {
        return spliterator;
    }
}
