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

/** Forwards every call of a java.util.stream.IntStream to the wrapped stream. */
public final class IntStreamAdapter implements IntStream {
    final IntStream intStream;

    /**
     * The mapper is passed directly. Null goes through as null, so the platform rejects it.
     */
    public final DoubleStream mapToDouble(java.util.function.IntToDoubleFunction mapper) {
        return DoubleStreamAdapter.wrap(this.intStream.mapToDouble(mapper));
    }

    public final IntSummaryStatistics summaryStatistics() {
        return this.intStream.summaryStatistics();
    }

    private IntStreamAdapter(IntStream intStream) {
        this.intStream = intStream;
    }

    /**
     * Null stays null. An IntStreamAdapter yields its inner stream, so round trips do not
     * nest adapters.
     */
    public static IntStream wrap(IntStream intStream) {
        if (intStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (intStream instanceof IntStreamAdapter) {
            return ((IntStreamAdapter) intStream).intStream;
        }
        return new IntStreamAdapter(intStream);
    }

    public final void forEachOrdered(IntConsumer action) {
        this.intStream.forEachOrdered(action);
    }

    public final Stream mapToObj(IntFunction mapper) {
        return this.intStream.mapToObj(mapper);
    }

    public final int reduce(int i, IntBinaryOperator operator) {
        return this.intStream.reduce(i, operator);
    }

    public final boolean allMatch(IntPredicate predicate) {
        return this.intStream.allMatch(predicate);
    }

    public final IntStream flatMap(IntFunction mapper) {
        return wrap(this.intStream.flatMap(mapper));
    }

    public final void forEach(IntConsumer action) {
        this.intStream.forEach(action);
    }

    public final boolean noneMatch(IntPredicate predicate) {
        return this.intStream.noneMatch(predicate);
    }

    public final IntStream filter(IntPredicate predicate) {
        return wrap(this.intStream.filter(predicate));
    }

    public final OptionalInt reduce(IntBinaryOperator operator) {
        return this.intStream.reduce(operator);
    }

    public final IntStream peek(IntConsumer action) {
        return wrap(this.intStream.peek(action));
    }

    /**
     * The int-to-double and int-to-long widenings are exact. Every int value fits in both target
     * types.
     */
    public final DoubleStream asDoubleStream() {
        return DoubleStreamAdapter.wrap(this.intStream.asDoubleStream());
    }

    public final LongStream asLongStream() {
        return LongStreamAdapter.wrap(this.intStream.asLongStream());
    }

    /**
     * The average is a double even for int input, for example 1 and 2 give 1.5.
     */
    public final OptionalDouble average() {
        return this.intStream.average();
    }

    public final boolean anyMatch(IntPredicate predicate) {
        return this.intStream.anyMatch(predicate);
    }

    public final Stream boxed() {
        return this.intStream.boxed();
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

    public final Object collect(Supplier supplier, ObjIntConsumer accumulator, BiConsumer combiner) {
        // The supplier is unwrapped or wrapped by SupplierWrapper.
        return this.intStream.collect(SupplierWrapper.wrap(supplier), accumulator, combiner);
    }

    public final LongStream mapToLong(IntToLongFunction mapper) {
        return LongStreamAdapter.wrap(this.intStream.mapToLong(mapper));
    }

    public final boolean isParallel() {
        return this.intStream.isParallel();
    }

    public final PrimitiveIterator.OfInt iterator() {
        return this.intStream.iterator();
    }

    /**
     * The count is not checked here. The platform stream throws IllegalArgumentException for
     * negatives, and skip behaves the same way.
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
     * onClose and unordered re-wrap the platform result like the other chaining calls.
     */
    public final IntStream onClose(Runnable runnable) {
        return wrap(this.intStream.onClose(runnable));
    }

    public final IntStream parallel() {
        return wrap(this.intStream.parallel());
    }

    public final IntStream sequential() {
        return wrap(this.intStream.sequential());
    }

    public final IntStream skip(long j) {
        return wrap(this.intStream.skip(j));
    }

    public final IntStream sorted() {
        return wrap(this.intStream.sorted());
    }

    /**
     * The spliterator keeps the int specialisation.
     */
    public final Spliterator.OfInt spliterator() {
        return this.intStream.spliterator();
    }

    /**
     * The platform int sum wraps on overflow without error, for example Integer.MAX_VALUE plus 1
     * gives Integer.MIN_VALUE.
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
        return wrap(this.intStream.map(operator));
    }
}
