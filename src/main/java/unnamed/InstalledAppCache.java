/*
 * Caches AppInfo objects for installed packages in a lazily created single instance, keyed by
 * package name. The first getApps call on an empty map loads every installed package. Later calls
 * return the cached entries until clear or removeApp changes the map.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InstalledAppCache {
	private static InstalledAppCache instance;
    /**
     * The case-insensitive ordering sorts the returned list by package name ignoring case. Names
     * differing only in case share one key, so the later one replaces the earlier.
     */
    private final Map<String, AppInfo> apps = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private boolean loaded;

	public static InstalledAppCache getInstance() {
		if (instance == null)
			instance = new InstalledAppCache();

		return instance;
	}

    public List<AppInfo> getApps(PackageManager packageManager) {
        // Any empty map triggers a full reload, whether it was never filled, cleared, or emptied
        // by removeApp.
        if (apps.isEmpty()) {
            loaded = true;

            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                AppInfo appInfo = new AppInfo(packageManager, packageInfo);
                apps.put(appInfo.packageName, appInfo);
            }
        }

        // A new list is built on each call, so callers can change it without touching the cache.
        List<AppInfo> appsList = new ArrayList<>(apps.size());

        for (Map.Entry<String, AppInfo> entry : apps.entrySet())
            appsList.add(entry.getValue());

        return appsList;
    }

    public void removeApp(String packageName) {
        apps.remove(packageName);
    }

	public void clear() {
		this.loaded = false;
		apps.clear();
	}

	public boolean isLoaded() {
		return loaded;
	}
}
