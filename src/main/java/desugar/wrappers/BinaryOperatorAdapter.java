package desugar.wrappers;

import java.util.function.BinaryOperator;

/** Hands a BinaryOperator over unchanged: the desugared type is the platform type. */
public final class BinaryOperatorAdapter {
    public static BinaryOperator wrap(BinaryOperator operator) {
        return operator;
    }
}
