/*
 * Robolectric tests that start the three device-distribution activities and read back the tables
 * they build. The current table is checked cell by cell through its one header row and eleven
 * version rows: text, percentages and background colours. The over-time and aggregate activities
 * are checked through two parallel tables, one of dates and one of values, whose rows must line
 * up. Every lookup goes through cell, so each check reads a TextView from a given row of a given
 * table.
 */
package com.cynedex.development.google.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDistributionActivityTest {

    /**
     * Casts the table's child at the given row index to a TableRow, then finds the view by id. Row
     * 0 is the header in the current table but the first date in the over-time tables. A
     * ClassCastException here means the row or cell has an unexpected type.
     */
    private static TextView cell(TableLayout table, int row, int id) {
        return (TextView) ((TableRow) table.getChildAt(row)).findViewById(id);
    }

    @Test
    public void currentTableShowsOneRowPerMajorVersion() {
        Activity activity = Robolectric.setupActivity(DeviceDistributionActivity1.class);
        TableLayout table = (TableLayout) activity.findViewById(R.id.deviceDistributionTable);
        // One header row plus eleven version rows, so version rows run from index 1 to 11.
        assertEquals(1 + 11, table.getChildCount());

        assertEquals("2.2", cell(table, 1, R.id.version).getText().toString());
        assertEquals("Froyo", cell(table, 1, R.id.codename).getText().toString());
        assertEquals("0.1%", cell(table, 1, R.id.distribution).getText().toString());
        assertEquals("100.0%", cell(table, 1, R.id.aggregate_distribution).getText().toString());
        // The colour is checked by comparing the background ColorDrawable's int with the resolved
        // colour resource. The cast fails if the cell has some other kind of background.
        assertEquals(ContextCompat.getColor(activity, R.color.froyo),
                ((ColorDrawable) cell(table, 1, R.id.api_level).getBackground()).getColor());
        // 4.2.x is no legend version: no codename, but its group's colour
        assertEquals("", cell(table, 5, R.id.codename).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.jellyBean),
                ((ColorDrawable) cell(table, 5, R.id.codename).getBackground()).getColor());
        // Index 11 is the last row, API level 24.
        assertEquals("24", cell(table, 11, R.id.api_level).getText().toString());
        assertEquals("0.4%", cell(table, 11, R.id.aggregate_distribution).getText().toString());

        // The period note is compared word for word, so any change to its wording or date format
        // breaks this check.
        assertEquals("Data collected during the 7-day period ending on December 05, 2016.",
                ((TextView) activity.findViewById(R.id.currentDeviceDistributionPeriodNotes)).getText().toString());
    }

    @Test
    public void overTimeTableKeepsDateAndValueRowsLevel() {
        Activity activity = Robolectric.setupActivity(DeviceDistributionActivity2.class);
        TableLayout dates = (TableLayout) activity.findViewById(R.id.device_distribution_date_table);
        TableLayout values = (TableLayout) activity.findViewById(R.id.device_distribution_table);
        // Neither table has a header, and both must have the same count: date row i labels value
        // row i, from the first date at index 0 to the last at 59.
        assertEquals(60, dates.getChildCount());
        assertEquals(60, values.getChildCount());
        assertEquals("Jan 03, 2012", cell(dates, 0, R.id.date).getText().toString());
        assertEquals("0.6", cell(values, 0, R.id.api_level_3).getText().toString());
        assertEquals("Dec 05, 2016", cell(dates, 59, R.id.date).getText().toString());
        assertEquals("26.3", cell(values, 59, R.id.api_level_23).getText().toString());
        // A level with no share in a period gets empty text and no background at all, not a
        // coloured but empty cell.
        TextView blank = cell(values, 59, R.id.api_level_3);
        assertEquals("", blank.getText().toString());
        assertNull(blank.getBackground());
    }

    @Test
    public void aggregateTableShowsCumulativeShares() {
        Activity activity = Robolectric.setupActivity(DeviceDistributionActivity3.class);
        TableLayout dates = (TableLayout) activity.findViewById(R.id.device_distribution_date_table);
        TableLayout values = (TableLayout) activity.findViewById(R.id.device_distribution_table);
        assertEquals(60, dates.getChildCount());
        assertEquals(60, values.getChildCount());
        assertEquals("Dec 05, 2016", cell(dates, 59, R.id.date).getText().toString());
        // In the aggregate table the oldest level at the first date reads 100.0, the same
        // cumulative rule as the current table.
        assertEquals("100.0", cell(values, 0, R.id.api_level_3).getText().toString());
        assertEquals("60.7", cell(values, 59, R.id.api_level_21).getText().toString());
        assertEquals("0.4", cell(values, 59, R.id.api_level_24).getText().toString());
        // In the last period API 9 is blank and uncoloured, while its neighbour API 10 still has a
        // background. A level that has dropped out does not hide the levels after it.
        TextView blank = cell(values, 59, R.id.api_level_9);
        assertEquals("", blank.getText().toString());
        assertNull(blank.getBackground());
        assertNotNull(cell(values, 59, R.id.api_level_10).getBackground());
    }
}
