package desugar.wrappers;

import java.util.function.LongUnaryOperator;

/** Hands a LongUnaryOperator over unchanged: the desugared type is the platform type. */
public final class LongUnaryAdapter {
    public static LongUnaryOperator wrap(LongUnaryOperator operator) {
        return operator;
    }
}
