package desugar.wrappers;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

import java.util.Set;

/** Forwards every call of a java.util.stream.Collector to the wrapped collector. */
public final class CollectorAdapter implements Collector {
    final java.util.stream.Collector collector;

    private CollectorAdapter(java.util.stream.Collector collector) {
        this.collector = collector;
    }

    /**
     * Null stays null. A CollectorAdapter is unwrapped rather than nested.
     */
    public static Collector wrap(java.util.stream.Collector collector) {
        if (collector == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (collector instanceof CollectorAdapter) {
            return ((CollectorAdapter) collector).collector;
        }
        return new CollectorAdapter(collector);
    }

    /**
     * Each component function is fetched on every call, not once at construction, so a collector
     * that builds fresh functions per call still passes each one through.
     */
    public final BiConsumer accumulator() {
        return this.collector.accumulator();
    }

    /**
     * The characteristics set is handed over as the platform collector returns it, with no
     * conversion.
     */
    public final Set characteristics() {
        return this.collector.characteristics();
    }

    public final BinaryOperator combiner() {
        return this.collector.combiner();
    }

    public final Function finisher() {
        return this.collector.finisher();
    }

    public final Supplier supplier() {
        return this.collector.supplier();
    }
}
