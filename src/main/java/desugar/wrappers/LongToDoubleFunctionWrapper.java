package desugar.wrappers;

import java.util.function.LongToDoubleFunction;

/** A LongToDoubleFunction handed over as the platform function it wraps. */
public class LongToDoubleFunctionWrapper {
    LongToDoubleFunction wrapped;
}
