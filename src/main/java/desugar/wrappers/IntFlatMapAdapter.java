package desugar.wrappers;

import java.util.function.IntFunction;

/** Hands a IntFunction over unchanged: the desugared type is the platform type. */
public final class IntFlatMapAdapter {
    public static IntFunction wrap(IntFunction function) {
        return function;
    }
}
