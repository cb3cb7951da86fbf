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

/** Forwards every call of a java.util.stream.DoubleStream to the wrapped stream. */
public final class DoubleStreamAdapter implements DoubleStream {
    /**
     * The platform stream behind every call. Stream-shaped results are re-wrapped, and primitive
     * and array results pass through unchanged.
     */
    final DoubleStream doubleStream;

    /**
     * The argument is passed straight to the platform. A null argument reaches the platform as
     * null, so its own null check applies.
     */
    public final IntStream mapToInt(java.util.function.DoubleToIntFunction doubleToIntFunction) {
        return IntStreamAdapter.wrap(this.doubleStream.mapToInt(doubleToIntFunction));
    }

    public final DoubleSummaryStatistics summaryStatistics() {
        return this.doubleStream.summaryStatistics();
    }

    private DoubleStreamAdapter(DoubleStream doubleStream) {
        this.doubleStream = doubleStream;
    }

    /**
     * Null stays null. A DoubleStreamAdapter yields its inner stream instead of gaining a
     * second layer.
     */
    public static DoubleStream wrap(DoubleStream doubleStream) {
        if (doubleStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (doubleStream instanceof DoubleStreamAdapter) {
            return ((DoubleStreamAdapter) doubleStream).doubleStream;
        }
        return new DoubleStreamAdapter(doubleStream);
    }

    public final OptionalDouble reduce(DoubleBinaryOperator operator) {
        return this.doubleStream.reduce(operator);
    }

    /**
     * SupplierWrapper.wrap unwraps a SupplierWrapper, so a supplier that was wrapped before
     * reaches the platform without extra layers.
     */
    public final Object collect(Supplier supplier, ObjDoubleConsumer accumulator, BiConsumer combiner) {
        return this.doubleStream.collect(SupplierWrapper.wrap(supplier), accumulator, combiner);
    }

    public final double reduce(double d, DoubleBinaryOperator operator) {
        return this.doubleStream.reduce(d, operator);
    }

    public final DoubleStream map(DoubleUnaryOperator operator) {
        return wrap(this.doubleStream.map(operator));
    }

    public final Stream mapToObj(DoubleFunction mapper) {
        return this.doubleStream.mapToObj(mapper);
    }

    public final boolean noneMatch(DoublePredicate predicate) {
        return this.doubleStream.noneMatch(predicate);
    }

    public final boolean allMatch(DoublePredicate predicate) {
        return this.doubleStream.allMatch(predicate);
    }

    public final boolean anyMatch(DoublePredicate predicate) {
        return this.doubleStream.anyMatch(predicate);
    }

    public final OptionalDouble average() {
        return this.doubleStream.average();
    }

    public final Stream boxed() {
        return this.doubleStream.boxed();
    }

    public final void close() {
        this.doubleStream.close();
    }

    public final long count() {
        return this.doubleStream.count();
    }

    public final DoubleStream peek(DoubleConsumer action) {
        return wrap(this.doubleStream.peek(action));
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
        this.doubleStream.forEachOrdered(action);
    }

    public final boolean isParallel() {
        return this.doubleStream.isParallel();
    }

    public final PrimitiveIterator.OfDouble iterator() {
        return this.doubleStream.iterator();
    }

    public final void forEach(DoubleConsumer action) {
        this.doubleStream.forEach(action);
    }

    /**
     * The count passes through unchanged. A negative value is rejected by the platform stream with
     * IllegalArgumentException, and skip behaves the same way.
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
     * The result is re-wrapped like the other chaining calls. unordered returns the same way.
     */
    public final DoubleStream onClose(Runnable runnable) {
        return wrap(this.doubleStream.onClose(runnable));
    }

    public final DoubleStream parallel() {
        return wrap(this.doubleStream.parallel());
    }

    public final DoubleStream filter(DoublePredicate predicate) {
        return wrap(this.doubleStream.filter(predicate));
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
     * The spliterator keeps the double-specialised type.
     */
    public final Spliterator.OfDouble spliterator() {
        return this.doubleStream.spliterator();
    }

    public final double sum() {
        return this.doubleStream.sum();
    }

    public final DoubleStream flatMap(DoubleFunction mapper) {
        return wrap(this.doubleStream.flatMap(mapper));
    }

    /**
     * The platform array is returned as is, since double values need no conversion.
     */
    public final double[] toArray() {
        return this.doubleStream.toArray();
    }

    public final LongStream mapToLong(DoubleToLongFunction mapper) {
        return LongStreamAdapter.wrap(this.doubleStream.mapToLong(mapper));
    }

    public final DoubleStream unordered() {
        return wrap(this.doubleStream.unordered());
    }
}
