/*
 * Tests the InstalledAppCache singleton. getApps loads the list from the PackageManager once and
 * returns the kept list until clear() is called or the list has been emptied by removeApp.
 * Packages are added through PackageListFragmentTest.install, and names() keeps only the
 * "com.example." ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppCacheTest {

    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    /**
     * The singleton is shared by all tests, so the test clears it first.
     */
    private final InstalledAppCache cache = InstalledAppCache.getInstance();

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (AppInfo app : cache.getApps(pm))
            if (app.packageName.startsWith("com.example."))
                names.add(app.packageName);
        return names;
    }

    @Test
    public void keepsItsListUntilClearedOrEmptiedThenReloads() {
        cache.clear();
        PackageListFragmentTest.install("com.example.b", "B");
        PackageListFragmentTest.install("com.example.A", "A");
        // b was installed first yet A comes first, so the list is not in install order.
        assertEquals(List.of("com.example.A", "com.example.b"), names());
        assertTrue(cache.isLoaded());

        // c, installed after loading, stays hidden until the cache reloads.
        PackageListFragmentTest.install("com.example.c", "C");
        cache.removeApp("com.example.A");
        assertEquals(List.of("com.example.b"), names());

        cache.clear();
        assertFalse(cache.isLoaded());
        // After clear the cache reloads, which brings back the removed A and adds c.
        assertEquals(List.of("com.example.A", "com.example.b", "com.example.c"), names());

        for (AppInfo app : cache.getApps(pm))
            cache.removeApp(app.packageName);
        // Once removeApp has emptied the list, the next getApps reloads every package.
        assertEquals(List.of("com.example.A", "com.example.b", "com.example.c"), names());
    }
}
