package desugar.wrappers;

import java.util.stream.IntStream;

/** The reverse of IntStreamAdapter: a stream that IntStreamAdapter.wrap unwraps. */
public class ReverseIntStreamAdapter {
    IntStream intStream;
}
