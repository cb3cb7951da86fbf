package desugar.wrappers;

import java.util.PrimitiveIterator;

/** Hands a PrimitiveIterator.OfInt over unchanged: the desugared type is the platform type. */
public final class IntIteratorAdapter {
    public static PrimitiveIterator.OfInt wrap(PrimitiveIterator.OfInt iterator) {
        return iterator;
    }
}
