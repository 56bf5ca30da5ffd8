/*
 * Checks the device-info tab of MainActivity. Twelve entries open DeviceActivity2 with name_5 set
 * to 1 through 12 in the order listed here. The two feature and library entries open
 * DeviceActivity1 with name_4 set to 1 and 2. The SIM and telephony entries open nothing and
 * instead show a dialog saying they were removed temporarily. click presses a view, idles the main
 * looper and returns the next started intent or null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;
import com.cynedex.development.device.DeviceActivity1;
import com.cynedex.development.device.DeviceActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFragmentTest {

    @Test
    public void eachEntryOpensItsScreenOrShowsItsDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // setupActivity has already created the first page's fragment, so its view can be searched
        // for every entry.
        View tab = activity.getSupportFragmentManager().getFragments().get(0).getView();

        int[] infoIds = {R.id.androidSystem, R.id.battery, R.id.build, R.id.buildVersion, R.id.display,
                R.id.environmentVariables, R.id.hardware, R.id.settingsGlobal, R.id.settingsSecure,
                R.id.settingsSystem, R.id.sqlite, R.id.systemProperties};
        for (int i = 0; i < infoIds.length; i++) {
            Intent started = click(activity, tab, infoIds[i]);
            assertEquals(DeviceActivity2.class.getName(), started.getComponent().getClassName());
            // The default of -1 makes a missing extra fail; the expected value is the position in
            // infoIds plus one.
            assertEquals(i + 1, started.getIntExtra("name_5", -1));
        }

        Intent features = click(activity, tab, R.id.systemFeatures);
        assertEquals(DeviceActivity1.class.getName(), features.getComponent().getClassName());
        assertEquals(1, features.getIntExtra("name_4", -1));
        assertEquals(2, click(activity, tab, R.id.systemSharedLibraries).getIntExtra("name_4", -1));

        int[] removedIds = {R.id.simCards, R.id.telephonyManager};
        String[] titles = {"SIM Cards", "Telephony Manager"};
        for (int i = 0; i < removedIds.length; i++) {
            // The previous dialog is saved so assertNotSame proves that each removed entry opens a
            // new one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Null means the click started no activity.
            assertNull(click(activity, tab, removedIds[i]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, dialog);
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("removed temporarily"));
        }
    }

    private static Intent click(MainActivity activity, View tab, int id) {
        tab.findViewById(id).performClick();
        // Idling runs any posted work, such as starting an activity or showing a dialog, before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
