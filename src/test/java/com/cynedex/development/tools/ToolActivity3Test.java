/*
 * Tests ToolActivity3, which scans external storage for APK files, reads each file's package
 * details and lists them. The build's own resource package is copied under external storage as a
 * real APK, so rows show real label, package name and version values. The tests cover the
 * permission request before the first scan, and the rescan after the folder chooser returns. They
 * also cover a rescan queued behind the first scan, which must not list a file twice, and search
 * ranking. Scans run on AsyncTask.SERIAL_EXECUTOR, which the tests block or drain to control
 * timing.
 */
package com.cynedex.development.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestSupport.eventually;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.becomputer06.adt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.InstalledAppInfo;

@RunWith(RobolectricTestRunner.class)
public class ToolActivity3Test {

    /** Puts the build's own APK (target/resources.ap_) under external storage at the given path. */
    private static void copyApk(String path) throws Exception {
        // Creates missing parent folders and replaces any earlier copy, so a path can be reused.
        File dest = new File(Environment.getExternalStorageDirectory(), path);
        dest.getParentFile().mkdirs();
        Files.copy(new File("target/resources.ap_").toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Waits for the background scan or filter until the list shows the expected paths, in that
     * order when ordered (the scan itself follows the file system's order).
     */
    private static void assertShown(ListView list, boolean ordered, String... expected) {
        // Shown paths have the storage root stripped so they compare with the relative paths
        // passed in.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // Sorting in place changes the caller's varargs array; the unordered case sorts both sides
        // so order is ignored.
        if (!ordered)
            Arrays.sort(expected);
        eventually(Arrays.asList(expected), () -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++)
                shown.add(((InstalledAppInfo) list.getItemAtPosition(i)).path.replace(root, ""));
            if (!ordered)
                Collections.sort(shown);
            return shown;
        });
    }

    /**
     * Granting before setup means the activity starts its scan without requesting permission.
     */
    private static ToolActivity3 startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ToolActivity3.class).setup().get();
    }

    @Test
    public void findsApksAfterPermissionAndRescansAfterFolderChooser() throws Exception {
        copyApk("some/dir/app.apk");
        // The upper-case ".APK" file is listed too, while notes.txt is not.
        copyApk("Top.APK");
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        // Without the permission, the activity requests WRITE_EXTERNAL_STORAGE. The test then
        // grants it and delivers the result itself with request code 101.
        ToolActivity3 activity = Robolectric.buildActivity(ToolActivity3.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertShown(list, false, "some/dir/app.apk", "Top.APK");

        // The scan follows the file system's order, so the row for some/dir/app.apk is whichever
        // of the two is not Top.APK.
        int pos = ((InstalledAppInfo) list.getItemAtPosition(0)).path.endsWith("Top.APK") ? 1 : 0;
        View row = list.getAdapter().getView(pos, null, list);
        // These values come from the copied APK's own manifest.
        assertEquals("Dev Tools", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals("com.becomputer06.adt", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.version_code)).getText().toString());
        assertEquals("1.0", ((TextView) row.findViewById(R.id.version_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.filePath)).getText().toString().endsWith("some/dir/app.apk"));

        // Clicking a row starts a chooser for a result, wrapping an intent whose data points at
        // the APK's folder.
        list.performItemClick(null, pos, pos);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent view = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getData().getPath().endsWith("some/dir"));
        copyApk("new.apk");
        // Even a cancelled chooser result triggers a rescan, which picks up new.apk copied in the
        // meantime.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertShown(list, false, "some/dir/app.apk", "Top.APK", "new.apk");
    }

    /** Waits until the scans queued so far have run; what they publish waits on the main looper. */
    private static void awaitScans() throws InterruptedException {
        // The serial executor runs tasks one at a time in order, so once this latch task has run,
        // every scan queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aRescanFromTheFolderChooserBeforeTheFirstScanIsShownListsEachFileOnce() throws Exception {
        copyApk("d/a.apk");
        CountDownLatch gate = new CountDownLatch(1);
        // This task holds the serial executor, so the activity's first scan queues behind it and
        // cannot finish before the gate opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ToolActivity3 activity = startGranted();
        gate.countDown();
        awaitScans();
        // Request code 102 is the folder chooser's; this rescan is queued after the first scan has
        // run but, with the main looper not idled, before its result is shown.
        activity.onActivityResult(102, Activity.RESULT_CANCELED, null);
        awaitScans();
        // The file must appear once, not once per scan.
        assertShown((ListView) activity.findViewById(R.id.list), false, "d/a.apk");
    }

    @Test
    public void searchRanksItsPassesAndListsEachFileOnce() throws Exception {
        copyApk("x/games/a.apk");
        copyApk("y/game_b.apk");
        copyApk("apps/app.apk");
        ToolActivity3 activity = startGranted();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertShown(list, false, "x/games/a.apk", "y/game_b.apk", "apps/app.apk");
        // "gam" matches both games paths, with y/game_b.apk ranked ahead of x/games/a.apk; the
        // order is checked.
        activity.onQueryTextChange("gam");
        assertShown(list, true, "y/game_b.apk", "x/games/a.apk");
        // Only apps/app.apk contains "app"; the ".apk" suffix of the others does not match.
        activity.onQueryTextChange("app");
        assertShown(list, true, "apps/app.apk");
        // "ADT" appears in no path, yet all three files stay listed, so the search looks beyond
        // the path and ignores case.
        activity.onQueryTextChange("ADT");
        assertShown(list, false, "x/games/a.apk", "y/game_b.apk", "apps/app.apk");
        activity.onQueryTextChange("zz");
        // No match gives an empty list and hides the list header.
        assertShown(list, true);
        assertEquals(View.GONE, activity.findViewById(R.id.listHeader).getVisibility());
    }
}
