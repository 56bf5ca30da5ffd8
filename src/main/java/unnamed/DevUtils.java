/*
 * Static Android helpers: dp-to-pixel conversion, a per-type folder on external storage, intents
 * and dialogs, exact alarms, file copying, runtime permission requests, and network and
 * location-provider checks. Calls that can fail at run time, such as starting a chooser or
 * dismissing a dialog, catch the exception. They then show a toast or log through CrashHandler
 * instead of propagating it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.becomputer06.adt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DevUtils {

    static final String TAG = DevUtils.class.getSimpleName();

    /**
     * Scales by the display density, so at density 2.0 a value of 16 dp gives 32 px.
     */
    public static float dipToPx(DisplayMetrics displayMetrics, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
    }

    /**
     * Any type other than 1 returns null. For type 1 the folder is created, with any missing
     * parents, before it is returned.
     */
    public static File getStorageDir(int requestType) {
        File file = new File(Environment.getExternalStorageDirectory(), "Dev Tools");
        File finalFile = null;

        // type 1 selects the folder for extracted APKs
        if(requestType == 1) {
            finalFile = new File(file, "Extracted APKs");
            if(!finalFile.exists()) {
                finalFile.mkdirs();
            }
        }
        return finalFile;
    }

    public static File getStorageFile(int type, String filename) {
        // When the folder is null because the type is unknown, the File constructor treats the
        // name as a path on its own, relative to the working directory.
        return new File(getStorageDir(type), filename);
    }

    public static void openFileChooser(Activity activity, String title, File fileToOpen, int requestCode, String noAppInstalledMsg) {
        try {
            Intent fileIntent = new Intent(Intent.ACTION_VIEW);
            fileIntent.setDataAndType(Uri.fromFile(fileToOpen), "*/*");
            Intent chooserIntent = Intent.createChooser(fileIntent, title);
            activity.startActivityForResult(chooserIntent, requestCode);
        }
        catch(Exception e) {
            // Any failure to start the chooser is shown to the user with the supplied message
            // instead of being thrown.
            showToast(activity, noAppInstalledMsg);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if(dialog != null) {
            try {
                dialog.dismiss();
            }
            catch(RuntimeException e) {
                CrashHandler.logException(e, TAG, "exception dismissing dialog");
            }
        }
    }

    public static void scheduleAlarm(Context context, int requestCode, Intent intent, long triggerAtMillis) {
        // FLAG_UPDATE_CURRENT reuses a pending intent that matches the same request code and
        // intent and replaces its extras. Scheduling again with the same code therefore replaces
        // the alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be delayed and batched, so setExact is used to fire at the given
        // time. RTC is wall-clock time and does not wake a sleeping device.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, pi);
        }
        else {
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pi);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(context);
        aBuilder.setTitle(title);
        aBuilder.setMessage(message);
        aBuilder.setPositiveButton(R.string.ok, null);
        aBuilder.show();
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground is unavailable before Jelly Bean, so the older call covers those releases.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        }
        else {
            view.setBackground(drawable);
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        // Try-with-resources closes both streams even when a read or write throws, and the
        // exception still reaches the caller.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[1024];
            int len;

            // Copies in 1 KB chunks until read returns -1 at end of file; dest is overwritten, not
            // appended to.
            while((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * On API 23 and later, returns true while any permission is missing. In that case it has
     * either requested the permissions or shown a rationale dialog whose OK button requests them.
     * It returns false below API 23 or when all permissions are granted. The answer arrives later
     * through the activity's permission-result callback with this request code.
     */
    public static boolean checkAndRequestPermissions(final Activity activity, String permDeniedRationale, final String[] permissions, final int permissionRequestCode) {
        boolean notifyRationale = false;
        boolean permissionsDenied = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

        if(permissionsDenied) {
            boolean allGranted = true;

            for(String perm : permissions) {
                // Once one permission is missing, && short-circuits and skips the remaining
                // checks.
                allGranted = allGranted && (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED);
            }
            if(!allGranted) {
                for(String perm : permissions) {
                    // Stops at the first permission the system says needs an explanation, since
                    // one is enough to show the dialog.
                    notifyRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
                    if(notifyRationale) {
                        break;
                    }
                }
                if(notifyRationale) {
                    AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
                    aBuilder.setTitle("Access Required");
                    aBuilder.setMessage(permDeniedRationale);

                    DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                            }
                            else if(which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            }
                        }
                    };
                    aBuilder.setPositiveButton(R.string.ok, buttonListener);
                    aBuilder.setNegativeButton(R.string.cancel, buttonListener);
                    aBuilder.show();
                }
                else {
                    ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
                }
            }
            else {
                permissionsDenied = false;
            }
        }
        return permissionsDenied;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable; a connection still
        // being set up counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isProviderEnabled(Context context, String locationProvider) {
        boolean isProviderEnabled = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isProviderEnabled = lm.isProviderEnabled(locationProvider);
        }
        catch(Exception e) {
            // Any exception, for instance from a null provider name, leaves the result false.
            ;
        }
        return isProviderEnabled;
    }
}
