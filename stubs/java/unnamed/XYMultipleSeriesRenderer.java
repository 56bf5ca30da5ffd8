/*
 * Unset axis limits stay 0 here, whereas the library derives unset limits from the series data.
 */
package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's chart renderer (stubs/, see README). It keeps what ChartView
 * draws with: the x and y ranges and the series renderers. The other settings are styling that the
 * stand-in does not draw, so they are not kept.
 */
public class XYMultipleSeriesRenderer {

    double xMin;
    double xMax;
    double yMin;
    double yMax;
    final List<XYSeriesRenderer> renderers = new ArrayList<>();

    /** Adds a series renderer; index i draws series i of the dataset. */
    public void addSeriesRenderer(XYSeriesRenderer seriesRenderer) {
        renderers.add(seriesRenderer);
    }

    /** Removes every series renderer. */
    public void removeAllRenderers() {
        renderers.clear();
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setBackgroundColor(int color) {
    }

    public void setMargins(int[] margins) {
    }

    public void setMarginsColor(int color) {
    }

    public void setApplyBackgroundColor(boolean apply) {
    }

    public void setGridColor(int color) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPointSize(float size) {
    }

    public void setAxesColor(int color) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setXLabels(int labels) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setXLabelsAngle(float angle) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setXTitle(String title) {
    }

    public void setYLabels(int labels) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setYTitle(String title) {
    }

    public void setLabelsColor(int color) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLegendHeight(int height) {
    }

    public void setLegendTextSize(float size) {
    }
}
