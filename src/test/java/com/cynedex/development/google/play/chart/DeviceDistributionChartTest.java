/*
 * Robolectric tests for the two chart activities. Each chart is drawn into a recording Canvas, and
 * two things are read back. The distinct line colours, in first-drawn order, are compared with the
 * api_level_N colour resources to tell which series are plotted. The count of drawText calls tells
 * whether values are shown. Helpers idle the main looper, open the overflow menu and pick the
 * first entry of the series dialog. The tests cover the default series per tab, hiding values,
 * choosing a series, leaving full screen with back, and state kept across recreation.
 */
package com.cynedex.development.google.play.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceDistributionChartTest {

    /** Records what a chart draws: each line's colour once, and how many values it writes. */
    static class Drawing extends Canvas {
        /**
         * Each colour is added only the first time it is seen, so the list holds one entry per
         * series in the order the series are first drawn.
         */
        final List<Integer> colours = new ArrayList<>();
        /**
         * Counts only this drawText overload; the tests expect zero when values are hidden.
         */
        int values;

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            if (!colours.contains(paint.getColor())) colours.add(paint.getColor());
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            values++;
        }
    }

    /**
     * Idles first so pending fragment transactions and posted work have run before the view is
     * looked up. For DeviceDistributionChart1, it finds the current pager page by the tag
     * FragmentPagerAdapter gives its fragments: "android:switcher:" plus the pager id plus the
     * position. For other activities, the chart is the first child of the root view.
     */
    private static Drawing draw(AppCompatActivity activity) {
        idle();
        View chart;
        if (activity instanceof DeviceDistributionChart1)
            chart = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
                    + ((DeviceDistributionChart1) activity).getSelectedPosition()).getView();
        else
            chart = ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        Drawing drawing = new Drawing();
        // Drawing onto a bitmap-less Canvas runs the chart's drawing code only so the overrides
        // can record it; nothing is rendered.
        chart.draw(drawing);
        return drawing;
    }

    /**
     * Resolves each level's colour by resource name, e.g. level 14 becomes "api_level_14". A level
     * with no such colour gives id 0, and getColor then throws.
     */
    private static List<Integer> colours(AppCompatActivity activity, int... levels) {
        List<Integer> colours = new ArrayList<>();
        for (int level : levels)
            colours.add(ContextCompat.getColor(activity, activity.getResources().getIdentifier(
                    "api_level_" + level, "color", activity.getPackageName())));
        return colours;
    }

    /** The menu as the action bar shows it, after opening its overflow. */
    private static Menu openMenu(AppCompatActivity activity) {
        // The support action bar is a Toolbar under appcompat's action_bar id.
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // Hiding and then showing the overflow, idling after each step, lets pending menu updates
        // run before the items' visibility is read.
        bar.hideOverflowMenu();
        idle();
        bar.showOverflowMenu();
        idle();
        return bar.getMenu();
    }

    /**
     * Opens the series dialog from the time_series item, checks the first list entry and confirms
     * with the positive button. In these tests that entry adds API level 3 to the plotted series.
     */
    private static void chooseFirstSeries(AppCompatActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.time_series);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Advances the main looper by one simulated second and runs every task due in that window,
     * including delayed posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void chartsShowThreeTabsEachWithItsDefaultSeries() {
        DeviceDistributionChart1 activity = Robolectric.setupActivity(DeviceDistributionChart1.class);
        // There are three tabs, and the one at index 1, "Codename", is selected on start.
        assertEquals(3, activity.getSupportActionBar().getTabCount());
        assertEquals("Codename", activity.getSupportActionBar().getTabAt(1).getText());
        assertEquals(1, activity.getSelectedPosition());
        Drawing codenames = draw(activity);
        // The codename tab plots these six levels, in this order, and writes values by default.
        assertEquals(colours(activity, 14, 16, 19, 21, 23, 24), codenames.colours);
        assertTrue(codenames.values > 0);

        // Tabs 0 and 2 both plot the same nine levels.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        assertEquals(colours(activity, 15, 16, 17, 18, 19, 21, 22, 23, 24), draw(activity).colours);
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        assertEquals(colours(activity, 15, 16, 17, 18, 19, 21, 22, 23, 24), draw(activity).colours);
    }

    @Test
    public void menuSwapsValuesAndDialogChangesSeriesKeepingValuesHidden() {
        DeviceDistributionChart1 activity = Robolectric.setupActivity(DeviceDistributionChart1.class);
        // Values are shown by default, so only the hide item is visible. After hiding them, the
        // show and hide items swap and no text is drawn.
        assertFalse(openMenu(activity).findItem(R.id.show_chart_values).isVisible());
        shadowOf(activity).clickMenuItem(R.id.hide_chart_values);
        Menu menu = openMenu(activity);
        assertTrue(menu.findItem(R.id.show_chart_values).isVisible());
        assertFalse(menu.findItem(R.id.hide_chart_values).isVisible());
        assertEquals(0, draw(activity).values);

        chooseFirstSeries(activity);
        Drawing drawing = draw(activity);
        // Choosing the first series puts API 3 ahead of the default six, and values stay hidden
        // after the dialog closes.
        assertEquals(colours(activity, 3, 14, 16, 19, 21, 23, 24), drawing.colours);
        assertEquals(0, drawing.values);
    }

    @Test
    public void backLeavesFullScreenBeforeClosing() {
        DeviceDistributionChart1 activity = Robolectric.setupActivity(DeviceDistributionChart1.class);
        // Full screen both hides the action bar and sets FLAG_FULLSCREEN on the window. Back first
        // undoes both; only the second back finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.showFullScreen);
        idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsSelectionValuesAndTabWhichComesBackUnderKey2() {
        // The hidden values, chosen series and tab 2 are all set before recreate, and each must
        // survive it.
        ActivityController<DeviceDistributionChart1> controller = Robolectric.buildActivity(DeviceDistributionChart1.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.hide_chart_values);
        chooseFirstSeries(controller.get());
        controller.get().getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        controller.recreate();
        assertEquals(2, controller.get().getSelectedPosition());
        // Switching back to tab 1 after recreation still draws the chosen series with no values.
        controller.get().getSupportActionBar().setSelectedNavigationItem(1);
        Drawing drawing = draw(controller.get());
        assertEquals(colours(controller.get(), 3, 14, 16, 19, 21, 23, 24), drawing.colours);
        assertEquals(0, drawing.values);

        controller.get().getSupportActionBar().setSelectedNavigationItem(2);
        idle();
        // A brand-new activity, not a recreation, also opens on tab 2, so the last selected tab
        // outlives the instance state.
        assertEquals(2, Robolectric.setupActivity(DeviceDistributionChart1.class).getSelectedPosition());
    }

    @Test
    public void aggregateChartShowsCumulativeSeriesAfterLoadingAd() {
        // The log is cleared first so that index 0 is this activity's first BaseAdActivity
        // message.
        ShadowLog.clear();
        DeviceDistributionChart2 activity = Robolectric.setupActivity(DeviceDistributionChart2.class);
        assertEquals("No ad network in this build: no ad is shown.", ShadowLog.getLogsForTag("BaseAdActivity").get(0).msg);
        Drawing drawing = draw(activity);
        assertEquals(colours(activity, 15, 16, 17, 18, 19, 21, 22, 23, 24), drawing.colours);
        assertTrue(drawing.values > 0);
    }

    @Test
    public void aggregateChartMenuFullScreenAndRotation() {
        ActivityController<DeviceDistributionChart2> controller = Robolectric.buildActivity(DeviceDistributionChart2.class).setup();
        DeviceDistributionChart2 activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.hide_chart_values);
        assertTrue(openMenu(activity).findItem(R.id.show_chart_values).isVisible());
        chooseFirstSeries(activity);
        // On the aggregate chart the first series adds API 3 ahead of its nine default levels.
        assertEquals(colours(activity, 3, 15, 16, 17, 18, 19, 21, 22, 23, 24), draw(activity).colours);

        controller.recreate();
        Drawing drawing = draw(controller.get());
        // Colours are resolved through the old activity's resources; resource colours do not
        // change across recreation.
        assertEquals(colours(activity, 3, 15, 16, 17, 18, 19, 21, 22, 23, 24), drawing.colours);
        assertEquals(0, drawing.values);

        shadowOf(controller.get()).clickMenuItem(R.id.showFullScreen);
        idle();
        assertFalse(controller.get().getSupportActionBar().isShowing());
        // Back from full screen only restores the action bar and does not finish the activity.
        controller.get().onBackPressed();
        idle();
        assertTrue(controller.get().getSupportActionBar().isShowing());
        assertFalse(controller.get().isFinishing());
    }
}
