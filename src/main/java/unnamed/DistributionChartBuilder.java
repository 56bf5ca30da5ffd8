package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.becomputer06.adt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Class that manages a graphical view (chart / graph) of the distribution of Android versions over time.
 */
public class DistributionChartBuilder {
	private final XYMultipleSeriesDataset dataset;	
	private final XYMultipleSeriesRenderer renderer;
	
	private ChartView chartView;
	/**
	 * series and seriesRenderers are parallel lists. Callers must pair every addSeries with one
	 * addRenderer, in the same order, so index i names the same version in both.
	 */
	private final List<TimeSeries> series = new ArrayList<>();
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
	private boolean valuesVisible;

	/** Creates the chart dataset and configures its renderer. */
	public DistributionChartBuilder(DisplayMetrics displayMetrics) {
		this.dataset = new XYMultipleSeriesDataset();
		this.renderer = new XYMultipleSeriesRenderer();
		
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMargins(new int[] {
			(int) DevUtils.dipToPx(displayMetrics, 10),	// top
			(int) DevUtils.dipToPx(displayMetrics, 25),	// left
			(int) DevUtils.dipToPx(displayMetrics, 35),	// bottom
			(int) DevUtils.dipToPx(displayMetrics, 5)	// right
		});
		renderer.setMarginsColor(Color.WHITE);
		renderer.setApplyBackgroundColor(true);
		renderer.setGridColor(Color.LTGRAY);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		renderer.setPointSize(DevUtils.dipToPx(displayMetrics, 3));
		renderer.setAxesColor(Color.BLACK);
		renderer.setAxisTitleTextSize(DevUtils.dipToPx(displayMetrics, 10));
		renderer.setXAxisMin(VersionDataset.getFirstDate().getTimeInMillis());
		renderer.setXAxisMax(VersionDataset.getLatestDate().getTimeInMillis());

		// Half as many labels as measurements, rounded up
		int measurementCount = VersionDataset.getCount();
		// For example, 7 measurements give 4 and 8 measurements give 4.
		renderer.setXLabels(measurementCount % 2 == 0 ? measurementCount / 2 : measurementCount / 2 + 1);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsAngle(315f);
		renderer.setXLabelsColor(Color.RED);
		renderer.setXTitle("Month");
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(100d);
		renderer.setYLabels(21);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsColor(0, Color.RED);
        renderer.setYTitle("Distribution in Percentage");
		renderer.setLabelsColor(Color.BLACK);
		renderer.setLabelsTextSize(DevUtils.dipToPx(displayMetrics, 10));
		renderer.setLegendHeight((int) DevUtils.dipToPx(displayMetrics, 60));
		renderer.setLegendTextSize(DevUtils.dipToPx(displayMetrics, 10));
	}

	/** Returns an Android view (ChartView) for the chart. */
	public ChartView buildView(Context context) {
		// The view is kept so setSeriesSelection can refresh it. Until this runs, selection
		// changes only touch dataset and renderer.
		return chartView = ChartFactory.getTimeChartView(context, dataset, renderer, "MMM yy");
	}

	/** Adds a data series labelled with the given number. */	
	public void addLabel(int codenameIndex) {
		// The label is the decimal text of the index, for example "3".
		addSeries(String.valueOf(codenameIndex));
	}
	
	/** Adds a data point to the given series. Use "null" for a missing data point. */
	public void addValue(int index, Calendar calendar, Double value) {
		// Null values add no point, so a series may hold fewer points than there are measurements.
		if(value != null) {
			Calendar first = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1,0,0,0);
			first.set(Calendar.MILLISECOND, 0);

			// The point uses the measurement's own time, not the start of its month.
			series.get(index).add(calendar.getTime(), value);
		}
	}
	
	/** Adds a renderer with the color of the given version. */
	public void addRenderer(Context context, AndroidVersion2 codename) {
		XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
		seriesRenderer.setPointStyle(PointStyle.CIRCLE);
		seriesRenderer.setFillPoints(true);
		seriesRenderer.setDisplayChartValues(true);
		seriesRenderer.setChartValuesTextSize(DevUtils.dipToPx(context.getResources().getDisplayMetrics(), 10));

		int colorResource;

		// Versions without a case here are drawn in R.color.black.
		switch (codename) {
			case Api3: colorResource = R.color.api_level_3; break;
			case Api4: colorResource = R.color.api_level_4; break;
			case Api7: colorResource = R.color.api_level_7; break;
			case Api8: colorResource = R.color.api_level_8; break;
			case Api9: colorResource = R.color.api_level_9; break;
			case Api10: colorResource = R.color.api_level_10; break;
			case Api11: colorResource = R.color.api_level_11; break;
			case Api12: colorResource = R.color.api_level_12; break;
			case Api13: colorResource = R.color.api_level_13; break;
			case Api14: colorResource = R.color.api_level_14; break;
			case Api15: colorResource = R.color.api_level_15; break;
			case Api16: colorResource = R.color.api_level_16; break;
			case Api17: colorResource = R.color.api_level_17; break;
			case Api18: colorResource = R.color.api_level_18; break;
			case Api19: colorResource = R.color.api_level_19; break;
			case Api21: colorResource = R.color.api_level_21; break;
			case Api22: colorResource = R.color.api_level_22; break;
			case Api23: colorResource = R.color.api_level_23; break;
			case Api24: colorResource = R.color.api_level_24; break;
			default: colorResource = R.color.black; break;
		}

		seriesRenderer.setColor(ContextCompat.getColor(context, colorResource));
		seriesRenderers.add(seriesRenderer);
	}

	/** Adds a data series with the given legend label. */
	void addSeries(String codename) {
		series.add(new TimeSeries(codename));
	}

	/**
	 * Reapplies a new selection while keeping the last values-visible flag.
	 */
	public void refresh(boolean[] selectedItems) {
		setSeriesSelection(selectedItems, valuesVisible);
	}
	
	/** Update chart to only show the selected series, and show or hide the point values. */
	public void setSeriesSelection(boolean[] selectedItems, boolean showValues) {
		this.valuesVisible = showValues;
		renderer.removeAllRenderers();
		
		// Remove the old series
		while (dataset.getSeriesCount() != 0)
			dataset.removeSeries(0);

		// Apply all the selected series
		for (int i = 0; i < selectedItems.length; i++) {
			if (selectedItems[i]) {
				dataset.addSeries(series.get(i));
				// Only selected renderers get the new flag. Others receive it the next time they
				// are selected.
				this.seriesRenderers.get(i).setDisplayChartValues(showValues);
				renderer.addSeriesRenderer(this.seriesRenderers.get(i));
			}
		}
		
		// Refresh the chart view
		if (chartView != null)
			chartView.repaint();
	}

	public boolean getValuesVisible() {
		return valuesVisible;
	}
}
