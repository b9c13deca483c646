package com.mapbox.android.core.metrics;

/** Stand-in for Mapbox core's metrics window (library not served): a value summed over [start, end]. */
public interface Metrics {
    void add(long value);

    long getStart();

    long getEnd();

    long getValue();
}
