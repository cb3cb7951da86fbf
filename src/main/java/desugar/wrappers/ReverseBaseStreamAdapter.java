package desugar.wrappers;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.stream.BaseStream;

/** Exposes a desugared j$ BaseStream as a java.util.stream.BaseStream. */
public final class ReverseBaseStreamAdapter implements java.util.stream.BaseStream {
    final j$.util.stream.BaseStream stream;

    private ReverseBaseStreamAdapter(j$.util.stream.BaseStream stream) {
        this.stream = stream;
    }

    /**
     * Mirror of BaseStreamAdapter.wrap: null stays null, and a BaseStreamAdapter yields its
     * platform stream, so the two adapters cancel out rather than nest.
     */
    public static BaseStream wrap(j$.util.stream.BaseStream stream) {
        if (stream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (stream instanceof BaseStreamAdapter) {
            return ((BaseStreamAdapter) stream).stream;
        }
        return new ReverseBaseStreamAdapter(stream);
    }

    public final void close() {
        this.stream.close();
    }

    public final boolean isParallel() {
        return this.stream.isParallel();
    }

    /**
     * The platform iterator() maps onto the j$ iterator_2(), the same pairing BaseStreamAdapter
     * uses the other way. parallel and sequential pair with parallel_2 and sequential_2 likewise.
     */
    public final Iterator iterator() {
        return this.stream.iterator_2();
    }

    /**
     * Chaining results are wrapped again so callers stay on the platform interface.
     */
    public final BaseStream onClose(Runnable runnable) {
        return wrap(this.stream.onClose(runnable));
    }

    public final BaseStream parallel() {
        return wrap(this.stream.parallel_2());
    }

    public final BaseStream sequential() {
        return wrap(this.stream.sequential_2());
    }

    public final Spliterator spliterator() {
        return IntSpliteratorAdapter.wrap(this.stream.spliterator());
    }

    public final BaseStream unordered() {
        return wrap(this.stream.unordered());
    }
}
