package desugar.wrappers;

import java.util.function.DoublePredicate;

/** Hands a DoublePredicate over unchanged: the desugared type is the platform type. */
public final class IntPredicateAdapter {
    public static DoublePredicate wrap(DoublePredicate predicate) {
        return predicate;
    }
}
