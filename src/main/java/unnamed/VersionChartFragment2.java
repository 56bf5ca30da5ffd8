/*
 * Shows a time chart of Android version share, with one series for each AndroidVersion2 constant
 * in enum order. onCreateView builds the series and renderers, then applies the saved or default
 * selection. Menu items open a multi-choice dialog to pick series, toggle point labels, or ask
 * TabsActivity for fullscreen. selectedItems and the DistributionChartBuilder hold the shared
 * state, and onSaveInstanceState stores both for recreation.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.becomputer06.adt.R;

import java.math.BigDecimal;

public class VersionChartFragment2 extends BaseFragment {
	private String[] itemNames;
	/**
	 * Indexed by enum position, matching itemNames and the builder's series and renderers.
	 */
	boolean[] selectedItems;
	DistributionChartBuilder chartBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chart_options, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		chartBuilder = new DistributionChartBuilder(getResources().getDisplayMetrics());

		// The default has nineteen flags, ten hidden then nine shown. Its length sizes itemNames,
		// so it must have exactly one entry per AndroidVersion2 constant for the loop and
		// setSeriesSelection to stay in bounds.
		if (savedInstanceState == null)
			selectedItems = new boolean[] {false, false, false, false, false, false, false, false, false, false, true, true, true, true, true, true, true, true, true };
		else
			selectedItems = savedInstanceState.getBooleanArray("name_9");

		itemNames = new String[selectedItems.length];

		// Create a data series for each Android version that we want to graph
		int index = 0;
		FragmentActivity activity = getActivity();

		for (AndroidVersion2 version : AndroidVersion2.values()) {
			itemNames[index] = version.versionName;
			chartBuilder.addSeries(version.versionName);

			// Find the matching measurement record for each month
			for (MeasurementRecord measurement : VersionDataset.getVersions()) {
				// Each version uses its own value, not the summed value the codename chart uses. A
				// null value becomes a gap, since addValue skips nulls.
				BigDecimal sum = measurement.getValue(version);

				// Add the measurement to the chart
				chartBuilder.addValue(index, measurement.calendar, sum != null ? sum.doubleValue() : null);
			}

			// Renderers are added in the same order as the series, so setSeriesSelection can pair
			// them by index.
			chartBuilder.addRenderer(activity, version);
			index++;
		}

		// By default, show the chart values
		boolean showValues = savedInstanceState == null || savedInstanceState.getBoolean("name_8");
		chartBuilder.setSeriesSelection(selectedItems, showValues);
		return chartBuilder.buildView(activity);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.time_series) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(getString(R.string.version));
			// With no cancel path, the dialog is closed through OK, which applies the edits via
			// refresh.
			builder.setCancelable(false);
			DialogInterface.OnMultiChoiceClickListener listener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Writes straight into the shared array, so the change is already in place
					// when OK calls refresh.
					selectedItems[which] = isChecked;
				}
			};

			builder.setMultiChoiceItems(itemNames, selectedItems, listener);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					chartBuilder.refresh(selectedItems);
				}
			});

			builder.show();
			return true;
		} else if (item.getItemId() == R.id.show_chart_values) {
			chartBuilder.setSeriesSelection(selectedItems, true);
			// Rebuilding the menu lets onPrepareOptionsMenu show the opposite toggle.
			ActivityCompat.invalidateOptionsMenu(getActivity());
			return true;
		} else if (item.getItemId() == R.id.hide_chart_values) {
			chartBuilder.setSeriesSelection(selectedItems, false);
			ActivityCompat.invalidateOptionsMenu(getActivity());
			return true;
		} else if (item.getItemId() == R.id.showFullScreen) {
			TabsActivity tabsActivity = getActivityAs(TabsActivity.class);

			// When no TabsActivity is returned, the item is still reported as handled.
			if (tabsActivity != null)
				tabsActivity.enterFullscreen();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.time_series).setTitle(R.string.version);

		if (chartBuilder.getValuesVisible()) {
			menu.findItem(R.id.show_chart_values).setVisible(false);
			menu.findItem(R.id.hide_chart_values).setVisible(true);
		} else {
			menu.findItem(R.id.show_chart_values).setVisible(true);
			menu.findItem(R.id.hide_chart_values).setVisible(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The selection key differs from the codename chart's, so each fragment restores its own
		// array.
		outState.putBoolean("name_8", chartBuilder.getValuesVisible());
		outState.putBooleanArray("name_9", selectedItems);
	}
}
