package com.github.mikephil.charting.formatter;

/** Stand-in for MPAndroidChart's value-label formatter interface (library not served); no member is called. */
public interface IValueFormatter {
}
