package unnamed;

/**
 * Stand-in for the chart library's series renderer (stubs/, see README): it keeps the colour, the
 * values flag and the values' text size, which ChartView draws with.
 */
public class atr {

    int color;
    boolean valuesShown;
    float valuesTextSize;

    /** Point style: not drawn by the stand-in. */
    public void a(atd pointStyle) {
    }

    /** Filled points: not drawn by the stand-in. */
    public void a(boolean fillPoints) {
    }

    /** Whether the point values are drawn. */
    public void b(boolean showValues) {
        valuesShown = showValues;
    }

    /** Text size of the point values. */
    public void a(float textSize) {
        valuesTextSize = textSize;
    }

    /** Line colour. */
    public void a(int color) {
        this.color = color;
    }
}
