/*
 * Builds a time-series chart with one series per AndroidVersion2 constant, plotting that version's
 * share at every record date from VersionDataset. The options menu lets the user choose which
 * series are shown and whether values are drawn. seriesVisible is the shared state: onCreateView
 * seeds or restores it, the selection dialog edits it, the OK button pushes it to the chart, and
 * onSaveInstanceState writes it back to the bundle with the values-visible flag.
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

public class VersionChartFragment extends BaseFragment {

    /**
     * One flag per enum constant, indexed by declaration order, so its length must equal
     * AndroidVersion2.values().length.
     */
    boolean seriesVisible[];
    DistributionChartBuilder chart;
    private String[] seriesLabels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chart_options, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chart = new DistributionChartBuilder(getResources().getDisplayMetrics());

        //Series that were visible before configuration change
        if (savedInstanceState == null) {
            // Default has nineteen entries, one per constant: Api15 through Api24 start visible
            // and the ten older levels start hidden.
            seriesVisible = new boolean[] {
                    false, //Api3
                    false, //Api4
                    false, //Api7
                    false, //Api8
                    false, //Api9
                    false, //Api10
                    false, //Api11
                    false, //Api12
                    false, //Api13
                    false, //Api14
                    true, //Api15
                    true, //Api16
                    true, //Api17
                    true, //Api18
                    true, //Api19
                    true, //Api21
                    true, //Api22
                    true, //Api23
                    true, //Api24
            };
        } else {
            // Restores the array written under the same key in onSaveInstanceState, keeping the
            // user's selection across a configuration change.
            seriesVisible = savedInstanceState.getBooleanArray("name_1");
        }

        // Sized from seriesVisible, so the loop below only stays in bounds while that array has
        // one flag per constant.
        seriesLabels = new String[seriesVisible.length];

        FragmentActivity context = getActivity();

        int i = 0;
        // i is the series index and stays equal to each constant's ordinal, because values()
        // returns constants in declaration order.
        for (AndroidVersion2 v : AndroidVersion2.values()) {
            seriesLabels[i] = String.valueOf(v.apiLevel);

            chart.addLabel(v.apiLevel);
            for (MeasurementRecord record : VersionDataset.getVersions()) {
                BigDecimal share = record.getValue(v);
                // A missing share stays null rather than becoming 0.0, so the chart receives null
                // for that date; the all-null records in VersionDataset add null to every series.
                Double value = null;
                if (share != null) {
                    value = share.doubleValue();
                }
                chart.addValue(i, record.calendar, value);
            }
            chart.addRenderer(context, v);

            i++;
        }

        // Values are shown by default on first creation; after a restore the saved flag decides.
        boolean valuesVisible = savedInstanceState == null || savedInstanceState.getBoolean("name_8");
        chart.setSeriesSelection(seriesVisible, valuesVisible);

        return chart.buildView(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == R.id.time_series) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
            alertbox.setTitle(getString(R.string.api_level));
            alertbox.setCancelable(false);

            DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Writes straight into the shared array, so a selection takes effect in
                    // seriesVisible at once. The dialog cannot be cancelled and has only an OK
                    // button, so it closes through the refresh below.
                    VersionChartFragment.this.seriesVisible[which] = isChecked;
                }
            };

            alertbox.setMultiChoiceItems(seriesLabels,
                    this.seriesVisible,
                    multiChoiceListener
            );

            alertbox.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chart.refresh(VersionChartFragment.this.seriesVisible);
                        }
                    }
            );

            alertbox.show();
            result = true;
        } else if (item.getItemId() == R.id.show_chart_values) {
            chart.setSeriesSelection(seriesVisible, true);
            // Rebuilds the menu so that onPrepareOptionsMenu swaps which of the show and hide
            // items is visible.
            ActivityCompat.invalidateOptionsMenu(getActivity());
            result = true;
        } else if (item.getItemId() == R.id.hide_chart_values) {
            chart.setSeriesSelection(seriesVisible, false);
            ActivityCompat.invalidateOptionsMenu(getActivity());
            result = true;
        } else if (item.getItemId() == R.id.showFullScreen) {
            TabsActivity tabsActivity = getActivityAs(TabsActivity.class);
            if (tabsActivity != null) {
                tabsActivity.enterFullscreen();
            }

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.time_series).setTitle(R.string.api_level);

        // Exactly one of the show and hide items is visible, chosen from the chart's current flag.
        if (chart.getValuesVisible()) {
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

        outState.putBoolean("name_8", chart.getValuesVisible());
        outState.putBooleanArray("name_1", seriesVisible);
    }
}
