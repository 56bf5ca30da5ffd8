/*
 * Opens MainActivity's tools tab and checks that clicking each list row, in order, starts its own
 * tool activity, compared by class name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;
import com.cynedex.development.tools.ToolActivity1;
import com.cynedex.development.tools.ToolActivity2;
import com.cynedex.development.tools.ToolActivity3;
import com.cynedex.development.tools.ToolActivity5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsListFragmentTest {

    @Test
    public void eachRowOpensItsTool() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tab index 3 shows ToolsListFragment; idling the main looper lets its fragment attach
        // before the scan below.
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ToolsListFragment) list = (ListView) f.getView().findViewById(R.id.list);
        // The list holds exactly these four rows, with no ToolActivity4, and row i must start
        // expected[i].
        Class<?>[] expected = {ToolActivity1.class, ToolActivity2.class, ToolActivity3.class, ToolActivity5.class};
        assertEquals(expected.length, list.getCount());
        for (int i = 0; i < expected.length; i++) {
            list.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start, not an earlier one.
            assertEquals(expected[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
