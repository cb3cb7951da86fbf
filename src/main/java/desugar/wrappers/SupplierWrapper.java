package desugar.wrappers;

import java.util.function.Supplier;

/** Exposes a desugared j$ supplier as a java.util.function.Supplier. */
public final class SupplierWrapper implements Supplier {
    final Supplier supplier;

    private SupplierWrapper(Supplier supplier) {
        this.supplier = supplier;
    }

    /**
     * Null gives null instead of an adapter around null, which would fail only later, on the first
     * get().
     */
    public static Supplier wrap(Supplier supplier) {
        if (supplier == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (supplier instanceof SupplierToJ8Adapter) {
            return ((SupplierToJ8Adapter) supplier).wrapped;
        }
        return new SupplierWrapper(supplier);
    }

    /**
     * Delegates on every call without caching, so each get() reaches the wrapped supplier.
     */
    public final Object get() {
        return this.supplier.get();
    }
}
