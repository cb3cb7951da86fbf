package desugar.wrappers;

import java.util.function.ObjIntConsumer;

/** Hands a ObjIntConsumer over unchanged: the desugared type is the platform type. */
public final class IntObjSupplierAdapter {
    public static ObjIntConsumer wrap(ObjIntConsumer consumer) {
        return consumer;
    }
}
