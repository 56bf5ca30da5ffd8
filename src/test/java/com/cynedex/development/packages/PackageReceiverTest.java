/*
 * Checks that a package-added broadcast empties the shared installed-app cache, and that the
 * Packages tab then reloads with the new package. The test clears the cache and waits for the
 * first load to show the package missing. It then installs the package through the shadow package
 * manager and pauses the activity. It hands the broadcast to the manifest's receiver, resumes, and
 * waits again. Loading runs off the main thread, so shows polls until the progress bar is gone
 * before reading the list.
 */
package com.cynedex.development.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.eventually;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AppInfo;
import unnamed.InstalledAppCache;
import unnamed.PackageListFragment;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {

    /**
     * Set by the test before any helper runs; install, tab and shows all read the current activity
     * through it.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Registers a minimal enabled package whose package name is set on both PackageInfo and its
     * ApplicationInfo.
     */
    private void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        shadowOf(controller.get().getPackageManager()).installPackage(info);
    }

    /**
     * Returns the first PackageListFragment's view. That view is null until the fragment has
     * created it, which is why shows checks for null before anything else.
     */
    private View tab() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
            if (f instanceof PackageListFragment)
                return f.getView();
        throw new AssertionError("no Packages tab");
    }

    /** Waits for the list to load on its background thread; true when it shows name. */
    private boolean shows(String name) {
        // Treats a GONE progress bar as the end of the load; until then the list contents are not
        // read.
        eventually(true, () -> tab() != null && tab().findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ListView list = (ListView) tab().findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++)
            if (((AppInfo) list.getItemAtPosition(i)).packageName.equals(name))
                return true;
        return false;
    }

    @Test
    public void aPackageBroadcastClearsTheCacheAndThePackagesListReloads() {
        // The cache is a singleton that outlives a single test, so it is cleared first to force a
        // fresh load.
        InstalledAppCache.getInstance().clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Navigation index 2 is the Packages tab.
        controller.get().getSupportActionBar().setSelectedNavigationItem(2);
        // Besides checking absence, this waits for the first load to finish before the install, so
        // that load cannot already include the new package.
        assertFalse(shows("com.example.added"));

        install("com.example.added");
        // The broadcast arrives while the activity is paused; the list is expected to reload with
        // the new package only after resume.
        controller.pause();
        // Robolectric registers the manifest's receivers by action only, without the "package"
        // scheme, so a broadcast with a package URI would not reach them: the receiver that the
        // manifest registered for this action is handed the broadcast directly.
        Application app = controller.get().getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added"));
        // Confirms that the package manager resolves this intent to PackageReceiver, so the
        // receiver fed below is the manifest's one.
        assertEquals(PackageReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(added);
        // Exactly one receiver must be registered for the action; otherwise index 0 could be
        // another class.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, added);
        // onReceive must leave the cache unloaded, so the next load reads the package list again.
        assertFalse(InstalledAppCache.getInstance().isLoaded());
        controller.resume();
        assertTrue(shows("com.example.added"));
    }
}
