package desugar.wrappers;

import java.util.function.IntUnaryOperator;

/** Hands a IntUnaryOperator over unchanged: the desugared type is the platform type. */
public final class IntToDoubleAdapter {
    public static IntUnaryOperator wrap(IntUnaryOperator operator) {
        return operator;
    }
}
