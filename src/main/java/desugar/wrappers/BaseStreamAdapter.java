package desugar.wrappers;

import java.util.Spliterator;

import java.util.Iterator;
import java.util.stream.BaseStream;

/** Forwards every call of a java.util.stream.BaseStream to the wrapped stream. */
public final class BaseStreamAdapter implements BaseStream {
    final BaseStream stream;

    private BaseStreamAdapter(BaseStream stream) {
        this.stream = stream;
    }

    /**
     * Null gives null. A ReverseBaseStreamAdapter hands back its inner stream, so a stream
     * crossing the boundary twice is not wrapped again.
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

    public final Iterator iterator() {
        return this.stream.iterator();
    }

    /**
     * onClose, parallel, sequential and unordered re-wrap the platform result, so chained
     * calls stay on the adapter. A new adapter is made even when the platform returns the
     * same stream.
     */
    public final BaseStream onClose(Runnable runnable) {
        return wrap(this.stream.onClose(runnable));
    }

    public final BaseStream parallel() {
        return wrap(this.stream.parallel());
    }

    public final BaseStream sequential() {
        return wrap(this.stream.sequential());
    }

    /**
     * The platform spliterator is handed over as the generic type, with no primitive
     * specialisation.
     */
    public final Spliterator spliterator() {
        return this.stream.spliterator();
    }

    public final BaseStream unordered() {
        return wrap(this.stream.unordered());
    }
}
