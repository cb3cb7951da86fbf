package desugar.wrappers;

import java.util.function.IntPredicate;

/** Hands a IntPredicate over unchanged: the desugared type is the platform type. */
public final class IntPredicateWrapper {
    public static IntPredicate wrap(IntPredicate predicate) {
        return predicate;
    }
}
