package desugar.wrappers;

import java.util.stream.Stream;

/** Hands a Stream over unchanged: the desugared type is the platform type. */
public final class StreamAdapter {
    public static Stream wrap(Stream stream) {
        return stream;
    }
}
