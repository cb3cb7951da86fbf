package desugar.wrappers;

import java.util.function.LongBinaryOperator;

/** Hands a LongBinaryOperator over unchanged: the desugared type is the platform type. */
public final class LongBinaryOperatorAdapter {
    public static LongBinaryOperator wrap(LongBinaryOperator operator) {
        return operator;
    }
}
