package desugar.wrappers;

import java.util.Spliterator;

/** Hands a Spliterator over unchanged: the desugared type is the platform type. */
public final class IntSpliteratorAdapter {
    public static Spliterator wrap(Spliterator spliterator) {
        return spliterator;
    }
}
