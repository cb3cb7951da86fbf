package desugar.wrappers;

import java.util.function.LongToIntFunction;

/** A LongToIntFunction handed over as the platform function it wraps. */
public class LongToIntFunctionWrapper {
    LongToIntFunction wrapped;
}
