package desugar.wrappers;

import java.util.stream.LongStream;

/** The reverse of LongStreamAdapter: a stream that LongStreamAdapter.wrap unwraps. */
public class ReverseLongStreamAdapter {
    LongStream longStream;
}
