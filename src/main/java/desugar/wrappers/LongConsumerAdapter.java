package desugar.wrappers;

import java.util.function.LongConsumer;

/** Hands a LongConsumer over unchanged: the desugared type is the platform type. */
public final class LongConsumerAdapter {
    public static LongConsumer wrap(LongConsumer consumer) {
        return consumer;
    }
}
