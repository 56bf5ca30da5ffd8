/*
 * Tests ToolActivity2's list of installed apps. Packages with different install locations and
 * flags are installed through the shadow package manager, and the list is checked by package name
 * in order. Loading and filtering finish off the main thread, so each check polls until the list
 * matches. The test covers the default filter, searching, opening an app's settings page from a
 * search result, and switching to the list of apps on external storage.
 */
package com.cynedex.development.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.eventually;
import static unnamed.TestSupport.searchView;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppInfo;
import unnamed.InstalledAppCache;

@RunWith(RobolectricTestRunner.class)
public class ToolActivity2Test {

    /**
     * Sets installLocation on PackageInfo and both the label and the flags on its ApplicationInfo,
     * since the activity's filters read these.
     */
    private static void install(String pkg, String label, int installLocation, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.installLocation = installLocation;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the background load or filter until the list shows the expected packages. */
    private static void assertShown(ListView list, String... expected) {
        // Compares the full ordered list of package names, so both membership and order must
        // match.
        eventually(Arrays.asList(expected), () -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) shown.add(((AppInfo) list.getItemAtPosition(i)).packageName);
            return shown;
        });
    }

    @Test
    public void listsAppsByStorageLocationSearchesAndOpensDetails() {
        // Clears the shared cache so the list is built from the packages installed below.
        InstalledAppCache.getInstance().clear();
        install("org.demo.maps", "Maps", PackageInfo.INSTALL_LOCATION_AUTO, 0);
        install("org.demo.gmaps", "Google Maps", PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, 0);
        install("com.example.mail", "Post", PackageInfo.INSTALL_LOCATION_AUTO, 0);
        install("org.demo.onsd", "On Card", PackageInfo.INSTALL_LOCATION_AUTO, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
        install("org.demo.fixed", "Fixed", PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, 0);
        install("org.demo.sys", "System", PackageInfo.INSTALL_LOCATION_AUTO, ApplicationInfo.FLAG_SYSTEM);
        ToolActivity2 activity = Robolectric.buildActivity(ToolActivity2.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The default list leaves out the app flagged as on external storage, the internal-only
        // one and the system one. The remaining three are in package-name order.
        assertShown(list, "com.example.mail", "org.demo.gmaps", "org.demo.maps");

        SearchView search = searchView(activity);
        // The query "ma" lists the same three apps in a different order from the default list.
        search.setQuery("ma", false);
        assertShown(list, "org.demo.maps", "org.demo.gmaps", "com.example.mail");
        // Position 1 of the search result is org.demo.gmaps. Clicking it starts the app-details
        // settings screen with that package as the data's scheme-specific part.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("org.demo.gmaps", details.getData().getSchemeSpecificPart());

        // An empty query restores the default list and order.
        search.setQuery("", false);
        assertShown(list, "com.example.mail", "org.demo.gmaps", "org.demo.maps");
        ((RadioButton) activity.findViewById(R.id.moveFromExternalStorage)).performClick();
        // The external-storage option lists only the app flagged FLAG_EXTERNAL_STORAGE.
        assertShown(list, "org.demo.onsd");
    }
}
