/*
 * Unlike the library, mismatched series and renderer counts pass here.
 */
package unnamed;

import android.content.Context;

/**
 * Stand-in for the chart library's view factory (stubs/, see README).
 */
public class ChartFactory {

    /** A time chart of the dataset. The stand-in draws no axis labels, so the date format is unused. */
    public static ChartView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String dateFormat) {
        return new ChartView(context, dataset, renderer);
    }
}
