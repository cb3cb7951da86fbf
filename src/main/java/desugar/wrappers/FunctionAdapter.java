package desugar.wrappers;

import java.util.function.Function;

/** Hands a Function over unchanged: the desugared type is the platform type. */
public final class FunctionAdapter {
    public static Function wrap(Function function) {
        return function;
    }
}
