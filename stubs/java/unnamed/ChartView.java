/*
 * Draws no axes, labels, grid, legend or point markers and handles no touches, while the library's
 * view draws those and supports pan and zoom.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the chart library's chart view (stubs/, see README). It draws each series of the
 * dataset as a line over the renderer's x and y ranges, in its series renderer's colour, and the
 * point values where that renderer shows them.
 */
public class ChartView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Redraws the chart. */
    public void repaint() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dataset.series.size(); i++) {
            TimeSeries series = dataset.series.get(i);
            XYSeriesRenderer seriesRenderer = renderer.renderers.get(i);
            paint.setColor(seriesRenderer.color);
            paint.setTextSize(seriesRenderer.valuesTextSize);
            float lastX = 0;
            float lastY = 0;
            for (int p = 0; p < series.values.size(); p++) {
                float x = (float) ((series.dates.get(p).getTime() - renderer.xMin) / (renderer.xMax - renderer.xMin) * getWidth());
                float y = (float) (getHeight() - (series.values.get(p) - renderer.yMin) / (renderer.yMax - renderer.yMin) * getHeight());
                if (p > 0)
                    canvas.drawLine(lastX, lastY, x, y, paint);
                if (seriesRenderer.valuesShown)
                    canvas.drawText(String.valueOf(series.values.get(p)), x, y, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
