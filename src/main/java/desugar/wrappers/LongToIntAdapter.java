package desugar.wrappers;

import java.util.function.IntToLongFunction;

/** Hands a IntToLongFunction over unchanged: the desugared type is the platform type. */
public final class LongToIntAdapter {
    public static IntToLongFunction wrap(IntToLongFunction function) {
        return function;
    }
}
