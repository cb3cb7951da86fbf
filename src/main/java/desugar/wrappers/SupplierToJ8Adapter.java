package desugar.wrappers;

import java.util.function.Supplier;

/** The reverse of SupplierWrapper: each wrap unwraps the other adapter. */
public class SupplierToJ8Adapter {
    Supplier wrapped;

    public static Supplier wrap(Supplier supplier) {
        return supplier instanceof SupplierWrapper ? ((SupplierWrapper) supplier).supplier : supplier;
    }
}
