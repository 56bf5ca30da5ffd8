/*
 * Lays out every measurement record from VersionDataset.getVersions() as a time axis across two
 * tables, with one row in the date table and one row in the value table per record. Because both
 * rows are added in the same loop iteration, the nth date lines up with the nth row of values.
 * Each value row has nineteen cells, one per API level 3, 4, 7 to 19 and 21 to 24.
 * setDistributionValue fills each cell from the record's own share for that level.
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
 * 介绍：以时间轴来看各机型的分布
 */

public class DeviceDistributionActivity2 extends ScrollableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.device_distribution_2, rootLayout, true);
		TableLayout dateTable = (TableLayout) findViewById(R.id.device_distribution_date_table);
		TableLayout distributionTable = (TableLayout) findViewById(R.id.device_distribution_table);
		// Records appear in the order VersionDataset returns them; an empty list leaves both
		// tables with only what their layouts already contain.
		for (MeasurementRecord current : VersionDataset.getVersions()) {
			TableRow dateRow = (TableRow) inflater.inflate(R.layout.device_distribution_2_date, null);
			dateTable.addView(dateRow);
			TextView dateCell = (TextView) dateRow.findViewById(R.id.date);
			dateCell.setText(CalendarUtils.formatDate(current.calendar));
			// The cell layout must define a TextView for each api_level id looked up below,
			// because setDistributionValue calls setText on whatever findViewById returns.
			TableRow row = (TableRow) inflater.inflate(R.layout.device_distribution_2_cell, null);
			distributionTable.addView(row);
			TextView api3 = (TextView) row.findViewById(R.id.api_level_3);
			setDistributionValue(api3, current, AndroidVersion2.Api3);
			TextView api4 = (TextView) row.findViewById(R.id.api_level_4);
			setDistributionValue(api4, current, AndroidVersion2.Api4);
			TextView api7 = (TextView) row.findViewById(R.id.api_level_7);
			setDistributionValue(api7, current, AndroidVersion2.Api7);
			TextView api8 = (TextView) row.findViewById(R.id.api_level_8);
			setDistributionValue(api8, current, AndroidVersion2.Api8);
			TextView api9 = (TextView) row.findViewById(R.id.api_level_9);
			setDistributionValue(api9, current, AndroidVersion2.Api9);
			TextView api10 = (TextView) row.findViewById(R.id.api_level_10);
			setDistributionValue(api10, current, AndroidVersion2.Api10);
			TextView api11 = (TextView) row.findViewById(R.id.api_level_11);
			setDistributionValue(api11, current, AndroidVersion2.Api11);
			TextView api12 = (TextView) row.findViewById(R.id.api_level_12);
			setDistributionValue(api12, current, AndroidVersion2.Api12);
			TextView api13 = (TextView) row.findViewById(R.id.api_level_13);
			setDistributionValue(api13, current, AndroidVersion2.Api13);
			TextView api14 = (TextView) row.findViewById(R.id.api_level_14);
			setDistributionValue(api14, current, AndroidVersion2.Api14);
			TextView api15 = (TextView) row.findViewById(R.id.api_level_15);
			setDistributionValue(api15, current, AndroidVersion2.Api15);
			TextView api16 = (TextView) row.findViewById(R.id.api_level_16);
			setDistributionValue(api16, current, AndroidVersion2.Api16);
			TextView api17 = (TextView) row.findViewById(R.id.api_level_17);
			setDistributionValue(api17, current, AndroidVersion2.Api17);
			TextView api18 = (TextView) row.findViewById(R.id.api_level_18);
			setDistributionValue(api18, current, AndroidVersion2.Api18);
			TextView api19 = (TextView) row.findViewById(R.id.api_level_19);
			setDistributionValue(api19, current, AndroidVersion2.Api19);
			TextView api21 = (TextView) row.findViewById(R.id.api_level_21);
			setDistributionValue(api21, current, AndroidVersion2.Api21);
			TextView api22 = (TextView) row.findViewById(R.id.api_level_22);
			setDistributionValue(api22, current, AndroidVersion2.Api22);
			TextView api23 = (TextView) row.findViewById(R.id.api_level_23);
			setDistributionValue(api23, current, AndroidVersion2.Api23);
			TextView api24 = (TextView) row.findViewById(R.id.api_level_24);
			setDistributionValue(api24, current, AndroidVersion2.Api24);
		}
	}

	/**
	 * Writes one record's value for one version into a cell. When record.getValue returns null for
	 * the version, no text is written; instead DevUtils.setBackgroundCompat is called with null
	 * for that cell, and the cell keeps its layout text. Otherwise the value is formatted with
	 * NumberFormatUtils.formatDecimal, a plain decimal, unlike the percentage format used in the
	 * latest-period table.
	 */
	private static void setDistributionValue(TextView view, MeasurementRecord record, AndroidVersion2 version) {
		BigDecimal value = record.getValue(version);
		if (value == null) {
			DevUtils.setBackgroundCompat(view, null);
		} else {
			view.setText(NumberFormatUtils.formatDecimal(value));
		}
	}
}
