package desugar.wrappers;

import java.util.function.LongPredicate;

/** Hands a LongPredicate over unchanged: the desugared type is the platform type. */
public final class LongPredicateWrapper {
    public static LongPredicate wrap(LongPredicate predicate) {
        return predicate;
    }
}
