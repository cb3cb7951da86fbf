package desugar.wrappers;

import java.util.Spliterator;

/** Hands a Spliterator over unchanged, typed as the specialised Spliterator the caller expects. */
public final class SpliteratorAdapter {
    @SuppressWarnings("unchecked")
    public static <T extends Spliterator> T wrap(Spliterator spliterator) {
        return (T) spliterator;
    }
}
