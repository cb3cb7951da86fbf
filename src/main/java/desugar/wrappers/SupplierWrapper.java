package desugar.wrappers;

import java.util.function.Supplier;

/** Forwards every get() of a java.util.function.Supplier to the wrapped supplier. */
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
        if (supplier instanceof SupplierWrapper) {
            return ((SupplierWrapper) supplier).supplier;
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
