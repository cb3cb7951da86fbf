/*
 * Presents a BaseStream from the adapter side as a java.util.stream.BaseStream, forwarding each
 * call to the held stream. Calls that return a stream rewrap the result through wrap, and the
 * spliterator is converted on the way out. wrap checks for a BaseStreamAdapter and returns its
 * inner stream, so the two adapters cancel out rather than nest.
 */
package desugar.wrappers;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.stream.BaseStream;

/** Exposes a desugared j$ BaseStream as a java.util.stream.BaseStream. */
public final class ReverseBaseStreamAdapter implements java.util.stream.BaseStream {
    /**
     * Package-private so BaseStreamAdapter.wrap can read it when unwrapping.
     */
    final BaseStream stream;

    private ReverseBaseStreamAdapter(BaseStream stream) {
        this.stream = stream;
    }

    /**
     * Null gives null. A BaseStreamAdapter holding x gives x back. Anything else gets a new
     * ReverseBaseStreamAdapter.
     */
    public static BaseStream wrap(BaseStream stream) {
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

    public final Iterator iterator() {
        return this.stream.iterator();
    }

    public final BaseStream onClose(Runnable runnable) {
        return wrap(this.stream.onClose(runnable));
    }

    public final BaseStream parallel() {
        return wrap(this.stream.parallel());
    }

    public final BaseStream sequential() {
        return wrap(this.stream.sequential());
    }

    public final Spliterator spliterator() {
        return IntSpliteratorAdapter.wrap(this.stream.spliterator());
    }

    public final BaseStream unordered() {
        return wrap(this.stream.unordered());
    }
}
