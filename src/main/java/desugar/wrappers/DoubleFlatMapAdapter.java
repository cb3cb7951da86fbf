package desugar.wrappers;

import java.util.function.DoubleFunction;

/** Hands a DoubleFunction over unchanged: the desugared type is the platform type. */
public final class DoubleFlatMapAdapter {
    public static DoubleFunction wrap(DoubleFunction function) {
        return function;
    }
}
