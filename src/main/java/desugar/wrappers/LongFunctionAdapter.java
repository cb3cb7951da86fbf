package desugar.wrappers;

import java.util.function.DoubleToLongFunction;

/** Hands a DoubleToLongFunction over unchanged: the desugared type is the platform type. */
public final class LongFunctionAdapter {
    public static DoubleToLongFunction wrap(DoubleToLongFunction function) {
        return function;
    }
}
