package desugar.wrappers;

import java.util.function.IntConsumer;

/** Hands a IntConsumer over unchanged: the desugared type is the platform type. */
public final class IntConsumerAdapter {
    public static IntConsumer wrap(IntConsumer consumer) {
        return consumer;
    }
}
