/*
 * Implements the Metrics interface as a fixed time span with a running long total. Start and end
 * are fixed at construction, and add accumulates into an AtomicLong so concurrent callers do not
 * lose updates.
 */
package app.metrics;

import com.mapbox.android.core.metrics.Metrics;

import java.util.concurrent.atomic.AtomicLong;

public class TimeWindowMetrics implements Metrics {
    public final long end;
    public final long start;
    public final AtomicLong value;

    public TimeWindowMetrics(long start, long end) {
        // Set initial value
        this(start, end, 0L);
    }

    public TimeWindowMetrics(long start, long end, long initialvalue) {
        // Reversed bounds are swapped, so (10, 5) becomes start 5 and end 10. Equal bounds give a
        // zero-length span.
        if (start > end) {
            // Swap values
            this.start = end;
            this.end = start;
        } else {
            this.start = start;
            this.end = end;
        }

        this.value = new AtomicLong(initialvalue);
    }

    @Override
    public void add(long value) {
        // Overflow wraps around as with any long addition, and negative values lower the total.
        this.value.addAndGet(value);
    }

    @Override
    public long getStart() {
        return this.start;
    }

    @Override
    public long getEnd() {
        return this.end;
    }

    @Override
    public long getValue() {
        return this.value.get();
    }
}
