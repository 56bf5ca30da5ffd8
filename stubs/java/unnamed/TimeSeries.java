/*
 * The library sorts points by x; this class keeps insertion order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the chart library's time series (stubs/, see README): a title and its points in the
 * order they were added.
 */
public class TimeSeries {

    final String title;
    final List<Date> dates = new ArrayList<>();
    final List<Double> values = new ArrayList<>();

    public TimeSeries(String title) {
        this.title = title;
    }

    /** Adds a point. */
    public void add(Date date, double value) {
        dates.add(date);
        values.add(value);
    }
}
