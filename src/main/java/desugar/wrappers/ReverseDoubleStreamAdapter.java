package desugar.wrappers;

import java.util.stream.DoubleStream;

/** The reverse of DoubleStreamAdapter: a stream that DoubleStreamAdapter.wrap unwraps. */
public class ReverseDoubleStreamAdapter {
    DoubleStream doubleStream;
}
