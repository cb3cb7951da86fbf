package desugar.wrappers;

import java.util.function.BiConsumer;

/** Hands a BiConsumer over unchanged: the desugared type is the platform type. */
public final class BiConsumerAdapter {
    public static BiConsumer wrap(BiConsumer consumer) {
        return consumer;
    }
}
