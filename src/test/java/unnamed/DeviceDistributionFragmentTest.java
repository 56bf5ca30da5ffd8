/*
 * Selects tab 4 of MainActivity, finds that page's list and checks that its five rows each start
 * the matching screen in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;
import com.cynedex.development.google.play.DeviceDistributionActivity1;
import com.cynedex.development.google.play.DeviceDistributionActivity2;
import com.cynedex.development.google.play.DeviceDistributionActivity3;
import com.cynedex.development.google.play.chart.DeviceDistributionChart1;
import com.cynedex.development.google.play.chart.DeviceDistributionChart2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceDistributionFragmentTest {

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().setSelectedNavigationItem(4);
        // Idling lets the pager attach the selected page before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":4").getView().findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        // The third row, at index 2, is the label for DeviceDistributionChart1.
        assertEquals("Device Distribution Charts", list.getAdapter().getItem(2));

        Class<?>[] screens = {DeviceDistributionActivity1.class, DeviceDistributionActivity2.class,
                DeviceDistributionChart1.class, DeviceDistributionActivity3.class, DeviceDistributionChart2.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click's intent is taken by getNextStartedActivity, so every iteration sees only
            // its own row's intent.
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
