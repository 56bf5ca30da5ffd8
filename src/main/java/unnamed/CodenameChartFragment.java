/*
 * Shows a time chart of Android version share by codename, with one series for each entry in a
 * fixed list of twelve versions. onCreateView builds a DistributionChartBuilder, fills its series
 * and renderers in list order, then applies the selection. The options menu later changes which
 * series are shown and whether point values are drawn. Selection and value visibility are shared
 * through selectedItems and the builder, and both are saved in the instance state so a recreated
 * view restores them.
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

public class CodenameChartFragment extends BaseFragment {
	private String[] itemNames;
	/**
	 * One flag per codename, in the same order as the version list, itemNames, and the builder's
	 * series and renderers.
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

		// The default shows the last six of the twelve codenames. A restored array must still hold
		// twelve entries, because its length sizes itemNames and the loop below writes twelve
		// positions.
		if (savedInstanceState == null)
			selectedItems = new boolean[] { false, false, false, false, false, false, true, true, true, true, true, true };
		else
			selectedItems = savedInstanceState.getBooleanArray("name_2");

		itemNames = new String[selectedItems.length];

		// Create a data series for each Android codename that we want to graph
		int index = 0;
		FragmentActivity activity = getActivity();

		for (AndroidVersion2 version : new AndroidVersion2[] {
				AndroidVersion2.Api3,
				AndroidVersion2.Api4,
				AndroidVersion2.Api7,
				AndroidVersion2.Api8,
				AndroidVersion2.Api9,
				AndroidVersion2.Api11,
				AndroidVersion2.Api14,
				AndroidVersion2.Api16,
				AndroidVersion2.Api19,
				AndroidVersion2.Api21,
				AndroidVersion2.Api23,
				AndroidVersion2.Api24
		}) {
			itemNames[index] = version.codename;
			chartBuilder.addSeries(version.codename);

			// Find the measurement record for each month
			for (MeasurementRecord measurement : VersionDataset.getVersions()) {
				// A null result is passed on as a null point, which addValue skips, so months
				// without data leave gaps rather than zeros.
				BigDecimal sum = measurement.getSummedValue(version);

				// Add the measurement to the chart
				chartBuilder.addValue(index, measurement.calendar, sum != null ? sum.doubleValue() : null);
			}

			// Renderers must be added in the same order as the series, because setSeriesSelection
			// pairs them by index.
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

			builder.setTitle(getString(R.string.codename));
			// The dialog is not cancelable, so it closes through OK, which redraws the chart with
			// the edited selection.
			builder.setCancelable(false);
			// Checkbox changes write straight into selectedItems, the same array passed to
			// setMultiChoiceItems, so the dialog opens showing the current selection.
			DialogInterface.OnMultiChoiceClickListener listener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					selectedItems[which] = isChecked;
				}
			};

			builder.setMultiChoiceItems(itemNames, selectedItems, listener);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// refresh reapplies the selection but keeps the current show/hide-values
					// setting.
					chartBuilder.refresh(selectedItems);
				}
			});

			builder.show();
			return true;
		} else if (item.getItemId() == R.id.show_chart_values) {
			chartBuilder.setSeriesSelection(selectedItems, true);
			// Rebuilding the menu lets onPrepareOptionsMenu swap the Show and Hide items.
			ActivityCompat.invalidateOptionsMenu(getActivity());
			return true;
		} else if (item.getItemId() == R.id.hide_chart_values) {
			chartBuilder.setSeriesSelection(selectedItems, false);
			ActivityCompat.invalidateOptionsMenu(getActivity());
			return true;
		} else if (item.getItemId() == R.id.showFullScreen) {
			TabsActivity tabsActivity = getActivityAs(TabsActivity.class);

			if (tabsActivity != null)
				tabsActivity.enterFullscreen();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.time_series).setTitle(R.string.codename);

		// Only the toggle item that flips the current state is visible.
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
		// This values key is the same one VersionChartFragment2 uses; the selection key differs.
		outState.putBoolean("name_8", chartBuilder.getValuesVisible());
		outState.putBooleanArray("name_2", selectedItems);
	}
}
