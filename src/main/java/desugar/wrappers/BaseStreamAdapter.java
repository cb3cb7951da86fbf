/*
 * Presents a base stream through the adapter's BaseStream type by forwarding every call to the
 * held stream. Calls that return a stream send the result back through wrap, so chained calls keep
 * returning adapters. wrap and ReverseBaseStreamAdapter.wrap undo each other, so crossing back and
 * forth gives back the first object instead of stacking layers.
 */
package desugar.wrappers;

import java.util.Spliterator;

import java.util.Iterator;
import java.util.stream.BaseStream;

/** Exposes a java.util.stream.BaseStream through the desugared j$ BaseStream interface. */
public final class BaseStreamAdapter implements BaseStream {
    /**
     * Package-private so ReverseBaseStreamAdapter.wrap can read it and return the inner stream.
     */
    final BaseStream stream;

    private BaseStreamAdapter(BaseStream stream) {
        this.stream = stream;
    }

    /**
     * Returns null for null. For a ReverseBaseStreamAdapter holding x it returns x itself.
     * Anything else gets a new adapter.
     */
    public static BaseStream wrap(BaseStream stream) {
        if (stream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (stream instanceof ReverseBaseStreamAdapter) {
            return ((ReverseBaseStreamAdapter) stream).stream;
        }
        return new BaseStreamAdapter(stream);
    }

    public final void close() {
        this.stream.close();
    }

    public final boolean isParallel() {
        return this.stream.isParallel();
    }

    public final Iterator iterator_2() {
        return this.stream.iterator();
    }

    /**
     * Routed through iterator_2, so both names return the same held stream's iterator.
     */
    public final Iterator iterator() {
        return iterator_2();
    }

    public final BaseStream onClose(Runnable runnable) {
        return wrap(this.stream.onClose(runnable));
    }

    public final BaseStream parallel_2() {
        return wrap(this.stream.parallel());
    }

    public final BaseStream sequential_2() {
        return wrap(this.stream.sequential());
    }

    public final BaseStream parallel() {
        return parallel_2();
    }

    public final BaseStream sequential() {
        return sequential_2();
    }

    public final Spliterator spliterator() {
        return SpliteratorAdapter.wrap(this.stream.spliterator());
    }

    public final BaseStream unordered() {
        return wrap(this.stream.unordered());
    }
}
