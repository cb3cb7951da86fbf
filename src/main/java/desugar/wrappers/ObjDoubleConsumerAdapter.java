package desugar.wrappers;

import java.util.function.ObjDoubleConsumer;

/** Hands a ObjDoubleConsumer over unchanged: the desugared type is the platform type. */
public final class ObjDoubleConsumerAdapter {
    public static ObjDoubleConsumer wrap(ObjDoubleConsumer consumer) {
        return consumer;
    }
}
