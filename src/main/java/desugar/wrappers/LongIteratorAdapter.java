package desugar.wrappers;

import java.util.PrimitiveIterator;

/** Hands a PrimitiveIterator.OfLong over unchanged: the desugared type is the platform type. */
public final class LongIteratorAdapter {
    public static PrimitiveIterator.OfLong wrap(PrimitiveIterator.OfLong iterator) {
        return iterator;
    }
}
