package desugar.wrappers;

import java.util.function.LongFunction;

/** Hands a LongFunction over unchanged: the desugared type is the platform type. */
public final class LongObjMapperAdapter {
    public static LongFunction wrap(LongFunction function) {
        return function;
    }
}
