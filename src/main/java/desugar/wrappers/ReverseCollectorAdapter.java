package desugar.wrappers;

import java.util.stream.Collector;

/** The reverse of CollectorAdapter: a collector that CollectorAdapter.wrap unwraps. */
public class ReverseCollectorAdapter {
    Collector collector;
}
