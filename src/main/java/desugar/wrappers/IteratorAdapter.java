package desugar.wrappers;

import java.util.PrimitiveIterator;

/** Hands a PrimitiveIterator.OfDouble over unchanged: the desugared type is the platform type. */
public final class IteratorAdapter {
    public static PrimitiveIterator.OfDouble wrap(PrimitiveIterator.OfDouble iterator) {
        return iterator;
    }
}
