/*
 * Drives MainActivity's Settings tab under Robolectric. openTab builds the activity and selects
 * the tab, and every helper looks SettingsListFragment up afresh, so the helpers still work after
 * recreate replaces it. Results are read from list rows, tab text, subtitle, the next started
 * activity and the latest dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsListFragmentTest {

    private ActivityController<MainActivity> controller;

    private SettingsListFragment openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs the work the tab change posted, so the fragment lookup below
        // can find the fragment.
        controller.get().getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment();
    }

    private SettingsListFragment fragment() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof SettingsListFragment)
                return (SettingsListFragment) f;
        throw new AssertionError("no Settings tab");
    }

    private ListView list() {
        return (ListView) fragment().getView().findViewById(R.id.list);
    }

    private void search(String text) {
        ((EditText) fragment().getView().findViewById(R.id.search)).setText(text);
    }

    private String row(int position) {
        // Rows are matched by their item's toString, which the tests compare with the titles
        // shown.
        return list().getItemAtPosition(position).toString();
    }

    private void click(String title) {
        ListView list = list();
        for (int i = 0; i < list.getCount(); i++)
            if (row(i).equals(title)) {
                // The view may be null here, and the position doubles as the row id. Idling then
                // runs the click handler, so its started activity or dialog can be read.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void listsTheSettingsScreensWithTheirCountAndOpensTheTappedOne() {
        openTab();
        int count = SettingsListFragment.SETTINGS_ITEMS.size();
        assertEquals(count, list().getCount());
        // For example, with 40 entries both the tab text and the subtitle must read "40 items".
        String title = count + " items";
        assertEquals(title, controller.get().getSupportActionBar().getTabAt(1).getText());
        assertEquals(title, controller.get().getSupportActionBar().getSubtitle());

        click("Application Details");
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.becomputer06.adt"), started.getData());
    }

    @Test
    public void batteryOptimizationRowShowsItsDialogInsteadOfOpening() {
        openTab();
        click("Request Ignore Battery Optimizations");
        // This row starts nothing; its only effect is the dialog, whose message names the
        // battery-optimization intent action.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"));
    }

    @Test
    public void searchRanksTitlePrefixThenWordThenSubstringAndKeepsItsTextOnRotation() {
        openTab();
        search("in");
        // pass 1: title prefix; pass 2: a later word; pass 3: anywhere in the title
        TestSupport.eventually("Input Method", () -> row(0));
        // Rows 0 to 2 all start with "In". Device Info matches at its second word, so it follows
        // them, and Settings, which matches only inside a word, comes last.
        assertEquals("Input Method Subtype", row(1));
        assertEquals("Internal Storage", row(2));
        assertEquals("Device Info", row(3));
        assertEquals("Settings", row(list().getCount() - 1));
        String title = list().getCount() + " items";
        assertEquals(title, controller.get().getSupportActionBar().getSubtitle());

        // recreate rebuilds the activity and fragment. The search text must survive it and the
        // filter runs again, so the count is polled until it returns to the filtered value.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("in", ((EditText) fragment().getView().findViewById(R.id.search)).getText().toString());
        TestSupport.eventually(title, () -> list().getCount() + " items");
        assertEquals("Input Method", row(0));
        assertEquals(title, controller.get().getSupportActionBar().getTabAt(1).getText());
    }
}
