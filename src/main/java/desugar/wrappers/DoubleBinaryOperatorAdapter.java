package desugar.wrappers;

import java.util.function.DoubleBinaryOperator;

/** Hands a DoubleBinaryOperator over unchanged: the desugared type is the platform type. */
public final class DoubleBinaryOperatorAdapter {
    public static DoubleBinaryOperator wrap(DoubleBinaryOperator operator) {
        return operator;
    }
}
