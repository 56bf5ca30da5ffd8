/*
 * Holds details of an installed package: the file's path and parent directory, plus package name,
 * label and version fields read once from a PackageInfo when it is built.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class InstalledAppInfo {

    public final File parentDir;
    public final String path;
    public final String packageName;
    public final String label;
    public final int versionCode;
    public final String versionName;

    public InstalledAppInfo(File source, PackageManager pm, PackageInfo info) {
        this.path = source.getAbsolutePath();
        this.parentDir = source.getParentFile();
        this.packageName = info.packageName;
        // A missing applicationInfo gives an empty label, and no label is loaded through the
        // PackageManager.
        this.label = info.applicationInfo != null ? info.applicationInfo
                .loadLabel(pm).toString() : "";
        this.versionCode = info.versionCode;
        this.versionName = info.versionName;
    }
}
