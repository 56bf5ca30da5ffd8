/*
 * Colour and values text size default to 0 here, not the library's blue and 10.
 */
package unnamed;

/**
 * Stand-in for the chart library's series renderer (stubs/, see README): it keeps the colour, the
 * values flag and the values' text size, which ChartView draws with.
 */
public class XYSeriesRenderer {

    int color;
    boolean valuesShown;
    float valuesTextSize;

    /** Point style: not drawn by the stand-in. */
    public void setPointStyle(PointStyle pointStyle) {
    }

    /** Filled points: not drawn by the stand-in. */
    public void setFillPoints(boolean fillPoints) {
    }

    /** Whether the point values are drawn. */
    public void setDisplayChartValues(boolean showValues) {
        valuesShown = showValues;
    }

    /** Text size of the point values. */
    public void setChartValuesTextSize(float textSize) {
        valuesTextSize = textSize;
    }

    /** Line colour. */
    public void setColor(int color) {
        this.color = color;
    }
}
