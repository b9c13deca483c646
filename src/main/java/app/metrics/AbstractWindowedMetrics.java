/*
 * Accumulates values per category into consecutive time windows measured on
 * SystemClock.uptimeMillis. Each category keeps a deque of Metrics, and only the last window
 * receives new values. When the current time reaches that window's end, addValue appends a fresh
 * window of windowLength produced by the subclass's createMetrics; earlier windows stay in the
 * deque.
 */
package app.metrics;

import android.os.SystemClock;

import com.mapbox.android.core.metrics.Metrics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public abstract class AbstractWindowedMetrics {
    public long windowLength;
    /**
     * Must be assigned before addValue is called; nothing in this class creates the map.
     */
    public Map<String, Deque<Metrics>> windows;

    public abstract Metrics createMetrics(long start, long end);

    public void addValue(String category, long value) {
        long now = SystemClock.uptimeMillis();
        Metrics metrics;
        synchronized (this) {
            // Lookup and window rollover happen under the lock on this, so two threads cannot both
            // append a new window for the same category. A null category throws here from trim().
            Deque<Metrics> window = getOrCreateWindow(category.trim());
            // Example with windowLength 1000: a first value at 5000 opens [5000, 6000], and a
            // value at 5999 joins it. A value at 6000 opens [6000, 7000], and one at 9000 opens
            // [9000, 10000] with no empty windows in between.
            if (now >= window.getLast().getEnd()) {
                // Generate a new window for this category
                long end = now + this.windowLength;
                window.add(createMetrics(now, end));
            }
            metrics = window.getLast();
        }
        // The add runs outside the lock, so the Metrics implementation must tolerate concurrent
        // add calls, as TimeWindowMetrics does with an AtomicLong.
        metrics.add(value);
    }

    /**
     * addValue calls this while holding the lock on this. The ArrayDeque it creates is not
     * thread-safe, so other callers need the same lock.
     */
    public final Deque<Metrics> getOrCreateWindow(String category) {
        Deque<Metrics> window = this.windows.get(category);
        if (window == null) {
            window = new ArrayDeque<>();
            this.windows.put(category, window);
        }

        // An empty deque gets a first window starting now, so getLast() in addValue always finds
        // an element.
        if (window.isEmpty()) {
            long now = SystemClock.uptimeMillis();
            long end = now + this.windowLength;
            Metrics metrics = createMetrics(now, end);
            window.add(metrics);
        }
        return window;
    }

}
