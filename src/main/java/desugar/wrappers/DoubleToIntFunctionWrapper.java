package desugar.wrappers;

import java.util.function.DoubleToIntFunction;

/** A DoubleToIntFunction handed over as the platform function it wraps. */
public class DoubleToIntFunctionWrapper {
    DoubleToIntFunction wrapped;
}
