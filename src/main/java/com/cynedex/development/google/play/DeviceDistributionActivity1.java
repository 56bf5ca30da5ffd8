/*
 * Fills a table with one row per major Android version, using only the most recent measurement
 * record from VersionDataset, then writes that record's date into the period notes below the
 * table. Each row takes the version name, the API level, the record's share for that version and
 * the result of VersionDataset.sumSharesFrom for it, the last two as percentages. The codename
 * appears only for versions in the legend list. All five cells of a row share one background
 * colour chosen by a switch on the version.
 */
package com.cynedex.development.google.play;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.util.List;

import unnamed.AndroidVersion2;
import unnamed.CalendarUtils;
import unnamed.MeasurementRecord;
import unnamed.NumberFormatUtils;
import unnamed.ScrollableActivity;
import unnamed.VersionDataset;

/**
 * 介绍：各机型的具体分布情况
 */

public class DeviceDistributionActivity1 extends ScrollableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// Attaches the layout to the rootLayout provided by ScrollableActivity; this must run
		// before the findViewById calls, which look up views inside it.
		inflater.inflate(R.layout.device_distribution_1, rootLayout, true);
		// One record feeds every row and the notes text, so all figures and the displayed date
		// refer to the same period.
		MeasurementRecord current = VersionDataset.getLatest();
		TableLayout table = (TableLayout) findViewById(R.id.deviceDistributionTable);
		List<AndroidVersion2> majorVersions = VersionDataset.getMajorVersions();
		List<AndroidVersion2> legendVersions = VersionDataset.getLegendVersions();
		for (AndroidVersion2 version : majorVersions) {
			// Inflated with no parent and then added with addView, so each row becomes a child of
			// the table in the order of the major-version list.
			TableRow tableRow = (TableRow) inflater.inflate(R.layout.device_distribution_1_row, null);
			table.addView(tableRow);
			TextView versionName = (TextView) tableRow.findViewById(R.id.version);
			versionName.setText(version.versionName);
			TextView codename = (TextView) tableRow.findViewById(R.id.codename);
			// Rows for versions outside the legend list keep the codename cell as the row layout
			// defines it, but that cell is still coloured below.
			if (legendVersions.contains(version)) {
				codename.setText(version.codename);
			}
			TextView apiLevel = (TextView) tableRow.findViewById(R.id.api_level);
			apiLevel.setText(String.valueOf(version.apiLevel));
			TextView share = (TextView) tableRow.findViewById(R.id.distribution);
			share.setText(NumberFormatUtils.formatPercentDecimal(current.getValue(version)));
			TextView aggregateShare = (TextView) tableRow.findViewById(R.id.aggregate_distribution);
			aggregateShare.setText(NumberFormatUtils.formatPercentDecimal(VersionDataset.sumSharesFrom(current, version)));
			int color;
			// Several API levels share one colour: Api9 and Api10 both get gingerbread, and Api16
			// to Api18 get jellyBean. Any constant not named in a case gets white.
			switch (version) {
				case Api3:
					color = ContextCompat.getColor(this, R.color.cupcake);
					break;
				case Api4:
					color = ContextCompat.getColor(this, R.color.donut);
					break;
				case Api7:
					color = ContextCompat.getColor(this, R.color.eclair);
					break;
				case Api8:
					color = ContextCompat.getColor(this, R.color.froyo);
					break;
				case Api9:
				case Api10:
					color = ContextCompat.getColor(this, R.color.gingerbread);
					break;
				case Api11:
				case Api12:
				case Api13:
					color = ContextCompat.getColor(this, R.color.honeycomb);
					break;
				case Api14:
				case Api15:
					color = ContextCompat.getColor(this, R.color.iceCreamSandwich);
					break;
				case Api16:
				case Api17:
				case Api18:
					color = ContextCompat.getColor(this, R.color.jellyBean);
					break;
				case Api19:
					color = ContextCompat.getColor(this, R.color.kitkat);
					break;
				case Api21:
				case Api22:
					color = ContextCompat.getColor(this, R.color.lollipop);
					break;
				case Api23:
					color = ContextCompat.getColor(this, R.color.marshmallow);
					break;
				case Api24:
					color = ContextCompat.getColor(this, R.color.nougat);
					break;
				default:
					color = Color.WHITE;
			}
			// The same colour goes on every cell, so a row reads as one band even where the
			// codename cell is left unfilled.
			versionName.setBackgroundColor(color);
			codename.setBackgroundColor(color);
			apiLevel.setBackgroundColor(color);
			share.setBackgroundColor(color);
			aggregateShare.setBackgroundColor(color);
		}
		TextView notes = (TextView) findViewById(R.id.currentDeviceDistributionPeriodNotes);
		// The string resource takes the record's date, formatted with the pattern MMMM dd, yyyy,
		// as its format argument.
		notes.setText(getString(R.string.current_device_distribution_period_notes, CalendarUtils.formatDate(current.calendar, "MMMM dd, yyyy")));
	}
}
