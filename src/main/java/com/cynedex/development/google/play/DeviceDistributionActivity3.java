/*
 * Builds the same two-table time axis as the per-version distribution screen, but each cell shows
 * the result of VersionDataset.sumSharesFrom for its record and API level instead of the record's
 * own share. The date row and the value row for a record are added in the same iteration, so they
 * stay aligned by position. Every value row covers the nineteen levels 3, 4, 7 to 19 and 21 to 24.
 * setAggregateValue decides for each cell whether to show a number or clear it.
 */
package com.cynedex.development.google.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.math.BigDecimal;

import unnamed.AndroidVersion2;
import unnamed.CalendarUtils;
import unnamed.DevUtils;
import unnamed.MeasurementRecord;
import unnamed.NumberFormatUtils;
import unnamed.ScrollableActivity;
import unnamed.VersionDataset;

/**
 * 介绍：以时间轴来看各机型的累计分布
 */

public class DeviceDistributionActivity3 extends ScrollableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.device_distribution_3, rootLayout, true);
		TableLayout dateTable = (TableLayout) findViewById(R.id.device_distribution_date_table);
		TableLayout distributionTable = (TableLayout) findViewById(R.id.device_distribution_table);
		// Each record adds one date row and one value row, in the order
		// VersionDataset.getVersions() returns the records.
		for (MeasurementRecord current : VersionDataset.getVersions()) {
			TableRow dateRow = (TableRow) inflater.inflate(R.layout.device_distribution_3_date, null);
			dateTable.addView(dateRow);
			TextView dateCell = (TextView) dateRow.findViewById(R.id.date);
			dateCell.setText(CalendarUtils.formatDate(current.calendar));
			// Each api_level id looked up below must exist in this cell layout, since
			// setAggregateValue calls setText on the view it is given.
			TableRow row = (TableRow) inflater.inflate(R.layout.device_distribution_3_cell, null);
			distributionTable.addView(row);
			TextView api3 = (TextView) row.findViewById(R.id.api_level_3);
			setAggregateValue(api3, current, AndroidVersion2.Api3);
			TextView api4 = (TextView) row.findViewById(R.id.api_level_4);
			setAggregateValue(api4, current, AndroidVersion2.Api4);
			TextView api7 = (TextView) row.findViewById(R.id.api_level_7);
			setAggregateValue(api7, current, AndroidVersion2.Api7);
			TextView api8 = (TextView) row.findViewById(R.id.api_level_8);
			setAggregateValue(api8, current, AndroidVersion2.Api8);
			TextView api9 = (TextView) row.findViewById(R.id.api_level_9);
			setAggregateValue(api9, current, AndroidVersion2.Api9);
			TextView api10 = (TextView) row.findViewById(R.id.api_level_10);
			setAggregateValue(api10, current, AndroidVersion2.Api10);
			TextView api11 = (TextView) row.findViewById(R.id.api_level_11);
			setAggregateValue(api11, current, AndroidVersion2.Api11);
			TextView api12 = (TextView) row.findViewById(R.id.api_level_12);
			setAggregateValue(api12, current, AndroidVersion2.Api12);
			TextView api13 = (TextView) row.findViewById(R.id.api_level_13);
			setAggregateValue(api13, current, AndroidVersion2.Api13);
			TextView api14 = (TextView) row.findViewById(R.id.api_level_14);
			setAggregateValue(api14, current, AndroidVersion2.Api14);
			TextView api15 = (TextView) row.findViewById(R.id.api_level_15);
			setAggregateValue(api15, current, AndroidVersion2.Api15);
			TextView api16 = (TextView) row.findViewById(R.id.api_level_16);
			setAggregateValue(api16, current, AndroidVersion2.Api16);
			TextView api17 = (TextView) row.findViewById(R.id.api_level_17);
			setAggregateValue(api17, current, AndroidVersion2.Api17);
			TextView api18 = (TextView) row.findViewById(R.id.api_level_18);
			setAggregateValue(api18, current, AndroidVersion2.Api18);
			TextView api19 = (TextView) row.findViewById(R.id.api_level_19);
			setAggregateValue(api19, current, AndroidVersion2.Api19);
			TextView api21 = (TextView) row.findViewById(R.id.api_level_21);
			setAggregateValue(api21, current, AndroidVersion2.Api21);
			TextView api22 = (TextView) row.findViewById(R.id.api_level_22);
			setAggregateValue(api22, current, AndroidVersion2.Api22);
			TextView api23 = (TextView) row.findViewById(R.id.api_level_23);
			setAggregateValue(api23, current, AndroidVersion2.Api23);
			TextView api24 = (TextView) row.findViewById(R.id.api_level_24);
			setAggregateValue(api24, current, AndroidVersion2.Api24);
		}
	}

	/**
	 * Guards in two steps. A cell is filled only when the record itself has a value for the
	 * version, so a level missing from a period stays blank even if a sum for it could be
	 * computed. If that check passes but sumSharesFrom returns null, the cell is cleared the same
	 * way. For example, a record with no Api24 entry leaves the Api24 cell blank and never calls
	 * sumSharesFrom for it.
	 */
	private static void setAggregateValue(TextView view, MeasurementRecord measurement, AndroidVersion2 version) {
		if (measurement.getValue(version) == null) {
			// Clearing means no text is set and DevUtils.setBackgroundCompat receives null, so the
			// cell keeps its layout text.
			DevUtils.setBackgroundCompat(view, null);
		} else {
			BigDecimal value = VersionDataset.sumSharesFrom(measurement, version);
			if (value == null) {
				DevUtils.setBackgroundCompat(view, null);
			} else {
				// Written with formatDecimal, a plain decimal rather than a percentage.
				view.setText(NumberFormatUtils.formatDecimal(value));
			}
		}
	}
}
