/*
 * Drives DeviceActivity1 from the launcher's first tab. Each click there starts an intent, which
 * the test catches and uses to build the screen, so the extras the tab sets are tested too. It
 * checks the empty case, features that include one nameless entry, and shared library names, each
 * for title, sorted rows and count subtitle.
 */
package com.cynedex.development.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivity1Test {

    @Test
    public void listsTheSystemFeaturesAndSharedLibraries() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        View tab = launcher.getSupportFragmentManager().getFragments().get(0).getView();
        ShadowPackageManager packageManager = shadowOf(launcher.getPackageManager());

        // The package manager holds no features yet, so the list is empty, the subtitle counts 0
        // and the empty view is visible.
        DeviceActivity1 none = open(launcher, tab, R.id.systemFeatures);
        assertEquals("0 items", none.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, none.findViewById(R.id.noListData).getVisibility());

        FeatureInfo glEs = new FeatureInfo();
        // A FeatureInfo with no name stands for the OpenGL ES version. getGlEsVersion splits
        // 0x30002 into major 3 from the high half and minor 2 from the low half, giving the row
        // "OpenGL ES 3.2".
        glEs.reqGlEsVersion = 0x30002;
        packageManager.addSystemAvailableFeature(feature("android.hardware.wifi"));
        packageManager.addSystemAvailableFeature(glEs);
        packageManager.addSystemAvailableFeature(feature("android.hardware.camera"));
        DeviceActivity1 features = open(launcher, tab, R.id.systemFeatures);
        assertEquals("System Features", features.getTitle().toString());
        // The features are added as wifi, GL, camera, but shown in String order, where upper-case
        // "O" sorts before lower-case "a".
        assertEquals(Arrays.asList("OpenGL ES 3.2", "android.hardware.camera", "android.hardware.wifi"), rows(features));
        assertEquals("3 items", features.getSupportActionBar().getSubtitle());

        // Cleared first, so only the two names added here are listed; they then show sorted.
        packageManager.clearSystemSharedLibraryNames();
        packageManager.addSystemSharedLibraryName("org.apache.http.legacy");
        packageManager.addSystemSharedLibraryName("android.test.runner");
        DeviceActivity1 libraries = open(launcher, tab, R.id.systemSharedLibraries);
        assertEquals("System Shared Libraries", libraries.getTitle().toString());
        assertEquals(Arrays.asList("android.test.runner", "org.apache.http.legacy"), rows(libraries));
        assertEquals("2 items", libraries.getSupportActionBar().getSubtitle());
    }

    private static DeviceActivity1 open(MainActivity launcher, View tab, int entry) {
        tab.findViewById(entry).performClick();
        // Takes the intent that the click started, without running its target.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceActivity1.class, intent).setup().get();
    }

    private static FeatureInfo feature(String name) {
        FeatureInfo feature = new FeatureInfo();
        feature.name = name;
        return feature;
    }

    private static List<String> rows(DeviceActivity1 screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add((String) adapter.getItem(i));
        return rows;
    }
}
