/*
 * Tests DeviceActivity2, a name/value list whose section is chosen by the int extra "name_5". The
 * first test seeds a battery broadcast, two settings and the phone permission, then opens every
 * section and checks each one's title, row count and sample values. The others check the telephony
 * permission flow and how a search filters and orders rows.
 */
package com.cynedex.development.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.eventually;
import static unnamed.TestSupport.searchView;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.NameValuePair;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachSectionShowsItsRowsWithTitleAndCount() {
        // Sent as sticky, so it can be read at once without a receiver. Level 150 of scale 200
        // gives 150 / 200 = 75.0%, which the Percentage row must show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2");
        Settings.System.putString(app.getContentResolver(), "font_scale", "1.3");
        // Granted before the screens start, so the telephony section has rows. Without the grant
        // it asks for the permission and shows none, as the second test checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        View tab = launcher.getSupportFragmentManager().getFragments().get(0).getView();
        // 0 marks the Telephony Manager entry, which has no click target here; it is opened
        // through the hand-made intent with "name_5" 13 below.
        int[] entries = {R.id.androidSystem, R.id.battery, R.id.build, R.id.buildVersion, R.id.display,
                R.id.environmentVariables, R.id.hardware, R.id.settingsGlobal, R.id.settingsSecure,
                R.id.settingsSystem, R.id.sqlite, R.id.systemProperties, 0};
        String[] titles = {"Android System", "Battery", "Build", "Build Version", "Display",
                "Environment Variables", "Hardware", "Settings.Global", "Settings.Secure", "Settings.System",
                "SQLite", "System Properties", "Telephony Manager"};
        DeviceActivity2[] screens = new DeviceActivity2[titles.length];
        // entries and titles are parallel arrays. screens keeps each screen at the same index for
        // the value checks after the loop.
        for (int i = 0; i < titles.length; i++) {
            Intent intent = new Intent(app, DeviceActivity2.class).putExtra("name_5", 13);
            if (entries[i] != 0) {
                tab.findViewById(entries[i]).performClick();
                intent = shadowOf(launcher).getNextStartedActivity();
            }
            screens[i] = Robolectric.buildActivity(DeviceActivity2.class, intent).setup().get();
            int count = rows(screens[i]).getCount();
            assertEquals(titles[i], screens[i].getTitle().toString());
            assertTrue(titles[i], count > 0);
            assertEquals(count + " items", subtitle(screens[i]));
        }

        // Indexes follow the arrays above: 0 Android System, 1 Battery, 8 Settings.Secure, 9
        // Settings.System, 10 SQLite, 11 System Properties, 12 Telephony Manager.
        assertEquals("35", value(screens[0], "API Level"));
        assertEquals(Build.VERSION.CODENAME, value(screens[0], "Codename"));
        assertEquals("GOOD", value(screens[1], "Health"));
        assertEquals("75.0%", value(screens[1], "Percentage"));
        assertEquals("a1b2", value(screens[8], "android_id"));
        assertEquals("1.3", value(screens[9], "font_scale"));
        // These keys must read "no longer accessible" in both Secure and System, though the test
        // never wrote them.
        for (String key : new String[] {"lock_pattern_autolock", "lock_pattern_tactile_feedback_enabled",
                "lock_pattern_visible_pattern"}) {
            assertEquals("no longer accessible", value(screens[8], key));
            assertEquals("no longer accessible", value(screens[9], key));
        }
        // Only the leading "3." of the SQLite version is checked.
        assertTrue(value(screens[10], "Version").startsWith("3."));
        assertEquals("Robolectric", value(screens[11], "ro.product.model"));
        assertEquals("IDLE", value(screens[12], "Call State"));
    }

    @Test
    public void telephonyAfterTheGrantIsCountedAndSearchable() {
        // Opened without the permission: the screen requests it and, until the result comes, shows
        // an empty list counted as 0.
        DeviceActivity2 screen = Robolectric.buildActivity(DeviceActivity2.class,
                new Intent(app, DeviceActivity2.class).putExtra("name_5", 13)).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("0 items", subtitle(screen));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // After the grant, the test calls the result callback itself with request code 101 and a
        // granted result; the screen then fills its rows.
        screen.onRequestPermissionsResult(101, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        int all = rows(screen).getCount();
        assertTrue(all > 0);
        assertEquals(all + " items", subtitle(screen));

        // The filtered rows are read through eventually, which keeps retrying the check, so the
        // list may change after setQuery returns.
        search(screen, "sim");
        // Only the five rows whose names start with "Sim" remain, in this order, and the subtitle
        // then counts 5 items.
        List<String> simRows = eventually(Arrays.asList("Sim Country ISO", "Sim Operator", "Sim Operator Name",
                "Sim Serial Number", "Sim State"), () -> names(screen));
        assertEquals(simRows.size() + " items", subtitle(screen));
        search(screen, "");
        eventually(all, () -> rows(screen).getCount());
    }

    @Test
    public void searchRanksNameStartThenWordStartThenValue() {
        DeviceActivity2 screen = Robolectric.buildActivity(DeviceActivity2.class,
                new Intent(app, DeviceActivity2.class).putExtra("name_5", 12)).setup().get();
        assertEquals(Arrays.asList("model.name", "persist.note", "ro.build.version.sdk", "ro.product.model"),
                names(screen));

        search(screen, "model");
        // For "model", a name that starts with it comes first (model.name). Next comes a name with
        // a word after a dot that starts with it (ro.product.model). Last comes a row matched only
        // by its value (persist.note).
        eventually(Arrays.asList("model.name", "ro.product.model", "persist.note"), () -> names(screen));
        assertEquals("3 items", subtitle(screen));
        // A single letter does not search the values.
        search(screen, "m");
        eventually(Arrays.asList("model.name", "ro.product.model"), () -> names(screen));
        // "robo" is in no name, so ro.product.model is kept through its value, which the first
        // test showed is "Robolectric"; the match ignores case.
        search(screen, "robo");
        eventually(Arrays.asList("ro.product.model"), () -> names(screen));
    }

    private static ListAdapter rows(DeviceActivity2 screen) {
        return ((ListView) screen.findViewById(R.id.list)).getAdapter();
    }

    private static String subtitle(DeviceActivity2 screen) {
        return String.valueOf(screen.getSupportActionBar().getSubtitle());
    }

    private static List<String> names(DeviceActivity2 screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(screen).getCount(); i++)
            names.add(((NameValuePair) rows(screen).getItem(i)).name);
        return names;
    }

    private static String value(DeviceActivity2 screen, String name) {
        for (int i = 0; i < rows(screen).getCount(); i++) {
            NameValuePair row = (NameValuePair) rows(screen).getItem(i);
            if (row.name.equals(name))
                return row.value;
        }
        // Fails the test, naming the row, when no shown row has that name.
        throw new AssertionError("no row " + name);
    }

    private static void search(DeviceActivity2 screen, String query) {
        // false sets the query without submitting it, so only the search's text-change path runs.
        searchView(screen).setQuery(query, false);
    }
}
