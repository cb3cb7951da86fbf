package desugar.wrappers;

import j$.util.LongSummaryStatistics;
import j$.util.OptionalDouble;
import j$.util.OptionalLong;
import j$.util.PrimitiveIterator;
import j$.util.Spliterator;
import j$.util.function.BiConsumer;
import j$.util.function.LongBinaryOperator;
import j$.util.function.LongConsumer;
import j$.util.function.LongFunction;
import j$.util.function.LongPredicate;
import j$.util.function.LongUnaryOperator;
import j$.util.function.ObjLongConsumer;
import j$.util.function.Supplier;
import j$.util.stream.BaseStream;
import j$.util.stream.DoubleStream;
import j$.util.stream.IntStream;
import j$.util.stream.Stream;

import java.util.Iterator;
import java.util.stream.LongStream;

/** Exposes a java.util.stream.LongStream through the desugared j$ LongStream interface. */
public final class LongStreamAdapter implements j$.util.stream.LongStream {
    final LongStream longStream;

    /**
     * The wrapped field of the wrapper goes straight to the platform. A null mapper reaches it as
     * null, and the platform's null check then fails.
     */
    public final DoubleStream mapToDouble(LongToDoubleFunctionWrapper mapper) {
        return DoubleStreamAdapter.wrap(this.longStream.mapToDouble(mapper == null ? null : mapper.wrapped));
    }

    // The platform statistics object cannot be turned into the desugared type.
    public final LongSummaryStatistics summaryStatistics() {
        // summaryStatistics still executes on the platform, consuming the stream, before the
        // Error. The stream cannot be used again after this method.
        this.longStream.summaryStatistics();
        throw new Error("Java 8+ API desugaring (library desugaring) cannot convert from java.util.LongSummaryStatistics");
    }

    /**
     * As with mapToDouble, the wrapper is unwrapped rather than adapted a second time.
     */
    public final IntStream mapToInt(LongToIntFunctionWrapper mapper) {
        return IntStreamAdapter.wrap(this.longStream.mapToInt(mapper == null ? null : mapper.wrapped));
    }

    private LongStreamAdapter(LongStream longStream) {
        this.longStream = longStream;
    }

    /**
     * Null stays null. A ReverseLongStreamAdapter is unwrapped instead of nested.
     */
    public static j$.util.stream.LongStream wrap(LongStream longStream) {
        if (longStream == null) {
            return null;
        }
        // Unwrap an existing adapter instead of wrapping it a second time.
        if (longStream instanceof ReverseLongStreamAdapter) {
            return ((ReverseLongStreamAdapter) longStream).longStream;
        }
        return new LongStreamAdapter(longStream);
    }

    public final Stream M(LongFunction mapper) {
        return StreamAdapter.wrap(this.longStream.mapToObj(LongObjMapperAdapter.wrap(mapper)));
    }

    public final void V(LongConsumer action) {
        this.longStream.forEachOrdered(LongConsumerAdapter.wrap(action));
    }

    public final boolean Y(LongPredicate predicate) {
        return this.longStream.anyMatch(LongPredicateWrapper.wrap(predicate));
    }

    public final Object collect(Supplier supplier, ObjLongConsumer accumulator, BiConsumer combiner) {
        // The supplier passes through SupplierWrapper, which unwraps a SupplierToJ8Adapter rather
        // than stacking another layer.
        return this.longStream.collect(SupplierWrapper.wrap(supplier), LongObjConsumerAdapter.wrap(accumulator), ConsumerAdapter.wrap(combiner));
    }

    /**
     * Conversion to double can round large values, for example 2^53 + 1 becomes 2^53.
     */
    public final DoubleStream asDoubleStream() {
        return DoubleStreamAdapter.wrap(this.longStream.asDoubleStream());
    }

    public final OptionalDouble average() {
        return j$.time.a_2.s(this.longStream.average());
    }

    public final Stream boxed() {
        return StreamAdapter.wrap(this.longStream.boxed());
    }

    public final boolean c(LongPredicate predicate) {
        return this.longStream.noneMatch(LongPredicateWrapper.wrap(predicate));
    }

    public final boolean c0(LongPredicate predicate) {
        return this.longStream.allMatch(LongPredicateWrapper.wrap(predicate));
    }

    public final void close() {
        this.longStream.close();
    }

    public final long count() {
        return this.longStream.count();
    }

    public final j$.util.stream.LongStream d0(LongPredicate predicate) {
        return wrap(this.longStream.filter(LongPredicateWrapper.wrap(predicate)));
    }

    public final j$.util.stream.LongStream distinct() {
        return wrap(this.longStream.distinct());
    }

    public final void f(LongConsumer action) {
        this.longStream.forEach(LongConsumerAdapter.wrap(action));
    }

    public final OptionalLong findAny() {
        return j$.time.a_2.u(this.longStream.findAny());
    }

    public final OptionalLong findFirst() {
        return j$.time.a_2.u(this.longStream.findFirst());
    }

    public final OptionalLong reduce(LongBinaryOperator operator) {
        return j$.time.a_2.u(this.longStream.reduce(LongBinaryOperatorAdapter.wrap(operator)));
    }

    public final boolean isParallel() {
        return this.longStream.isParallel();
    }

    public final PrimitiveIterator.OfLong iterator() {
        return LongIteratorAdapter.wrap(this.longStream.iterator());
    }

    /**
     * This generic iterator comes from the platform BaseStream view. Taking it after iterator() or
     * any other terminal call makes the platform throw IllegalStateException.
     */
    public final Iterator iterator_2() {
        return ((java.util.stream.BaseStream) this.longStream).iterator();
    }

    /**
     * A negative count is rejected by the platform with IllegalArgumentException, and skip behaves
     * the same way.
     */
    public final j$.util.stream.LongStream limit(long j) {
        return wrap(this.longStream.limit(j));
    }

    public final OptionalLong max() {
        return j$.time.a_2.u(this.longStream.max());
    }

    public final OptionalLong min() {
        return j$.time.a_2.u(this.longStream.min());
    }

    /**
     * onClose and unordered are typed as the plain j$ BaseStream via BaseStreamAdapter, not as a
     * j$ LongStream.
     */
    public final BaseStream onClose(Runnable runnable) {
        return BaseStreamAdapter.wrap(this.longStream.onClose(runnable));
    }

    public final j$.util.stream.LongStream p(LongConsumer action) {
        return wrap(this.longStream.peek(LongConsumerAdapter.wrap(action)));
    }

    public final j$.util.stream.LongStream parallel() {
        return wrap(this.longStream.parallel());
    }

    /**
     * parallel_2 and sequential_2 meet the BaseStream signature. parallel and sequential meet the
     * LongStream one, and each pair shares the platform call.
     */
    public final BaseStream parallel_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.longStream).parallel());
    }

    public final j$.util.stream.LongStream q(LongFunction mapper) {
        return wrap(this.longStream.flatMap(LongObjMapperAdapter.wrap(mapper)));
    }

    public final j$.util.stream.LongStream sequential() {
        return wrap(this.longStream.sequential());
    }

    public final BaseStream sequential_2() {
        return BaseStreamAdapter.wrap(((java.util.stream.BaseStream) this.longStream).sequential());
    }

    public final j$.util.stream.LongStream skip(long j) {
        return wrap(this.longStream.skip(j));
    }

    public final j$.util.stream.LongStream sorted() {
        return wrap(this.longStream.sorted());
    }

    /**
     * spliterator_2 keeps the long specialisation. spliterator uses the generic BaseStream view.
     */
    public final Spliterator.OfLong spliterator_2() {
        return LongSpliteratorAdapter.wrap(this.longStream.spliterator());
    }

    public final Spliterator spliterator() {
        return SpliteratorAdapter.wrap(((java.util.stream.BaseStream) this.longStream).spliterator());
    }

    /**
     * The platform long sum wraps on overflow, for example Long.MAX_VALUE plus 1 gives
     * Long.MIN_VALUE.
     */
    public final long sum() {
        return this.longStream.sum();
    }

    /**
     * The array is returned directly, since long values need no conversion.
     */
    public final long[] toArray() {
        return this.longStream.toArray();
    }

    public final BaseStream unordered() {
        return BaseStreamAdapter.wrap(this.longStream.unordered());
    }

    public final j$.util.stream.LongStream map(LongUnaryOperator operator) {
        return wrap(this.longStream.map(LongUnaryAdapter.wrap(operator)));
    }

    public final long reduce(long j, LongBinaryOperator operator) {
        return this.longStream.reduce(j, LongBinaryOperatorAdapter.wrap(operator));
    }
}
