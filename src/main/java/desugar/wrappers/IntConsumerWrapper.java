package desugar.wrappers;

import java.util.function.DoubleConsumer;

/** Hands a DoubleConsumer over unchanged: the desugared type is the platform type. */
public final class IntConsumerWrapper {
    public static DoubleConsumer wrap(DoubleConsumer consumer) {
        return consumer;
    }
}
