/*
 * Abstract base whose subclasses must format both chart axis labels and entry values.
 */
package app.chart.format;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

public abstract class ChartValueFormatter implements IAxisValueFormatter, IValueFormatter {
}
