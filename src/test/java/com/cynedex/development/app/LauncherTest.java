/*
 * Starts MainActivity under Robolectric with no page stored. It checks that the five tabs exist in
 * order, that page 0 is selected, and that the first page's fragment is resumed.
 */
package com.cynedex.development.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeviceInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startsWithFiveTabsAndTheSelectedTabsFragment() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(5, actionBar.getTabCount());
        assertEquals("Device", actionBar.getTabAt(0).getText());
        assertEquals("Distribution", actionBar.getTabAt(4).getText());
        assertEquals(0, activity.getSelectedPosition());

        // Fragments are added in page order, so index 0 holds page 0's fragment.
        Fragment shown = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof DeviceInfoFragment);
        assertTrue(shown.isResumed());
    }
}
