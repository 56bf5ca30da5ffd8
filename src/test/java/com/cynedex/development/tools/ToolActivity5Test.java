/*
 * Tests ToolActivity5's shortcut list: clicking a row starts ShortcutActivity, which broadcasts
 * the launcher's install-shortcut intent, shows a confirmation toast and finishes at once.
 * shortcutFor runs that chain for one row and returns the broadcast, so the test can check each
 * row's name, target intent and icon.
 */
package com.cynedex.development.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolActivity5Test {

    /** Clicks the row, runs the ShortcutActivity it starts and returns the broadcast it sent. */
    private static Intent shortcutFor(ToolActivity5 activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The row is clicked with a null view; the position and id are both the row index.
        list.performItemClick(null, row, row);
        // Robolectric does not launch started activities, so ShortcutActivity is built from the
        // intent that the click queued.
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // ShortcutActivity is already finishing after setup, so it shows no lasting screen.
        assertTrue(shortcut.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Broadcasts pile up in the application's shadow across calls, so the last one is the one
        // this row sent.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        // The toast must quote the same name that the broadcast carries.
        assertEquals("Shortcut named '" + broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) + "' has been created.",
                ShadowToast.getTextOfLatestToast());
        return broadcast;
    }

    private static String icon(Intent broadcast) {
        // resourceName has the form "package:type/name", as the expected values below show.
        return ((Intent.ShortcutIconResource) broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName;
    }

    @Test
    public void eachRowSendsItsShortcut() {
        ToolActivity5 activity = Robolectric.buildActivity(ToolActivity5.class).setup().get();

        Intent dev = shortcutFor(activity, 0);
        assertEquals("Dev Settings", dev.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                ((Intent) dev.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());
        assertEquals("com.becomputer06.adt:mipmap/ic_development_settings", icon(dev));

        Intent converter = shortcutFor(activity, 1);
        assertEquals("Dimension Converter", converter.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = converter.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ToolActivity1.class.getName(), target.getComponent().getClassName());
        // The converter shortcut opens ToolActivity1 with the boolean extra k1 set to true.
        assertTrue(target.getBooleanExtra("k1", false));
        assertEquals("com.becomputer06.adt:mipmap/ic_dimension_converter", icon(converter));
    }
}
