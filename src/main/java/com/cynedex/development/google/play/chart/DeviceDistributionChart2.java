/*
 * Draws a time-series chart with one series per AndroidVersion2 constant; each point is
 * VersionDataset.sumSharesFrom for that version in one measurement record. Series visibility lives
 * in seriesEnabled, one array shared by reference with the selection dialog and passed to
 * chartBuilder. That array and the value-label flag are saved to the instance state and read back
 * in onCreate. The options menu lets the user pick series, toggle value labels and enter
 * fullscreen, and Back leaves fullscreen first.
 */
package com.cynedex.development.google.play.chart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.becomputer06.adt.R;

import java.math.BigDecimal;

import unnamed.AndroidVersion2;
import unnamed.BaseAdActivity;
import unnamed.ChartView;
import unnamed.DistributionChartBuilder;
import unnamed.MeasurementRecord;
import unnamed.VersionDataset;

/**
 * 介绍：以数轴来看机型占比
 */

public class DeviceDistributionChart2 extends BaseAdActivity {

	/**
	 * Indexed by position in AndroidVersion2.values(); the selection dialog writes into this array
	 * directly.
	 */
	boolean[] seriesEnabled;

	DistributionChartBuilder chartBuilder;

	private String[] apiLevelLabels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_distribution_chart_2);
		super.loadAd();
		if (savedInstanceState == null) {
			// Default selection on a fresh start: the first ten series are hidden and the last
			// nine are shown. The array's length must be at least the number of enum constants,
			// because apiLevelLabels is sized from it and indexed by the loop over values().
			seriesEnabled = new boolean[] {
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					false,
					true,
					true,
					true,
					true,
					true,
					true,
					true,
					true,
					true};
		} else {
			// After a restore, the selection saved under name_1 in onSaveInstanceState replaces
			// the default.
			seriesEnabled = savedInstanceState.getBooleanArray("name_1");
		}
		apiLevelLabels = new String[seriesEnabled.length];
		chartBuilder = new DistributionChartBuilder(getResources().getDisplayMetrics());
		AndroidVersion2[] values = AndroidVersion2.values();
		for (int i = 0; i < values.length; i++) {
			AndroidVersion2 version = values[i];
			apiLevelLabels[i] = String.valueOf(version.apiLevel);
			chartBuilder.addLabel(version.apiLevel);
			// Adds one point per record to series i; a null sum is passed on as null rather than
			// zero.
			for (MeasurementRecord measurement : VersionDataset.getVersions()) {
				BigDecimal share = VersionDataset.sumSharesFrom(measurement, version);
				chartBuilder.addValue(i, measurement.calendar, share == null ? null : Double.valueOf(share.doubleValue()));
			}
			// The renderer for series i is added only after all of its values.
			chartBuilder.addRenderer(this, version);
		}
		// Value labels are shown on a fresh start; after a restore, the flag saved under name_8
		// decides.
		boolean showValues = savedInstanceState == null || savedInstanceState.getBoolean("name_8");
		chartBuilder.setSeriesSelection(seriesEnabled, showValues);
		ChartView chartView = chartBuilder.buildView(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		layout.addView(chartView);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("name_8", chartBuilder.getValuesVisible());
		outState.putBooleanArray("name_1", seriesEnabled);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.chart_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = true;
		if (item.getItemId() == R.id.time_series) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.api_level));
			// A non-cancelable dialog ignores Back and outside taps, so it ends through the OK
			// button.
			builder.setCancelable(false);
			DialogInterface.OnMultiChoiceClickListener listener = new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Each checkbox change updates seriesEnabled at once, but chartBuilder.refresh
					// is called with it only when OK is pressed.
					DeviceDistributionChart2.this.seriesEnabled[which] = isChecked;
				}
			};
			builder.setMultiChoiceItems(apiLevelLabels, seriesEnabled, listener);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DeviceDistributionChart2.this.chartBuilder.refresh(DeviceDistributionChart2.this.seriesEnabled);
				}
			});
			builder.show();
		} else if (item.getItemId() == R.id.show_chart_values) {
			// Showing or hiding the value labels keeps the current series selection.
			chartBuilder.setSeriesSelection(seriesEnabled, true);
		} else if (item.getItemId() == R.id.hide_chart_values) {
			chartBuilder.setSeriesSelection(seriesEnabled, false);
		} else if (item.getItemId() == R.id.showFullScreen) {
			enterFullscreen();
		} else {
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.time_series).setTitle(R.string.api_level);
		// Only the menu item that switches to the opposite of the current label state is visible.
		if (chartBuilder.getValuesVisible()) {
			menu.findItem(R.id.show_chart_values).setVisible(false);
			menu.findItem(R.id.hide_chart_values).setVisible(true);
		} else {
			menu.findItem(R.id.show_chart_values).setVisible(true);
			menu.findItem(R.id.hide_chart_values).setVisible(false);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		ActionBar actionBar = getSupportActionBar();
		// A hidden action bar means fullscreen, so Back exits that mode instead of closing the
		// activity.
		if (actionBar != null && !actionBar.isShowing()) {
			exitFullscreen();
		} else {
			super.onBackPressed();
		}
	}
}
