package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's dataset (stubs/, see README): the series that are drawn.
 */
public class atl {

    final List<atk> series = new ArrayList<>();

    /** The number of series. */
    public int a() {
        return series.size();
    }

    /** Removes the series at the index. */
    public void a(int index) {
        series.remove(index);
    }

    /** Adds a series. */
    public void a(atk timeSeries) {
        series.add(timeSeries);
    }
}
