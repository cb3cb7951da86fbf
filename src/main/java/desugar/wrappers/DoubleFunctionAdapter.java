package desugar.wrappers;

import java.util.function.DoubleUnaryOperator;

/** Hands a DoubleUnaryOperator over unchanged: the desugared type is the platform type. */
public final class DoubleFunctionAdapter {
    public static DoubleUnaryOperator wrap(DoubleUnaryOperator operator) {
        return operator;
    }
}
