package desugar.wrappers;

import java.util.function.ObjLongConsumer;

/** Hands a ObjLongConsumer over unchanged: the desugared type is the platform type. */
public final class LongObjConsumerAdapter {
    public static ObjLongConsumer wrap(ObjLongConsumer consumer) {
        return consumer;
    }
}
