package desugar.wrappers;

import java.util.function.IntBinaryOperator;

/** Hands a IntBinaryOperator over unchanged: the desugared type is the platform type. */
public final class IntBinaryOperatorAdapter {
    public static IntBinaryOperator wrap(IntBinaryOperator operator) {
        return operator;
    }
}
