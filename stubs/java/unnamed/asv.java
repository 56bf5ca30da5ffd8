package unnamed;

import android.content.Context;

/**
 * Stand-in for the chart library's view factory (stubs/, see README).
 */
public class asv {

    /** A time chart of the dataset. The stand-in draws no axis labels, so the date format is unused. */
    public static ChartView a(Context context, atl dataset, atq renderer, String dateFormat) {
        return new ChartView(context, dataset, renderer);
    }
}
