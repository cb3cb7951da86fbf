/*
 * Presents a long stream through the adapter's LongStream type, delegating each call to the held
 * stream. Functional arguments cross through their adapter classes first. Returned streams are
 * rewrapped by the adapter for their element type, so a caller can chain calls and stay on the
 * adapter side. Numeric results, optionals, arrays and statistics come back as the held stream
 * gave them. mapToDouble and mapToInt each have two overloads: one unwraps a wrapper object, the
 * other takes the function itself.
 */
package desugar.wrappers;

import java.util.LongSummaryStatistics;
import java.util.OptionalDouble;
import java.util.OptionalLong;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.function.BiConsumer;
import java.util.function.LongBinaryOperator;
import java.util.function.LongConsumer;
import java.util.function.LongFunction;
import java.util.function.LongPredicate;
import java.util.function.LongUnaryOperator;
import java.util.function.ObjLongConsumer;
import java.util.function.Supplier;
import java.util.stream.BaseStream;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import java.util.Iterator;
import java.util.stream.LongStream;

/** Exposes a java.util.stream.LongStream through the desugared j$ LongStream interface. */
public final class LongStreamAdapter implements LongStream {
    /**
     * Package-private so ReverseLongStreamAdapter.wrap can hand this stream back.
     */
    final LongStream longStream;

    /**
     * For the wrapper overload the wrapped field is passed on, and a null wrapper becomes a null
     * mapper. The plain overload that follows passes its function as is.
     */
    public final DoubleStream mapToDouble(LongToDoubleFunctionWrapper mapper) {
        return DoubleStreamAdapter.wrap(this.longStream.mapToDouble(mapper == null ? null : mapper.wrapped));
    }

    public final DoubleStream mapToDouble(java.util.function.LongToDoubleFunction mapper) {
        return DoubleStreamAdapter.wrap(this.longStream.mapToDouble(mapper));
    }

    public final LongSummaryStatistics summaryStatistics() {
        return this.longStream.summaryStatistics();
    }

    /**
     * Same pattern as mapToDouble: the wrapper is unwrapped, and the IntStream result goes through
     * IntStreamAdapter.
     */
    public final IntStream mapToInt(LongToIntFunctionWrapper mapper) {
        return IntStreamAdapter.wrap(this.longStream.mapToInt(mapper == null ? null : mapper.wrapped));
    }

    public final IntStream mapToInt(java.util.function.LongToIntFunction mapper) {
        return IntStreamAdapter.wrap(this.longStream.mapToInt(mapper));
    }

    private LongStreamAdapter(LongStream longStream) {
        this.longStream = longStream;
    }

    /**
     * Returns null for null, returns the inner stream of a ReverseLongStreamAdapter, and otherwise
     * makes a new adapter. So wrapping a reverse adapter that holds s yields s.
     */
    public static LongStream wrap(LongStream longStream) {
        if (longStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (longStream instanceof ReverseLongStreamAdapter) {
            return ((ReverseLongStreamAdapter) longStream).longStream;
        }
        return new LongStreamAdapter(longStream);
    }

    /**
     * The object stream produced goes to StreamAdapter, not to this class's wrap.
     */
    public final Stream mapToObj(LongFunction mapper) {
        return StreamAdapter.wrap(this.longStream.mapToObj(LongObjMapperAdapter.wrap(mapper)));
    }

    public final void forEachOrdered(LongConsumer action) {
        this.longStream.forEachOrdered(LongConsumerAdapter.wrap(action));
    }

    public final boolean anyMatch(LongPredicate predicate) {
        return this.longStream.anyMatch(LongPredicateWrapper.wrap(predicate));
    }

    /**
     * All three callbacks are adapted separately. The supplier's container is returned as a plain
     * Object.
     */
    public final Object collect(Supplier supplier, ObjLongConsumer accumulator, BiConsumer combiner) {
        return this.longStream.collect(SupplierWrapper.wrap(supplier), LongObjConsumerAdapter.wrap(accumulator), ConsumerAdapter.wrap(combiner));
    }

    /**
     * Widened to doubles by the held stream, then wrapped by DoubleStreamAdapter.
     */
    public final DoubleStream asDoubleStream() {
        return DoubleStreamAdapter.wrap(this.longStream.asDoubleStream());
    }

    public final OptionalDouble average() {
        return this.longStream.average();
    }

    public final Stream boxed() {
        return StreamAdapter.wrap(this.longStream.boxed());
    }

    public final boolean noneMatch(LongPredicate predicate) {
        return this.longStream.noneMatch(LongPredicateWrapper.wrap(predicate));
    }

    public final boolean allMatch(LongPredicate predicate) {
        return this.longStream.allMatch(LongPredicateWrapper.wrap(predicate));
    }

    public final void close() {
        this.longStream.close();
    }

    public final long count() {
        return this.longStream.count();
    }

    public final LongStream filter(LongPredicate predicate) {
        return wrap(this.longStream.filter(LongPredicateWrapper.wrap(predicate)));
    }

    public final LongStream distinct() {
        return wrap(this.longStream.distinct());
    }

    public final void forEach(LongConsumer action) {
        this.longStream.forEach(LongConsumerAdapter.wrap(action));
    }

    public final OptionalLong findAny() {
        return this.longStream.findAny();
    }

    public final OptionalLong findFirst() {
        return this.longStream.findFirst();
    }

    /**
     * The one-argument form returns an OptionalLong that is empty for an empty stream.
     */
    public final OptionalLong reduce(LongBinaryOperator operator) {
        return this.longStream.reduce(LongBinaryOperatorAdapter.wrap(operator));
    }

    public final boolean isParallel() {
        return this.longStream.isParallel();
    }

    /**
     * iterator adapts the primitive iterator with LongIteratorAdapter. iterator_2 uses the
     * BaseStream view and returns the iterator unadapted.
     */
    public final PrimitiveIterator.OfLong iterator() {
        return LongIteratorAdapter.wrap(this.longStream.iterator());
    }

    public final Iterator iterator_2() {
        return ((java.util.stream.BaseStream) this.longStream).iterator();
    }

    /**
     * The count is forwarded unchanged; validation is up to the held stream.
     */
    public final LongStream limit(long j) {
        return wrap(this.longStream.limit(j));
    }

    public final OptionalLong max() {
        return this.longStream.max();
    }

    public final OptionalLong min() {
        return this.longStream.min();
    }

    /**
     * Only the returned stream is rewrapped; the Runnable goes through as given.
     */
    public final LongStream onClose(Runnable runnable) {
        return wrap(this.longStream.onClose(runnable));
    }

    public final LongStream peek(LongConsumer action) {
        return wrap(this.longStream.peek(LongConsumerAdapter.wrap(action)));
    }

    public final LongStream parallel() {
        return wrap(this.longStream.parallel());
    }

    /**
     * parallel_2 and sequential_2 give BaseStream-typed results via BaseStreamAdapter. parallel
     * and sequential keep the LongStream type through wrap.
     */
    public final BaseStream parallel_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.longStream).parallel());
    }

    public final LongStream flatMap(LongFunction mapper) {
        return wrap(this.longStream.flatMap(LongObjMapperAdapter.wrap(mapper)));
    }

    public final LongStream sequential() {
        return wrap(this.longStream.sequential());
    }

    public final BaseStream sequential_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.longStream).sequential());
    }

    public final LongStream skip(long j) {
        return wrap(this.longStream.skip(j));
    }

    public final LongStream sorted() {
        return wrap(this.longStream.sorted());
    }

    /**
     * spliterator_2 adapts the typed spliterator with LongSpliteratorAdapter. spliterator fetches
     * one through the BaseStream view and uses SpliteratorAdapter.
     */
    public final Spliterator.OfLong spliterator_2() {
        return LongSpliteratorAdapter.wrap(this.longStream.spliterator());
    }

    public final Spliterator.OfLong spliterator() {
        return SpliteratorAdapter.wrap(((java.util.stream.BaseStream) this.longStream).spliterator());
    }

    /**
     * A long sum wraps on overflow, so Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
     */
    public final long sum() {
        return this.longStream.sum();
    }

    public final long[] toArray() {
        return this.longStream.toArray();
    }

    public final LongStream unordered() {
        return wrap(this.longStream.unordered());
    }

    public final LongStream map(LongUnaryOperator operator) {
        return wrap(this.longStream.map(LongUnaryAdapter.wrap(operator)));
    }

    /**
     * The identity j is returned for an empty stream; reduce(0L, addition) over 1, 2, 3 gives 6.
     */
    public final long reduce(long j, LongBinaryOperator operator) {
        return this.longStream.reduce(j, LongBinaryOperatorAdapter.wrap(operator));
    }
}
