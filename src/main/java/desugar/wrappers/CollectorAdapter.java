/*
 * Presents a collector through the adapter's Collector type by forwarding each accessor to the
 * held collector. The supplier, accumulator, combiner and finisher each come back through their
 * own wrap adapter. characteristics returns the held collector's set unchanged. Instances come
 * only from wrap, which unwraps a ReverseCollectorAdapter instead of nesting one adapter inside
 * another.
 */
package desugar.wrappers;

import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

import java.util.Set;

/** Exposes a java.util.stream.Collector through the desugared j$ Collector interface. */
public final class CollectorAdapter implements Collector {
    /**
     * Package-private so ReverseCollectorAdapter.wrap can reach it when unwrapping.
     */
    final java.util.stream.Collector collector;

    private CollectorAdapter(java.util.stream.Collector collector) {
        this.collector = collector;
    }

    /**
     * Null in gives null out. A ReverseCollectorAdapter around c gives back c, so a round trip
     * yields the starting object.
     */
    public static Collector wrap(java.util.stream.Collector collector) {
        if (collector == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (collector instanceof ReverseCollectorAdapter) {
            return ((ReverseCollectorAdapter) collector).collector;
        }
        return new CollectorAdapter(collector);
    }

    public final BiConsumer accumulator() {
        return BiConsumerAdapter.wrap(this.collector.accumulator());
    }

    public final Set characteristics() {
        return this.collector.characteristics();
    }

    public final BinaryOperator combiner() {
        return BinaryOperatorAdapter.wrap(this.collector.combiner());
    }

    public final Function finisher() {
        return FunctionAdapter.wrap(this.collector.finisher());
    }

    public final Supplier supplier() {
        return SupplierToJ8Adapter.wrap(this.collector.supplier());
    }
}
