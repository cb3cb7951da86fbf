/*
 * Presents an int stream through the adapter's IntStream type, delegating every call to the held
 * stream. Predicates, consumers, operators and mappers are converted by their adapter classes on
 * the way in. Any stream coming out is rewrapped by the adapter for its type: IntStream results
 * use wrap here, and double, long and object results use DoubleStreamAdapter, LongStreamAdapter
 * and StreamAdapter. Terminal values are returned as the held stream produced them.
 */
package desugar.wrappers;

import java.util.IntSummaryStatistics;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.PrimitiveIterator;
import java.util.Spliterator;
import java.util.function.BiConsumer;
import java.util.function.IntBinaryOperator;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;
import java.util.function.IntToLongFunction;
import java.util.function.IntUnaryOperator;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;
import java.util.stream.BaseStream;
import java.util.stream.DoubleStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import java.util.Iterator;
import java.util.stream.IntStream;

/** Exposes a java.util.stream.IntStream through the desugared j$ IntStream interface. */
public final class IntStreamAdapter implements IntStream {
    /**
     * Package-private so ReverseIntStreamAdapter.wrap can return it instead of wrapping this
     * adapter.
     */
    final IntStream intStream;

    /**
     * Takes an IntToDoubleFunctionWrapper and passes its wrapped field on, with null passed on as
     * null. The overload below passes the function directly. Either way the DoubleStream result is
     * wrapped by DoubleStreamAdapter.
     */
    public final DoubleStream mapToDouble(IntToDoubleFunctionWrapper mapper) {
        return DoubleStreamAdapter.wrap(this.intStream.mapToDouble(mapper == null ? null : mapper.wrapped));
    }

    public final DoubleStream mapToDouble(java.util.function.IntToDoubleFunction mapper) {
        return DoubleStreamAdapter.wrap(this.intStream.mapToDouble(mapper));
    }

    /**
     * The statistics object is returned straight from the held stream, with no adapter.
     */
    public final IntSummaryStatistics summaryStatistics() {
        return this.intStream.summaryStatistics();
    }

    private IntStreamAdapter(IntStream intStream) {
        this.intStream = intStream;
    }

    /**
     * Returns null for null. Given a ReverseIntStreamAdapter holding s it returns s. Anything else
     * gets a new IntStreamAdapter.
     */
    public static IntStream wrap(IntStream intStream) {
        if (intStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (intStream instanceof ReverseIntStreamAdapter) {
            return ((ReverseIntStreamAdapter) intStream).intStream;
        }
        return new IntStreamAdapter(intStream);
    }

    public final void forEachOrdered(IntConsumer action) {
        this.intStream.forEachOrdered(IntConsumerAdapter.wrap(action));
    }

    public final Stream mapToObj(IntFunction mapper) {
        return StreamAdapter.wrap(this.intStream.mapToObj(IntFlatMapAdapter.wrap(mapper)));
    }

    /**
     * The identity is passed unchanged and is the result for an empty stream; reduce(0, addition)
     * over 1, 2, 3 gives 6.
     */
    public final int reduce(int i, IntBinaryOperator operator) {
        return this.intStream.reduce(i, IntBinaryOperatorAdapter.wrap(operator));
    }

    public final boolean allMatch(IntPredicate predicate) {
        return this.intStream.allMatch(IntPredicateWrapper.wrap(predicate));
    }

    /**
     * Each stream the mapper produces is flattened by the held stream, and the flattened result is
     * rewrapped here.
     */
    public final IntStream flatMap(IntFunction mapper) {
        return wrap(this.intStream.flatMap(IntFlatMapAdapter.wrap(mapper)));
    }

    public final void forEach(IntConsumer action) {
        this.intStream.forEach(IntConsumerAdapter.wrap(action));
    }

    public final boolean noneMatch(IntPredicate predicate) {
        return this.intStream.noneMatch(IntPredicateWrapper.wrap(predicate));
    }

    public final IntStream filter(IntPredicate predicate) {
        return wrap(this.intStream.filter(IntPredicateWrapper.wrap(predicate)));
    }

    /**
     * With no identity, an empty stream gives an empty OptionalInt.
     */
    public final OptionalInt reduce(IntBinaryOperator operator) {
        return this.intStream.reduce(IntBinaryOperatorAdapter.wrap(operator));
    }

    public final IntStream peek(IntConsumer action) {
        return wrap(this.intStream.peek(IntConsumerAdapter.wrap(action)));
    }

    /**
     * Widening conversions hand their result to the adapter for the new element type.
     */
    public final DoubleStream asDoubleStream() {
        return DoubleStreamAdapter.wrap(this.intStream.asDoubleStream());
    }

    public final LongStream asLongStream() {
        return LongStreamAdapter.wrap(this.intStream.asLongStream());
    }

    public final OptionalDouble average() {
        return this.intStream.average();
    }

    public final boolean anyMatch(IntPredicate predicate) {
        return this.intStream.anyMatch(IntPredicateWrapper.wrap(predicate));
    }

    public final Stream boxed() {
        return StreamAdapter.wrap(this.intStream.boxed());
    }

    public final void close() {
        this.intStream.close();
    }

    public final long count() {
        return this.intStream.count();
    }

    public final IntStream distinct() {
        return wrap(this.intStream.distinct());
    }

    public final OptionalInt findAny() {
        return this.intStream.findAny();
    }

    public final OptionalInt findFirst() {
        return this.intStream.findFirst();
    }

    /**
     * Supplier, accumulator and combiner are each converted by their own adapter. The container
     * the supplier created is returned untouched as an Object.
     */
    public final Object collect(Supplier supplier, ObjIntConsumer accumulator, BiConsumer combiner) {
        return this.intStream.collect(SupplierWrapper.wrap(supplier), IntObjSupplierAdapter.wrap(accumulator), ConsumerAdapter.wrap(combiner));
    }

    public final LongStream mapToLong(IntToLongFunction mapper) {
        return LongStreamAdapter.wrap(this.intStream.mapToLong(LongToIntAdapter.wrap(mapper)));
    }

    public final boolean isParallel() {
        return this.intStream.isParallel();
    }

    /**
     * iterator wraps the primitive iterator with IntIteratorAdapter. iterator_2 casts the held
     * stream to BaseStream and returns its iterator with no adapter.
     */
    public final PrimitiveIterator.OfInt iterator() {
        return IntIteratorAdapter.wrap(this.intStream.iterator());
    }

    public final Iterator iterator_2() {
        return ((java.util.stream.BaseStream) this.intStream).iterator();
    }

    /**
     * The count goes through unchanged; the held stream decides what values are accepted.
     */
    public final IntStream limit(long j) {
        return wrap(this.intStream.limit(j));
    }

    public final OptionalInt max() {
        return this.intStream.max();
    }

    public final OptionalInt min() {
        return this.intStream.min();
    }

    /**
     * The Runnable passes straight through; only the returned stream is rewrapped.
     */
    public final IntStream onClose(Runnable runnable) {
        return wrap(this.intStream.onClose(runnable));
    }

    public final IntStream parallel() {
        return wrap(this.intStream.parallel());
    }

    /**
     * parallel_2 and sequential_2 return BaseStream-typed results via BaseStreamAdapter. parallel
     * and sequential keep the IntStream type.
     */
    public final BaseStream parallel_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.intStream).parallel());
    }

    public final IntStream sequential() {
        return wrap(this.intStream.sequential());
    }

    public final BaseStream sequential_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.intStream).sequential());
    }

    public final IntStream skip(long j) {
        return wrap(this.intStream.skip(j));
    }

    public final IntStream sorted() {
        return wrap(this.intStream.sorted());
    }

    /**
     * spliterator_2 adapts the typed spliterator with SpliteratorOfIntAdapter. spliterator fetches
     * it through the BaseStream view and uses SpliteratorAdapter.
     */
    public final Spliterator.OfInt spliterator_2() {
        return SpliteratorOfIntAdapter.wrap(this.intStream.spliterator());
    }

    public final Spliterator.OfInt spliterator() {
        return SpliteratorAdapter.wrap(((java.util.stream.BaseStream) this.intStream).spliterator());
    }

    /**
     * The sum is an int, so it wraps on overflow: two elements of Integer.MAX_VALUE sum to -2.
     */
    public final int sum() {
        return this.intStream.sum();
    }

    public final int[] toArray() {
        return this.intStream.toArray();
    }

    public final IntStream unordered() {
        return wrap(this.intStream.unordered());
    }

    public final IntStream map(IntUnaryOperator operator) {
        return wrap(this.intStream.map(IntToDoubleAdapter.wrap(operator)));
    }
}
