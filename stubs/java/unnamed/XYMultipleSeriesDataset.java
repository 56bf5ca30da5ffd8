/*
 * Takes only TimeSeries, while the library's dataset takes any XY series.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's dataset (stubs/, see README): the series that are drawn.
 */
public class XYMultipleSeriesDataset {

    final List<TimeSeries> series = new ArrayList<>();

    /** The number of series. */
    public int getSeriesCount() {
        return series.size();
    }

    /** Removes the series at the index. */
    public void removeSeries(int index) {
        series.remove(index);
    }

    /** Adds a series. */
    public void addSeries(TimeSeries timeSeries) {
        series.add(timeSeries);
    }
}
