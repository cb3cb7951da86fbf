/*
 * Presents a double stream through the adapter's DoubleStream type by forwarding each call to the
 * held stream. Function arguments are converted by their adapter classes before they reach the
 * held stream. Intermediate operations rewrap their result: same-type results go through this
 * class's wrap, and results that change stream type go through the matching adapter class.
 * Terminal operations return the held stream's plain values, optionals, arrays and statistics
 * unchanged.
 */
package desugar.wrappers;

import java.util.DoubleSummaryStatistics;
import java.util.OptionalDouble;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.function.BiConsumer;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoublePredicate;
import java.util.function.DoubleToLongFunction;
import java.util.function.DoubleUnaryOperator;
import java.util.function.ObjDoubleConsumer;
import java.util.function.Supplier;
import java.util.stream.BaseStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import java.util.Iterator;
import java.util.stream.DoubleStream;

/** Exposes a java.util.stream.DoubleStream through the desugared j$ DoubleStream interface. */
public final class DoubleStreamAdapter implements DoubleStream {
    /**
     * Package-private so ReverseDoubleStreamAdapter.wrap can hand back this inner stream.
     */
    final DoubleStream doubleStream;

    /**
     * Accepts a DoubleToIntFunctionWrapper and passes its wrapped field on, rather than adding
     * another layer. A null wrapper becomes a null mapper. The other overload passes its function
     * as is, and both wrap the resulting IntStream through IntStreamAdapter.
     */
    public final IntStream mapToInt(DoubleToIntFunctionWrapper doubleToIntFunction) {
        return IntStreamAdapter.wrap(this.doubleStream.mapToInt(doubleToIntFunction == null ? null : doubleToIntFunction.wrapped));
    }

    public final IntStream mapToInt(java.util.function.DoubleToIntFunction mapper) {
        return IntStreamAdapter.wrap(this.doubleStream.mapToInt(mapper));
    }

    public final DoubleSummaryStatistics summaryStatistics() {
        return this.doubleStream.summaryStatistics();
    }

    private DoubleStreamAdapter(DoubleStream doubleStream) {
        this.doubleStream = doubleStream;
    }

    /**
     * Null in gives null out. A ReverseDoubleStreamAdapter around s returns s itself. Anything
     * else gets a new adapter.
     */
    public static DoubleStream wrap(DoubleStream doubleStream) {
        if (doubleStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (doubleStream instanceof ReverseDoubleStreamAdapter) {
            return ((ReverseDoubleStreamAdapter) doubleStream).doubleStream;
        }
        return new DoubleStreamAdapter(doubleStream);
    }

    /**
     * Without an identity the result is an OptionalDouble, which is empty when the stream has no
     * elements.
     */
    public final OptionalDouble reduce(DoubleBinaryOperator operator) {
        return this.doubleStream.reduce(DoubleBinaryOperatorAdapter.wrap(operator));
    }

    /**
     * Each of the three callbacks goes through its own adapter before reaching the held stream.
     * The container built by the supplier comes back as a plain Object.
     */
    public final Object collect(Supplier supplier, ObjDoubleConsumer accumulator, BiConsumer combiner) {
        return this.doubleStream.collect(SupplierWrapper.wrap(supplier), ObjDoubleConsumerAdapter.wrap(accumulator), ConsumerAdapter.wrap(combiner));
    }

    /**
     * The identity d is passed unchanged and is the answer for an empty stream, so reduce(0.0,
     * addition) on no elements gives 0.0.
     */
    public final double reduce(double d, DoubleBinaryOperator operator) {
        return this.doubleStream.reduce(d, DoubleBinaryOperatorAdapter.wrap(operator));
    }

    /**
     * The result goes back through wrap, so the caller keeps holding a DoubleStreamAdapter and can
     * keep chaining.
     */
    public final DoubleStream map(DoubleUnaryOperator operator) {
        return wrap(this.doubleStream.map(DoubleFunctionAdapter.wrap(operator)));
    }

    /**
     * The resulting object stream is wrapped by StreamAdapter, not by this class's wrap.
     */
    public final Stream mapToObj(DoubleFunction mapper) {
        return StreamAdapter.wrap(this.doubleStream.mapToObj(DoubleFlatMapAdapter.wrap(mapper)));
    }

    public final boolean noneMatch(DoublePredicate predicate) {
        return this.doubleStream.noneMatch(IntPredicateAdapter.wrap(predicate));
    }

    public final boolean allMatch(DoublePredicate predicate) {
        return this.doubleStream.allMatch(IntPredicateAdapter.wrap(predicate));
    }

    public final boolean anyMatch(DoublePredicate predicate) {
        return this.doubleStream.anyMatch(IntPredicateAdapter.wrap(predicate));
    }

    public final OptionalDouble average() {
        return this.doubleStream.average();
    }

    public final Stream boxed() {
        return StreamAdapter.wrap(this.doubleStream.boxed());
    }

    public final void close() {
        this.doubleStream.close();
    }

    public final long count() {
        return this.doubleStream.count();
    }

    public final DoubleStream peek(DoubleConsumer action) {
        return wrap(this.doubleStream.peek(IntConsumerWrapper.wrap(action)));
    }

    public final DoubleStream distinct() {
        return wrap(this.doubleStream.distinct());
    }

    public final OptionalDouble findAny() {
        return this.doubleStream.findAny();
    }

    public final OptionalDouble findFirst() {
        return this.doubleStream.findFirst();
    }

    public final void forEachOrdered(DoubleConsumer action) {
        this.doubleStream.forEachOrdered(IntConsumerWrapper.wrap(action));
    }

    public final boolean isParallel() {
        return this.doubleStream.isParallel();
    }

    /**
     * iterator converts the primitive iterator through IteratorAdapter. iterator_2 views the held
     * stream as a plain BaseStream and returns its iterator with no adapter.
     */
    public final PrimitiveIterator.OfDouble iterator() {
        return IteratorAdapter.wrap(this.doubleStream.iterator());
    }

    public final Iterator iterator_2() {
        return ((java.util.stream.BaseStream) this.doubleStream).iterator();
    }

    public final void forEach(DoubleConsumer action) {
        this.doubleStream.forEach(IntConsumerWrapper.wrap(action));
    }

    /**
     * The count is passed unchanged; any check on its range is left to the held stream.
     */
    public final DoubleStream limit(long j) {
        return wrap(this.doubleStream.limit(j));
    }

    public final OptionalDouble max() {
        return this.doubleStream.max();
    }

    public final OptionalDouble min() {
        return this.doubleStream.min();
    }

    /**
     * The Runnable is handed over as is; only the returned stream is rewrapped.
     */
    public final DoubleStream onClose(Runnable runnable) {
        return wrap(this.doubleStream.onClose(runnable));
    }

    /**
     * parallel_2 and sequential_2 return a BaseStream-typed result from BaseStreamAdapter.
     * parallel and sequential keep the DoubleStream type through this class's own wrap.
     */
    public final BaseStream parallel_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.doubleStream).parallel());
    }

    public final DoubleStream parallel() {
        return wrap(this.doubleStream.parallel());
    }

    public final DoubleStream filter(DoublePredicate predicate) {
        return wrap(this.doubleStream.filter(IntPredicateAdapter.wrap(predicate)));
    }

    public final BaseStream sequential_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.doubleStream).sequential());
    }

    public final DoubleStream sequential() {
        return wrap(this.doubleStream.sequential());
    }

    public final DoubleStream skip(long j) {
        return wrap(this.doubleStream.skip(j));
    }

    public final DoubleStream sorted() {
        return wrap(this.doubleStream.sorted());
    }

    /**
     * spliterator_2 adapts the held stream's typed spliterator with DoubleSpliteratorAdapter.
     * spliterator asks the stream, seen as a BaseStream, and goes through the general
     * SpliteratorAdapter.
     */
    public final Spliterator.OfDouble spliterator_2() {
        return DoubleSpliteratorAdapter.wrap(this.doubleStream.spliterator());
    }

    public final Spliterator.OfDouble spliterator() {
        return SpliteratorAdapter.wrap(((java.util.stream.BaseStream) this.doubleStream).spliterator());
    }

    public final double sum() {
        return this.doubleStream.sum();
    }

    public final DoubleStream flatMap(DoubleFunction mapper) {
        return wrap(this.doubleStream.flatMap(DoubleFlatMapAdapter.wrap(mapper)));
    }

    public final double[] toArray() {
        return this.doubleStream.toArray();
    }

    public final LongStream mapToLong(DoubleToLongFunction mapper) {
        return LongStreamAdapter.wrap(this.doubleStream.mapToLong(LongFunctionAdapter.wrap(mapper)));
    }

    public final DoubleStream unordered() {
        return wrap(this.doubleStream.unordered());
    }
}
