/*
 * Tests PackageListFragment, the Packages tab at position 2 of MainActivity, which lists packages
 * from InstalledAppCache and hides its progress bar once loaded. install registers fake packages
 * in Robolectric's package manager and is also used by InstalledAppCacheTest. openTab builds the
 * activity, selects the tab and waits with TestSupport.eventually until loading ends. rows and row
 * read through the list's adapter. The tests cover row text, detail intents, check-box filters,
 * search order, the storage icon and APK extraction.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.becomputer06.adt.R;
import com.cynedex.development.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageListFragmentTest {

    private MainActivity activity;

    @Before
    public void clearCache() {
        InstalledAppCache.getInstance().clear();
    }

    /**
     * Version 12 and "1.2" and the two timestamps in milliseconds are fixed, so the row test can
     * expect exact version text and the years its time fields end with.
     */
    static void install(String name, String label, int flags, boolean enabled, int installLocation) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = 12;
        info.versionName = "1.2";
        info.installLocation = installLocation;
        info.firstInstallTime = 1500000000000L;
        info.lastUpdateTime = 1600000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // The label shown in a row comes from nonLocalizedLabel.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = enabled;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void install(String name, String label) {
        // The short form installs an enabled, non-system, internal-only package.
        install(name, label, 0, true, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
    }

    private PackageListFragment openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        awaitLoaded();
        return fragment();
    }

    private PackageListFragment fragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PackageListFragment)
                return (PackageListFragment) f;
        // Fails the test if the Packages page has not been created.
        throw new AssertionError("no Packages tab");
    }

    private void awaitLoaded() {
        // Both the view and a hidden progress bar are required, because the bar is checked only
        // after the view exists.
        TestSupport.eventually(true, () -> fragment().getView() != null && fragment().progressBar.getVisibility() == View.GONE);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = fragment().list;
        for (int i = 0; i < list.getCount(); i++)
            names.add(((AppInfo) list.getItemAtPosition(i)).packageName);
        return names;
    }

    private View row(String name) {
        ListView list = fragment().list;
        // A null convertView makes the adapter build a fresh row for the package.
        return list.getAdapter().getView(rows().indexOf(name), null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void uncheck(CheckBox... boxes) {
        for (CheckBox box : boxes) {
            box.performClick();
            // Each toggle reloads the list, so the test waits after every click before the next.
            awaitLoaded();
        }
    }

    @Test
    public void listsInstalledPackagesAndOpensTheTappedAppsDetails() {
        install("com.example.notepad", "Notepad");
        PackageListFragment fragment = openTab();

        assertTrue(rows().contains("com.example.notepad"));
        View row = row("com.example.notepad");
        assertEquals("Notepad", text(row, R.id.label));
        assertEquals("com.example.notepad", text(row, R.id.name));
        assertEquals("12", text(row, R.id.version_code));
        assertEquals("1.2", text(row, R.id.version_name));
        assertTrue(text(row, R.id.installed_time).endsWith("2017"));
        assertTrue(text(row, R.id.last_updated_time).endsWith("2020"));
        // The count includes every listed package, including Robolectric's own, and appears in
        // both the tab text and the subtitle.
        String title = rows().size() + " items";
        assertEquals(title, activity.getSupportActionBar().getTabAt(2).getText());
        assertEquals(title, activity.getSupportActionBar().getSubtitle());

        fragment.list.performItemClick(row, rows().indexOf("com.example.notepad"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.example.notepad"), started.getData());
    }

    @Test
    public void aPackageThatIsGoneIsDroppedWithTheNotFoundToast() {
        install("com.example.notepad", "Notepad");
        PackageListFragment fragment = openTab();
        // The package is removed after loading, so the list still shows it when it is clicked.
        shadowOf(activity.getPackageManager()).removePackage("com.example.notepad");

        fragment.list.performItemClick(null, rows().indexOf("com.example.notepad"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Notepad not found. It may have been uninstalled.", ShadowToast.getTextOfLatestToast());
        // The missing package is dropped from both the list and the cache.
        assertTrue(!rows().contains("com.example.notepad"));
        for (AppInfo app : InstalledAppCache.getInstance().getApps(activity.getPackageManager()))
            assertTrue(!app.packageName.equals("com.example.notepad"));
    }

    @Test
    public void checkBoxesKeepTheUnionOfWhatEachCheckedBoxMatches() {
        // The three packages differ in one trait each: system, disabled, or on external storage.
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, true, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.example.off", "Off", 0, false, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.example.sd", "Sd", ApplicationInfo.FLAG_EXTERNAL_STORAGE, true, PackageInfo.INSTALL_LOCATION_AUTO);
        PackageListFragment f = openTab();

        // Only the system and external boxes are left checked, and rows matching any checked box
        // stay: sys by system and sd by external. off is non-system, disabled and internal, so it
        // goes.
        uncheck(f.nonSystemCheck, f.enabledCheck, f.disabledCheck, f.internalCheck);
        assertEquals(List.of("com.example.sys", "com.example.sd"), rows());
        uncheck(f.systemCheck);
        // With only the external box checked, just sd remains.
        assertEquals(List.of("com.example.sd"), rows());
        f.disabledCheck.performClick();
        awaitLoaded();
        // Checking disabled again brings off back beside sd.
        assertEquals(List.of("com.example.off", "com.example.sd"), rows());
    }

    @Test
    public void searchRanksLabelPrefixThenLabelWordThenPackageSegment() {
        install("com.example.notebook", "Other");
        install("com.example.quick", "Quick notes");
        install("com.example.notepad", "Notepad");
        PackageListFragment fragment = openTab();

        ((EditText) fragment.getView().findViewById(R.id.search)).setText("no");
        TestSupport.eventually(true, () -> rows().size() == 3);
        // notepad's label starts with "no", quick's label has a word starting with "no", and
        // notebook matches only by its package segment, so they rank in that order.
        assertEquals(List.of("com.example.notepad", "com.example.quick", "com.example.notebook"), rows());
        // The subtitle counts only the filtered rows.
        assertEquals("3 items", activity.getSupportActionBar().getSubtitle());
    }

    @Test
    public void storageIconShowsOnlyForAnAppOnTheSdCardOrAbleToMoveThere() {
        install("com.example.fixed", "Fixed", 0, true, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        install("com.example.auto", "Auto", 0, true, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, true, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.example.sd", "Sd", ApplicationInfo.FLAG_EXTERNAL_STORAGE, true,
                PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL);
        openTab();

        int[] shown = new int[4];
        String[] names = {"com.example.fixed", "com.example.auto", "com.example.sys", "com.example.sd"};
        for (int i = 0; i < 4; i++)
            shown[i] = row(names[i]).findViewById(R.id.changeStorageLocation).getVisibility();
        // fixed is internal-only, so no icon. auto may move, so it shows. sys is a system app and
        // is hidden despite its auto location. sd is already external, so it shows.
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE, View.VISIBLE}, shown);

        row("com.example.auto").findViewById(R.id.changeStorageLocation).performClick();
        // The storage icon opens the settings page for that package.
        assertEquals(Uri.parse("package:com.example.auto"), shadowOf(activity).getNextStartedActivity().getData());
    }

    private void extract(String name) {
        // Write permission is granted before each extraction.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(name).findViewById(R.id.extractApk).performClick();
    }

    @Test
    public void extractCopiesTheApkToExtractedApksAndShowsTheResult() throws Exception {
        install("com.example.notes", "My Notes");
        // The source APK is written under the PM_APK_DIR directory, named after the package; the
        // copy read back below must hold these same bytes.
        File apk = new File(System.getenv("PM_APK_DIR"), "com.example.notes.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk bytes".getBytes());
        openTab();

        extract("com.example.notes");
        TestSupport.eventually(true, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The copy's name is the label with spaces replaced by underscores, then the version code
        // and version name: "My Notes", 12 and "1.2" give My_Notes_12_1.2.apk.
        File copy = new File(Environment.getExternalStorageDirectory(), "Dev Tools/Extracted APKs/My_Notes_12_1.2.apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(copy.toPath())));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("APK file named My_Notes_12_1.2.apk extracted to " + copy.getParent() + ".", message.getText().toString());
    }

    @Test
    public void extractOfAPackageThatIsGoneDropsItWithTheNotFoundToast() {
        install("com.example.gone", "Gone");
        openTab();
        shadowOf(activity.getPackageManager()).removePackage("com.example.gone");

        extract("com.example.gone");
        // The missing package gets the not-found toast and is dropped from the list.
        TestSupport.eventually(true, () -> ShadowToast.showedToast("Gone not found. It may have been uninstalled."));
        assertTrue(!rows().contains("com.example.gone"));
    }

    @Test
    public void extractShowsTheErrorToastWhenPmFails() {
        // No APK file is written for this package, so extraction must end in the generic error
        // toast.
        install("com.example.noapk", "No Apk");
        openTab();

        extract("com.example.noapk");
        TestSupport.eventually(true, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error extracting APK file.", ShadowToast.getTextOfLatestToast());
    }
}
