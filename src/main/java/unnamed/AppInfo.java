/*
 * Holds a snapshot of one installed package, built from a PackageInfo in a single constructor so
 * every field is final. Install and update times become formatted date strings, and flag bits
 * become booleans. The two helper methods combine the storage flags to tell whether the app is on
 * external storage, or could be moved there.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AppInfo {
	public final String label;
	public final String packageName;
	public final int versionCode;
	public final String versionName;
	public final boolean system;
	public final String firstInstalled;
	public final String lastUpdated;
	public final boolean enabled;
	public final boolean onExternalStorage;

	/**
	 * Whether this app has the ability to move on the SD card.
	 */
	public final boolean movable;
    /**
     * One GregorianCalendar is reused: it is set to the first-install time and formatted, then
     * reset to the last-update time, so each format call has to finish before the next
     * setTimeInMillis.
     */
    public AppInfo(PackageManager packageManager, PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        this.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        this.versionCode = packageInfo.versionCode;
        this.versionName = packageInfo.versionName;
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(packageInfo.firstInstallTime);
        firstInstalled = CalendarUtils.formatDate(calendar);
        calendar.setTimeInMillis(packageInfo.lastUpdateTime);
        lastUpdated = CalendarUtils.formatDate(calendar);
        this.system = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        this.enabled = packageInfo.applicationInfo.enabled;
        this.onExternalStorage = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;

        // Below API 21 an app is never movable, so both helpers below return false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            movable = packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL || packageInfo.installLocation == PackageInfo.INSTALL_LOCATION_AUTO;
        else
            movable = false;
    }
    public boolean isOnSdCard() {
        return movable && onExternalStorage;
    }

    /**
     * System apps are excluded even when their install location would allow external storage.
     */
    public boolean canMoveToSd() {
        return movable && !onExternalStorage && !system;
    }
}
