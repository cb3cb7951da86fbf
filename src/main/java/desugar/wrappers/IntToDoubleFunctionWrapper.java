package desugar.wrappers;

import java.util.function.IntToDoubleFunction;

/** An IntToDoubleFunction handed over as the platform function it wraps. */
public class IntToDoubleFunctionWrapper {
    IntToDoubleFunction wrapped;
}
