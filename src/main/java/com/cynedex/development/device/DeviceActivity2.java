/*
 * Shows one section of device information as a read-only, searchable list of name/value rows.
 * onCreate reads the int extra "name_5", runs one of thirteen collectors (Android version,
 * battery, Build fields, Build.VERSION, display, environment variables, CPU and RAM, the global,
 * secure and system settings tables, SQLite, system properties, telephony) and hands the resulting
 * NameValueList to DeviceAdapter, which keeps an unfiltered copy in items. Text typed in the
 * action bar SearchView goes through onQueryTextChange to DeviceFilter, which ranks matches taken
 * from items on a worker thread and publishes them back through setItems; onFilterComplete then
 * refreshes the subtitle count. The intent extras "name_3" and "name_7" hold whether search is
 * open and its text, so onPrepareOptionsMenu can restore them. Telephony rows may wait on a
 * runtime permission, and onRequestPermissionsResult rebuilds them under request code 101.
 */
package com.cynedex.development.device;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.becomputer06.adt.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AndroidVersion2;
import unnamed.NonScrollableActivity;
import unnamed.DevUtils;
import unnamed.GlobalSettingsReader;
import unnamed.NameValuePair;
import unnamed.NameValueList;
import unnamed.NumberFormatUtils;
import unnamed.SecureSettingsReader;
import unnamed.SettingsReader;
import unnamed.StringArrayUtils;
import unnamed.StringHelper;
import unnamed.SystemSettingsReader;

/**
 * Inflates its own layout into rootLayout, a field it inherits from NonScrollableActivity. It
 * implements OnQueryTextListener to receive search text and FilterListener so it hears when a
 * filter pass has published. Every collector returns a NameValueList, which onCreate and
 * onRequestPermissionsResult treat as a List<NameValuePair>.
 */
public class DeviceActivity2 extends NonScrollableActivity implements SearchView.OnQueryTextListener, Filter.FilterListener {
    /**
     * Used only as the log tag for the Log.e calls in getHardwareInfo.
     */
    private static final String TAG = DeviceActivity2.class.getSimpleName();
    /**
     * Created once in onCreate. updateSubtitle, onQueryTextChange, onRequestPermissionsResult and
     * DeviceFilter all dereference it, so each of them relies on onCreate having run first.
     */
    DeviceAdapter adapter;

    /**
     * Static because it reads only Build values and the version table, with no Context. It yields
     * three rows: API level, codename and release string.
     */
    private static NameValueList getAndroidSystemInfo() {

        // The null checks on the next two lines cover a null result here, in which case the raw
        // Build.VERSION values are shown instead of the table's values.
        final AndroidVersion2 androidVersion = AndroidVersion2.fromApiLevel(android.os.Build.VERSION.SDK_INT);

        NameValueList list = new NameValueList();
        list.addInt("API Level", (androidVersion != null) ? androidVersion.apiLevel : android.os.Build.VERSION.SDK_INT);
        list.addString("Codename", (androidVersion != null) ? androidVersion.codename : android.os.Build.VERSION.CODENAME);
        list.addString("Version", android.os.Build.VERSION.RELEASE);

        return list.sort();

    }

    /**
     * Takes one snapshot of the battery when the activity is created; nothing refreshes it
     * afterwards. Codes that match no branch stay null, and getView prints those rows as the text
     * "null".
     */
    private NameValueList getBatteryInfo() {

        // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent without
        // registering anything, so there is nothing to unregister later.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // -1 is the default when the extra is absent. It matches none of the branches below, so
        // healthString stays null.
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        String healthString = null;
        // The COLD constant is only compared on Honeycomb or later. Below that, a cold reading
        // falls through every branch and leaves null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && health == BatteryManager.BATTERY_HEALTH_COLD)
            healthString = "COLD";
        else if (health == BatteryManager.BATTERY_HEALTH_DEAD)
            healthString = "DEAD";
        else if (health == BatteryManager.BATTERY_HEALTH_GOOD)
            healthString = "GOOD";
        else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
            healthString = "OVERHEAT";
        else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
            healthString = "OVER VOLTAGE";
        else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN)
            healthString = "UNKNOWN";
        else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
            healthString = "UNSPECIFIED FAILURE";

        // A value that matches none of the three branches, such as the -1 default, leaves
        // pluggedString null. WIRELESS is recognised only from Jelly Bean MR1 on.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        String pluggedString = null;
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
            pluggedString = "AC";
        else if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
            pluggedString = "USB";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
            pluggedString = "WIRELESS";

        // Same pattern as health: -1 or an unlisted status code leaves statusString null.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        String statusString = null;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            statusString = "CHARGING";
        else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
            statusString = "DISCHARGING";
        else if (status == BatteryManager.BATTERY_STATUS_FULL)
            statusString = "FULL";
        else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            statusString = "NOT CHARGING";
        else if (status == BatteryManager.BATTERY_STATUS_UNKNOWN)
            statusString = "UNKNOWN";
        // FULL counts as charging here. This value is only shown below Marshmallow; from M on it
        // is replaced by BatteryManager.isCharging().
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // level is read against scale. Both default to -1 when the extras are missing.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // The float cast keeps the fraction: level 57 with scale 100 gives 57.0, and level 3 with
        // scale 4 gives 75.0. If both extras are missing, -1 / -1.0 * 100 gives 100.
        String percentageString = NumberFormatUtils.formatPercent(level / (float) scale * 100);

        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

        /*
          The temperature is measured in tenths of a degree Celsius, so just divide your
          BatteryManager.EXTRA_TEMPERATURE value by 10 to obtain the actual Celsius temperature
         */
        float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0F;
        // The extra is in tenths of a degree, so 285 becomes 28.5. A missing extra gives -1 / 10 =
        // -0.1.
        String temperatureCelsius = NumberFormatUtils.formatFloatWithDigits(temperature, 2, 2);
        // Converts with F = 1.8 * C + 32, so 28.5 C becomes 83.3 F.
        String temperatureFahrenheit = NumberFormatUtils.formatFloatWithDigits(1.8F * temperature + 32.0F, 2, 2);

        // This raw int is shown with " millivolt" appended on the Voltage row; the -1 default
        // would appear as "-1 millivolt".
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

        NameValueList list = new NameValueList();
        list.addString("Health", healthString);

        // This row and the one added at the M gate further down are mutually exclusive, because M
        // implies Lollipop. Each API level therefore gets exactly one "Is Charging?" row.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            list.addBoolean("Is Charging?", isCharging);

        list.addInt("Level", level);
        list.addString("Percentage", percentageString);
        list.addString("Plugged", pluggedString);
        list.addBoolean("Present", present);
        list.addInt("Scale", scale);
        list.addString("Status", statusString);
        list.addString("Technology", technology);
        list.addString("Temperature", temperatureCelsius + " C, " + temperatureFahrenheit + " F");
        list.addString("Voltage", voltage + " millivolt");

        // BatteryManager properties exist from Lollipop. Each row gets its unit appended as text,
        // since the raw ints carry none.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // getSystemService is only reached on Lollipop or later, where BATTERY_SERVICE returns
            // a BatteryManager.
            BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);

            // Reported as a whole percentage by the system. This sits beside the Percentage row,
            // which is computed from level and scale above.
            int batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            list.addString("Capacity", batteryCapacity + "%");

            int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            list.addString("Charge Counter", chargeCounter + " microampere-hours");

            int currentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            list.addString("Current Average", currentAverage + " microamperes");

            int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            list.addString("Current Now", currentNow + " microamperes");

            // The energy counter is a long property, so getLongProperty is used instead of
            // getIntProperty.
            long energyCounter = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
            list.addString("Energy Counter", energyCounter + " nanowatt-hours");

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Overwrites the status-derived value with the system's own answer before the row
                // is added.
                isCharging = batteryManager.isCharging();
                list.addBoolean("Is Charging?", isCharging);
            }
        }

        return list.sort();

    }

    /**
     * Static and context-free, it copies public Build fields into rows. TIME goes in as a long
     * rather than a string.
     */
    private static NameValueList getBuildInfo() {

        NameValueList list = new NameValueList();
        list.addString("BOARD", android.os.Build.BOARD);
        list.addString("BOOTLOADER", android.os.Build.BOOTLOADER);
        list.addString("BRAND", android.os.Build.BRAND);
        list.addString("CPU_ABI", android.os.Build.CPU_ABI);
        list.addString("CPU_ABI2", android.os.Build.CPU_ABI2);
        list.addString("DEVICE", android.os.Build.DEVICE);
        list.addString("DISPLAY", android.os.Build.DISPLAY);
        list.addString("FINGERPRINT", android.os.Build.FINGERPRINT);
        list.addString("HARDWARE", android.os.Build.HARDWARE);
        list.addString("HOST", android.os.Build.HOST);
        list.addString("ID", android.os.Build.ID);
        list.addString("MANUFACTURER", android.os.Build.MANUFACTURER);
        list.addString("MODEL", android.os.Build.MODEL);
        list.addString("PRODUCT", android.os.Build.PRODUCT);
        list.addString("RADIO", android.os.Build.RADIO);
        list.addString("SERIAL", android.os.Build.SERIAL);
        list.addString("TAGS", android.os.Build.TAGS);
        list.addLong("TIME", android.os.Build.TIME);
        list.addString("TYPE", android.os.Build.TYPE);
        list.addString("USER", android.os.Build.USER);

        // getRadioVersion exists from Ice Cream Sandwich on, so older devices show only the RADIO
        // field above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            list.addString("Radio Version", android.os.Build.getRadioVersion());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Each ABI array is flattened into a single string by StringArrayUtils.join, giving
            // one row per array.
            list.addString("SUPPORTED ABIS", StringArrayUtils.join(android.os.Build.SUPPORTED_ABIS));
            list.addString("SUPPORTED 32 BIT ABIS", StringArrayUtils.join(android.os.Build.SUPPORTED_32_BIT_ABIS));
            list.addString("SUPPORTED 64 BIT ABIS", StringArrayUtils.join(android.os.Build.SUPPORTED_64_BIT_ABIS));
        }

        return list.sort();

    }

    /**
     * Static; it lists Build.VERSION fields, adding BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH
     * only from Marshmallow on.
     */
    private static NameValueList getBuildVersionInfo() {

        NameValueList list = new NameValueList();
        list.addString("CODENAME", android.os.Build.VERSION.CODENAME);
        list.addString("INCREMENTAL", android.os.Build.VERSION.INCREMENTAL);
        list.addString("RELEASE", android.os.Build.VERSION.RELEASE);
        list.addString("SDK", android.os.Build.VERSION.SDK);
        list.addInt("SDK_INT", android.os.Build.VERSION.SDK_INT);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            list.addString("BASE_OS", android.os.Build.VERSION.BASE_OS);
            list.addInt("PREVIEW_SDK_INT", android.os.Build.VERSION.PREVIEW_SDK_INT);
            list.addString("SECURITY_PATCH", android.os.Build.VERSION.SECURITY_PATCH);
        }

        return list.sort();

    }

    /**
     * Derives physical screen size from pixel counts and dpi, then turns the Configuration bit
     * fields into readable names. It needs the activity for its window manager and
     * ViewConfiguration.
     */
    private NameValueList getDisplayInfo() {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics;

        // h is a double because a navigation bar height may be added to it below before the inch
        // arithmetic.
        double h = 0;
        // From Jelly Bean MR1, getRealMetrics reports the full display including system bars.
        // Older levels fall back to the resource metrics, which can leave out the navigation bar
        // area; the block below compensates for that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            h = displayMetrics.heightPixels;
        } else {
            displayMetrics = resources.getDisplayMetrics();
            h = displayMetrics.heightPixels;
        }

        // Without the system flag, a navigation bar is assumed when there is neither a menu key nor a back key
        int                 id      = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // If the framework boolean resource exists, its value decides. Otherwise, on a device with
        // a hardware back key the right side of the && is false, so hasNav is false; without a
        // back key or a permanent menu key it is true.
        boolean             hasNav  = (id > 0) ? resources.getBoolean(id) : !(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && ViewConfiguration.get(this).hasPermanentMenuKey()) && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // The bar height is added only on pre-MR1 levels, where h came from the resource metrics.
        // getIdentifier returns 0 when the dimension is unknown, and then h stays unchanged.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && hasNav) {
            id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0)
                h += resources.getDimensionPixelSize(id);
        }

        // The first matching branch wins, and an unmatched dpi keeps "nodpi". For example, 480 dpi
        // on Jelly Bean or later gives "xxhdpi (480)", while 420 on Marshmallow gives just "420".
        // Bucket names include the number in parentheses; the numeric-only densities do not.
        String densityName = "nodpi";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_260)
            densityName = "260";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_280)
            densityName = "280";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_300)
            densityName = "300";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_340)
            densityName = "340";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && displayMetrics.densityDpi == DisplayMetrics.DENSITY_360)
            densityName = "360";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && displayMetrics.densityDpi == DisplayMetrics.DENSITY_400)
            densityName = "400";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && displayMetrics.densityDpi == DisplayMetrics.DENSITY_420)
            densityName = "420";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && displayMetrics.densityDpi == DisplayMetrics.DENSITY_560)
            densityName = "560";
        else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
            densityName = "hdpi (" + displayMetrics.densityDpi + ")";
        else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW)
            densityName = "ldpi (" + displayMetrics.densityDpi + ")";
        else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
            densityName = "mdpi (" + displayMetrics.densityDpi + ")";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV)
            densityName = "tvdpi (" + displayMetrics.densityDpi + ")";
        else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
            densityName = "xhdpi (" + displayMetrics.densityDpi + ")";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
            densityName = "xxhdpi (" + displayMetrics.densityDpi + ")";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
            densityName = "xxxhdpi (" + displayMetrics.densityDpi + ")";

        // screenLayout packs several fields, so each comparison first masks out the size bits. A
        // value outside the five listed leaves null.
        String screenLayoutSize = null;
        if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            screenLayoutSize = "xlarge";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            screenLayoutSize = "large";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            screenLayoutSize = "normal";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            screenLayoutSize = "small";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED)
            screenLayoutSize = "undefined";

        // Uses the same masking on the long-screen bits. The result is shown as the "Screen Layout
        // (Aspect Ratio)" row.
        String screenLayoutLong = null;
        if ((configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES)
            screenLayoutLong = "long";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_NO)
            screenLayoutLong = "notlong";
        else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_UNDEFINED)
            screenLayoutLong = "long undefined";

        // Round bits are only read on Marshmallow or later, and the row itself is only added at
        // the matching M gate near the end.
        String screenLayoutRound = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if ((configuration.screenLayout & Configuration.SCREENLAYOUT_ROUND_MASK) == Configuration.SCREENLAYOUT_ROUND_YES)
                screenLayoutRound = "round";
            else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_ROUND_MASK) == Configuration.SCREENLAYOUT_ROUND_NO)
                screenLayoutRound = "notround";
            else if ((configuration.screenLayout & Configuration.SCREENLAYOUT_ROUND_MASK) == Configuration.SCREENLAYOUT_ROUND_UNDEFINED)
                screenLayoutRound = "round undefined";
        }

        // An orientation code outside the four listed leaves null, which getView prints as "null".
        String orientationString = null;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientationString = "Landscape";
        else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            orientationString = "Portrait";
        else if (configuration.orientation == Configuration.ORIENTATION_SQUARE)
            orientationString = "Square";
        else if (configuration.orientation == Configuration.ORIENTATION_UNDEFINED)
            orientationString = "Undefined";

        // Maps the touchscreen code; an unlisted value stays null.
        String touchString = null;
        if (configuration.touchscreen == Configuration.TOUCHSCREEN_FINGER)
            touchString = "Finger";
        else if (configuration.touchscreen == Configuration.TOUCHSCREEN_NOTOUCH)
            touchString = "No Touch";
        else if (configuration.touchscreen == Configuration.TOUCHSCREEN_STYLUS)
            touchString = "Stylus";
        else if (configuration.touchscreen == Configuration.TOUCHSCREEN_UNDEFINED)
            touchString = "Undefined";

        // Masks the type bits of uiMode. TELEVISION, APPLIANCE and WATCH are only compared on the
        // API levels that define them.
        String uiModeTypeString = null;
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_CAR)
            uiModeTypeString = "Car";
        else if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK)
            uiModeTypeString = "Desk";
        else if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_NORMAL)
            uiModeTypeString = "Normal";
        else if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_UNDEFINED)
            uiModeTypeString = "Undefined";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2 && (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION)
            uiModeTypeString = "Television";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_APPLIANCE)
            uiModeTypeString = "Appliance";
        else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH && (configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH)
            uiModeTypeString = "Watch";

        // Masks the night bits of uiMode separately from the type bits above.
        String uiModeNightString = null;
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO)
            uiModeNightString = "No";
        else if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_UNDEFINED)
            uiModeNightString = "Undefined";
        else if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
            uiModeNightString = "Yes";

        // Width is never adjusted for a navigation bar; only h was.
        double w = displayMetrics.widthPixels;

        // The int casts drop the fraction, giving text such as "1080 * 1920 pixels".
        String resolutionString = (int) w + " * " + (int) h + " pixels";
        // Physical size is pixels divided by dots per inch on each axis. For 1080 x 1920 at 440
        // dpi on both axes, that is about 2.45 by 4.36 inches.
        double widthInInches = w / displayMetrics.xdpi;
        double heightInInches = h / displayMetrics.ydpi;
        // The diagonal follows from Pythagoras. With the numbers above, sqrt(2.4545^2 + 4.3636^2)
        // is about 5.01 inches.
        double diagonalInInches = Math.sqrt((widthInInches * widthInInches) + (heightInInches * heightInInches));

        // "#.##" keeps at most two decimals and drops trailing zeros, and 2.54 converts inches to
        // centimetres. The example above gives "5.01 inch, 12.72 cm".
        DecimalFormat       decimalFormat               = new DecimalFormat("#.##");
        String              widthInInchesString         = decimalFormat.format(widthInInches)       + " inch, " + decimalFormat.format(widthInInches * 2.54)    + " cm";
        String              heightInInchesString        = decimalFormat.format(heightInInches)      + " inch, " + decimalFormat.format(heightInInches * 2.54)   + " cm";
        String              diagonalInInchesString      = decimalFormat.format(diagonalInInches)    + " inch, " + decimalFormat.format(diagonalInInches * 2.54) + " cm";

        // When a navigation bar was detected, the sizes are marked as approximate.
        if (hasNav) {
            widthInInchesString += " (approx)";
            heightInInchesString += " (approx)";
            diagonalInInchesString += " (approx)";
        }

        // The float fields go in as floats; everything already formatted goes in as a string.
        NameValueList list = new NameValueList();
        list.addFloat("Density", displayMetrics.density);
        list.addString("Density dpi", densityName);
        list.addString("Diagonal Size", diagonalInInchesString);
        list.addString("Height", heightInInchesString);
        list.addString("Orientation", orientationString);
        list.addString("Resolution", resolutionString);
        list.addFloat("Scaled Density", displayMetrics.scaledDensity);
        list.addString("Screen Layout (Aspect Ratio)", screenLayoutLong);
        list.addString("Screen Layout Size", screenLayoutSize);
        list.addFloat("xdpi", displayMetrics.xdpi);
        list.addFloat("ydpi", displayMetrics.ydpi);
        list.addString("Touch Screen", touchString);
        list.addString("UI Mode Type", uiModeTypeString);
        list.addString("UI Mode Night", uiModeNightString);
        list.addString("Width", widthInInchesString);

        // The dp sizes exist in Configuration from Honeycomb MR2 on, so older levels omit these
        // three rows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            list.addInt("Screen Height dp", configuration.screenHeightDp);
            list.addInt("Screen Width dp", configuration.screenWidthDp);
            list.addInt("Smallest Screen Width dp", configuration.smallestScreenWidthDp);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            list.addString("Screen Layout Round", screenLayoutRound);

        return list.sort();

    }

    /**
     * Runs the shell command env and turns each output line into a row. Any failure shows a toast
     * and still returns the rows read so far.
     */
    private NameValueList getEnvironmentVariables() {

        NameValueList list = new NameValueList();

        // try-with-resources closes the reader on both normal exit and exceptions.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("env").getInputStream()))) {

            String line = reader.readLine();

            while (line != null) {
                // The limit of 2 splits only at the first "=": "PATH=/a:/b" gives name PATH, and
                // "A=b=c" keeps the value "b=c". A line with no "=" yields one element, so
                // nameValue[1] throws and the catch below ends the loop.
                String[] nameValue = line.split("=", 2);
                list.addString(nameValue[0], nameValue[1]);
                line = reader.readLine();
            }

        } catch (Exception ex) {

            // Catches Exception, so IO failures from exec and parse failures alike end up in the
            // same toast.
            DevUtils.showToast(this, "Error loading Environment Variables. " + ex.getMessage());

        }

        return list.sort();

    }

    /**
     * Builds two rows, CPU and RAM, from sysfs and /proc. Each probe has its own try, so one
     * failing still leaves the other's result.
     */
    private NameValueList getHardwareInfo() {

        // Stays "" if the core count throws. The CPU row then starts with a space before the
        // frequency text.
        String processorName = "";

        int numberOfCores = 0;
        try {

            // Each cpuN subdirectory counts as one core. If the directory is missing or
            // unreadable, the count stays 0.
            File dir = new File("/sys/devices/system/cpu");

            if (dir.exists()) {

                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {

                        if (file.exists() && file.isDirectory()) {

                            String fileName = file.getName();

                            // substring(3) strips the "cpu" prefix, so "cpu3" leaves "3" and is
                            // counted, while "cpufreq" leaves "freq" and is not.
                            if (fileName.toLowerCase().startsWith("cpu") && NumberFormatUtils.isInteger(fileName.substring(3)))
                                numberOfCores++;

                        }

                    }
                }

            }

            // Only 1, 2, 3, 4 and 8 get names. Six cores gives "6 cores", and a count of 0 gives
            // "0 cores".
            switch (numberOfCores) {

                case 8: processorName = "Octa Core"; break;

                case 4: processorName = "Quad Core"; break;

                case 3: processorName = "Triple Core"; break;

                case 2: processorName = "Dual Core"; break;

                case 1: processorName = "Single Core"; break;

                default: processorName = numberOfCores + " cores";

            }

        } catch (RuntimeException ex) {

            Log.e(TAG, "Error calculating No. of CPU cores.");

        }

        /*
        Reads the maximum frequency of the first CPU core, given in kHz.
         */
        String maxFreqString = "Error detecting CPU frequency";
        try {
            // If the file is absent, the FileNotFoundException is an IOException, caught below,
            // and the error text stays in place.
            RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String line = reader.readLine();
            long maxFreqLong = 0;

            while (line != null) {
                // The inner loop keeps the last digit run on the line. The outer loop stops at the
                // first line that yields a nonzero value.
                Pattern pattern = Pattern.compile("(\\d+)");
                Matcher matcher = pattern.matcher(line);
                while (matcher.find())
                    maxFreqLong = Long.parseLong(matcher.group(1));

                if (maxFreqLong != 0)
                    break;

                line = reader.readLine();
            }

            reader.close();

            // Dividing kHz by 1e6 gives GHz: 2208000 becomes 2.208, formatted as "2.21 GHz". A
            // file with no digits leaves 0 and shows "0 GHz".
            double maxFreqDouble = maxFreqLong / 1e6;
            maxFreqString = new DecimalFormat("#.##").format(maxFreqDouble).concat(" GHz");
        } catch (IOException | RuntimeException ex) {
            Log.e(TAG, "Error detecting CPU Max. frequency.");
        }

        /*
        Get RAM info for the current device
         */
        String ramString = "Error detecting RAM size";

        try {

            // Reads /proc/meminfo, whose MemTotal line gives kilobytes.
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            double totalRam = 0.0;

            while (line != null) {

                // The match ignores case, and the line's last number is taken as the total. Lines
                // before MemTotal leave totalRam at 0, so the loop keeps reading.
                if (line.toLowerCase().contains("MemTotal".toLowerCase())) {
                    Pattern pattern = Pattern.compile("(\\d+)");
                    Matcher matcher = pattern.matcher(line);
                    while (matcher.find())
                        totalRam = Double.parseDouble(matcher.group(1));
                }

                if (totalRam != 0)
                    break;

                line = reader.readLine();

            }
            reader.close();

            // kB is divided by 1024 twice: 3848000 kB gives about 3757.8 MB and then about 3.67
            // GB.
            double megs = totalRam / 1024.0;
            double gigs = megs / 1024.0;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // The largest unit whose value exceeds 1 is chosen. If MemTotal is never found,
            // totalRam stays 0 and the text is "0 KB".
            if (gigs > 1)
                ramString = decimalFormat.format(gigs).concat(" GB");
            else if (megs > 1)
                ramString = decimalFormat.format(megs).concat(" MB");
            else
                ramString = decimalFormat.format(totalRam).concat(" KB");

        } catch (IOException | RuntimeException ex) {
            Log.e(TAG, "Error calculating RAM size.");
        }

        NameValueList list = new NameValueList();
        // Joins the core name and the frequency, for example "Octa Core 2.21 GHz".
        list.addString("CPU", processorName + " " + maxFreqString);
        list.addString("RAM", ramString);

        return list.sort();

    }

    /**
     * Asks GlobalSettingsReader for a fixed list of names, gated by API level. The resolver is
     * passed with every name.
     */
    private NameValueList getGlobalSettings() {

        ContentResolver contentResolver = getContentResolver();
        SettingsReader reader = new GlobalSettingsReader();

        // Below Jelly Bean MR1 nothing at all is requested, because the later gates (M, N, N_MR1)
        // are all higher. The result is then an empty list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

            reader.addSetting(contentResolver, "adb_enabled");
            reader.addSetting(contentResolver, "airplane_mode_on");
            reader.addSetting(contentResolver, "airplane_mode_radios");
            reader.addSetting(contentResolver, "always_finish_activities");
            reader.addSetting(contentResolver, "animator_duration_scale");
            reader.addSetting(contentResolver, "auto_time");
            reader.addSetting(contentResolver, "auto_time_zone");
            reader.addSetting(contentResolver, "bluetooth_on");
            reader.addSetting(contentResolver, "data_roaming");
            reader.addSetting(contentResolver, "debug_app");
            reader.addSetting(contentResolver, "development_settings_enabled");
            reader.addSetting(contentResolver, "device_provisioned");
            reader.addSetting(contentResolver, "http_proxy");
            reader.addSetting(contentResolver, "install_non_market_apps");
            reader.addSetting(contentResolver, ("mode_ringer"));
            reader.addSetting(contentResolver, "network_preference");
            reader.addSetting(contentResolver, "bluetooth");
            reader.addSetting(contentResolver, "cell");
            reader.addSetting(contentResolver, "nfc");
            reader.addSetting(contentResolver, "wifi");
            reader.addSetting(contentResolver, "show_processes");
            reader.addSetting(contentResolver, "stay_on_while_plugged_in");
            reader.addSetting(contentResolver, "transition_animation_scale");
            reader.addSetting(contentResolver, "usb_mass_storage_enabled");
            reader.addSetting(contentResolver, "use_google_mail");
            reader.addSetting(contentResolver, "wait_for_debugger");
            reader.addSetting(contentResolver, "wifi_max_dhcp_retry_count");
            reader.addSetting(contentResolver, "wifi_mobile_data_transition_wakelock_timeout_ms");
            reader.addSetting(contentResolver, "wifi_networks_available_notification_on");
            reader.addSetting(contentResolver, "wifi_networks_available_repeat_delay");
            reader.addSetting(contentResolver, "wifi_num_open_networks_kept");
            reader.addSetting(contentResolver, "wifi_on");
            reader.addSetting(contentResolver, "wifi_sleep_policy");
            reader.addSetting(contentResolver, "wifi_watchdog_on");
            reader.addSetting(contentResolver, "window_animation_scale");

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            reader.addSetting(contentResolver, "wifi_device_owner_configs_lockdown");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            reader.addSetting(contentResolver, "boot_count");
            reader.addSetting(contentResolver, "contact_metadata_sync_enabled");

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1)
            reader.addSetting(contentResolver, "device_name");

        // The reader itself produces the returned list through sort().
        return reader.sort();

    }

    /**
     * Same pattern as getGlobalSettings, with SecureSettingsReader. The first block is requested
     * on every API level, and each later gate adds names for higher levels.
     */
    private NameValueList getSecureSettings() {

        ContentResolver contentResolver = getContentResolver();
        SettingsReader reader = new SecureSettingsReader();

        reader.addSetting(contentResolver, "accessibility_enabled");
        reader.addSetting(contentResolver, "adb_enabled");
        reader.addSetting(contentResolver, "allowed_geolocation_origins");
        reader.addSetting(contentResolver, "mock_location");
        reader.addSetting(contentResolver, "android_id");
        reader.addSetting(contentResolver, "background_data");
        reader.addSetting(contentResolver, "bluetooth_on");
        reader.addSetting(contentResolver, "data_roaming");
        reader.addSetting(contentResolver, "default_input_method");
        reader.addSetting(contentResolver, "device_provisioned");
        reader.addSetting(contentResolver, "enabled_accessibility_services");
        reader.addSetting(contentResolver, "enabled_input_methods");
        reader.addSetting(contentResolver, "http_proxy");
        reader.addSetting(contentResolver, "install_non_market_apps");
        reader.addSetting(contentResolver, "location_providers_allowed");
        reader.addSetting(contentResolver, "lock_pattern_autolock");
        reader.addSetting(contentResolver, "lock_pattern_tactile_feedback_enabled");
        reader.addSetting(contentResolver, "lock_pattern_visible_pattern");
        reader.addSetting(contentResolver, "logging_id");
        reader.addSetting(contentResolver, "network_preference");
        reader.addSetting(contentResolver, "parental_control_enabled");
        reader.addSetting(contentResolver, "parental_control_last_update");
        reader.addSetting(contentResolver, "parental_control_redirect_url");
        reader.addSetting(contentResolver, "settings_classname");
        reader.addSetting(contentResolver, "tts_default_country");
        reader.addSetting(contentResolver, "tts_default_lang");
        reader.addSetting(contentResolver, "tts_default_pitch");
        reader.addSetting(contentResolver, "tts_default_rate");
        reader.addSetting(contentResolver, "tts_default_synth");
        reader.addSetting(contentResolver, "tts_default_variant");
        reader.addSetting(contentResolver, "tts_enabled_plugins");
        reader.addSetting(contentResolver, "tts_use_defaults");
        reader.addSetting(contentResolver, "usb_mass_storage_enabled");
        reader.addSetting(contentResolver, "use_google_mail");
        reader.addSetting(contentResolver, "wifi_max_dhcp_retry_count");
        reader.addSetting(contentResolver, "wifi_mobile_data_transition_wakelock_timeout_ms");
        reader.addSetting(contentResolver, "wifi_networks_available_notification_on");
        reader.addSetting(contentResolver, "wifi_networks_available_repeat_delay");
        reader.addSetting(contentResolver, "wifi_num_open_networks_kept");
        reader.addSetting(contentResolver, "wifi_on");
        reader.addSetting(contentResolver, "wifi_watchdog_acceptable_packet_loss_percentage");
        reader.addSetting(contentResolver, "wifi_watchdog_ap_count");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_delay_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_enabled");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_timeout_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_initial_ignored_ping_count");
        reader.addSetting(contentResolver, "wifi_watchdog_max_ap_checks");
        reader.addSetting(contentResolver, "wifi_watchdog_on");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_count");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_delay_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_timeout_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_watch_list");

        // Each gate below only adds names; none of them removes any requested earlier.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            reader.addSetting(contentResolver, "input_method_selector_visibility");
            reader.addSetting(contentResolver, "selected_input_method_subtype");

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            reader.addSetting(contentResolver, "touch_exploration_enabled");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            reader.addSetting(contentResolver, "speak_password");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            reader.addSetting(contentResolver, "development_settings_enabled");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            reader.addSetting(contentResolver, "location_mode");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            reader.addSetting(contentResolver, "accessibility_display_inversion_enabled");
            reader.addSetting(contentResolver, "skip_first_use_hints");

        }

        // sort() on the reader yields the NameValueList handed to the adapter.
        return reader.sort();

    }

    /**
     * Same pattern again, with SystemSettingsReader. The unconditional block is followed by small
     * blocks gated from Honeycomb up to Marshmallow.
     */
    private NameValueList getSystemSettings() {

        ContentResolver contentResolver = getContentResolver();
        SettingsReader reader = new SystemSettingsReader();

        reader.addSetting(contentResolver, "accelerometer_rotation");
        reader.addSetting(contentResolver, "adb_enabled");
        reader.addSetting(contentResolver, "airplane_mode_on");
        reader.addSetting(contentResolver, "airplane_mode_radios");
        reader.addSetting(contentResolver, "alarm_alert");
        reader.addSetting(contentResolver, "always_finish_activities");
        reader.addSetting(contentResolver, "android_id");
        reader.addSetting(contentResolver, "auto_time");
        reader.addSetting(contentResolver, "bluetooth_discoverability");
        reader.addSetting(contentResolver, "bluetooth_discoverability_timeout");
        reader.addSetting(contentResolver, "bluetooth_on");
        reader.addSetting(contentResolver, "data_roaming");
        reader.addSetting(contentResolver, "date_format");
        reader.addSetting(contentResolver, "debug_app");
        reader.addSetting(contentResolver, "device_provisioned");
        reader.addSetting(contentResolver, "dim_screen");
        reader.addSetting(contentResolver, "dtmf_tone");
        reader.addSetting(contentResolver, "end_button_behavior");
        reader.addSetting(contentResolver, "font_scale");
        reader.addSetting(contentResolver, "haptic_feedback_enabled");
        reader.addSetting(contentResolver, "http_proxy");
        reader.addSetting(contentResolver, "install_non_market_apps");
        reader.addSetting(contentResolver, "location_providers_allowed");
        reader.addSetting(contentResolver, "lock_pattern_autolock");
        reader.addSetting(contentResolver, "lock_pattern_tactile_feedback_enabled");
        reader.addSetting(contentResolver, "lock_pattern_visible_pattern");
        reader.addSetting(contentResolver, "logging_id");
        reader.addSetting(contentResolver, "mode_ringer");
        reader.addSetting(contentResolver, "mode_ringer_streams_affected");
        reader.addSetting(contentResolver, "mute_streams_affected");
        reader.addSetting(contentResolver, "network_preference");
        reader.addSetting(contentResolver, "next_alarm_formatted");
        reader.addSetting(contentResolver, "notification_sound");
        reader.addSetting(contentResolver, "parental_control_enabled");
        reader.addSetting(contentResolver, "parental_control_last_update");
        reader.addSetting(contentResolver, "parental_control_redirect_url");
        reader.addSetting(contentResolver, "bluetooth");
        reader.addSetting(contentResolver, "cell");
        reader.addSetting(contentResolver, "wifi");
        reader.addSetting(contentResolver, "ringtone");
        reader.addSetting(contentResolver, "screen_brightness");
        reader.addSetting(contentResolver, "screen_brightness_mode");
        reader.addSetting(contentResolver, "screen_off_timeout");
        reader.addSetting(contentResolver, "settings_classname");
        reader.addSetting(contentResolver, "setup_wizard_has_run");
        reader.addSetting(contentResolver, "SHOW_GTALK_SERVICE_STATUS");
        reader.addSetting(contentResolver, "show_processes");
        reader.addSetting(contentResolver, "show_web_suggestions");
        reader.addSetting(contentResolver, "sound_effects_enabled");
        reader.addSetting(contentResolver, "stay_on_while_plugged_in");
        reader.addSetting(contentResolver, "auto_caps");
        reader.addSetting(contentResolver, "auto_punctuate");
        reader.addSetting(contentResolver, "auto_replace");
        reader.addSetting(contentResolver, "show_password");
        reader.addSetting(contentResolver, "time_12_24");
        reader.addSetting(contentResolver, "transition_animation_scale");
        reader.addSetting(contentResolver, "usb_mass_storage_enabled");
        reader.addSetting(contentResolver, "use_google_mail");
        reader.addSetting(contentResolver, "vibrate_on");
        reader.addSetting(contentResolver, "wait_for_debugger");
        reader.addSetting(contentResolver, "wallpaper_activity");
        reader.addSetting(contentResolver, "wifi_max_dhcp_retry_count");
        reader.addSetting(contentResolver, "wifi_mobile_data_transition_wakelock_timeout_ms");
        reader.addSetting(contentResolver, "wifi_networks_available_notification_on");
        reader.addSetting(contentResolver, "wifi_networks_available_repeat_delay");
        reader.addSetting(contentResolver, "wifi_num_open_networks_kept");
        reader.addSetting(contentResolver, "wifi_on");
        reader.addSetting(contentResolver, "wifi_sleep_policy");
        reader.addSetting(contentResolver, "wifi_static_dns1");
        reader.addSetting(contentResolver, "wifi_static_dns2");
        reader.addSetting(contentResolver, "wifi_static_gateway");
        reader.addSetting(contentResolver, "wifi_static_ip");
        reader.addSetting(contentResolver, "wifi_static_netmask");
        reader.addSetting(contentResolver, "wifi_use_static_ip");
        reader.addSetting(contentResolver, "wifi_watchdog_acceptable_packet_loss_percentage");
        reader.addSetting(contentResolver, "wifi_watchdog_ap_count");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_delay_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_enabled");
        reader.addSetting(contentResolver, "wifi_watchdog_background_check_timeout_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_initial_ignored_ping_count");
        reader.addSetting(contentResolver, "wifi_watchdog_max_ap_checks");
        reader.addSetting(contentResolver, "wifi_watchdog_on");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_count");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_delay_ms");
        reader.addSetting(contentResolver, "wifi_watchdog_ping_timeout_ms");
        reader.addSetting(contentResolver, "window_animation_scale");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

            reader.addSetting(contentResolver, "auto_time_zone");
            reader.addSetting(contentResolver, "user_rotation");

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            reader.addSetting(contentResolver, "nfc");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            reader.addSetting(contentResolver, "animator_duration_scale");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            reader.addSetting(contentResolver, "dtmf_tone_type");
            reader.addSetting(contentResolver, "vibrate_when_ringing");

        }

        // Returns the reader's sorted result, just like the other two settings methods.
        return reader.sort();

    }

    /**
     * Opens a temporary database only to ask the SQLite library for its version, giving a single
     * row.
     */
    private NameValueList getSqliteInfo() {

        // ":memory:" creates a database that lives in memory and is discarded when closed, so
        // nothing is written to app storage.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
        Cursor cursor = db.rawQuery("SELECT sqlite_version();", null);
        String version = "";

        // Keeps the last row's first column. If no row comes back, version stays "".
        while (cursor.moveToNext())
            version = cursor.getString(0);

        // Both the cursor and the database are closed before the list is built, so the throwaway
        // database does not outlive this call.
        cursor.close();
        db.close();

        NameValueList list = new NameValueList();
        // The row label comes from a string resource rather than a literal, unlike the other
        // collectors.
        list.add(new NameValuePair(getString(R.string.version), version));

        return list.sort();

    }

    /**
     * Rows are read only when checkAndRequestPermissions returns false. Otherwise the empty list
     * is returned unsorted, and onRequestPermissionsResult calls this method again under request
     * code 101.
     */
    private NameValueList getTelephonyInfo() {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        NameValueList list = new NameValueList();

        // 101 must match the case in onRequestPermissionsResult, or a granted permission would
        // never trigger a reload.
        if (!DevUtils.checkAndRequestPermissions(this, getString(R.string.request_read_phone_state_permission_telephony_manager), new String[] { Manifest.permission.READ_PHONE_STATE }, 101)) {

            // Any getter that returns null yields a row whose value getView prints as "null".
            list.addString("Device Id", telephonyManager.getDeviceId());
            list.addString("Device Software Version", telephonyManager.getDeviceSoftwareVersion());

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
                list.addString("Group Id Level 1", telephonyManager.getGroupIdLevel1());

            list.addString("Line 1 Number", telephonyManager.getLine1Number());
            list.addString("Network Country ISO", telephonyManager.getNetworkCountryIso());
            list.addString("Network Operator", telephonyManager.getNetworkOperator());
            list.addString("Network Operator Name", telephonyManager.getNetworkOperatorName());
            list.addString("Sim Country ISO", telephonyManager.getSimCountryIso());
            list.addString("Sim Operator", telephonyManager.getSimOperator());
            list.addString("Sim Operator Name", telephonyManager.getSimOperatorName());
            list.addString("Sim Serial Number", telephonyManager.getSimSerialNumber());
            list.addString("Subscriber Id", telephonyManager.getSubscriberId());
            list.addString("Voice Mail Alpha Tag", telephonyManager.getVoiceMailAlphaTag());
            list.addString("Voice Mail Number", telephonyManager.getVoiceMailNumber());
            list.addBoolean("Has ICC Card?", telephonyManager.hasIccCard());
            list.addBoolean("Is Network Roaming?", telephonyManager.isNetworkRoaming());

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                list.addString("Mms UA Prof Url", telephonyManager.getMmsUAProfUrl());
                list.addString("Mms User Agent", telephonyManager.getMmsUserAgent());
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                list.addBoolean("Sms Capable", telephonyManager.isSmsCapable());

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                list.addBoolean("Has Carrier Privileges?", telephonyManager.hasCarrierPrivileges());
                list.addBoolean("Voice Capable", telephonyManager.isVoiceCapable());
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                list.addBoolean("Can Change DTMF Tone Length?", telephonyManager.canChangeDtmfToneLength());

                // Loops over slot indexes 0 to getActiveSubscriptionInfoCountMax() - 1, adding one
                // Device Id row per slot. A maximum of 0 adds none.
                SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);
                int numberOfActiveSIMCards = subscriptionManager.getActiveSubscriptionInfoCountMax();

                for (int i = 0; i < numberOfActiveSIMCards; i++)
                    list.addString("Device Id - Slot " + i, telephonyManager.getDeviceId(i));

                list.addInt("Phone Count", telephonyManager.getPhoneCount());
                list.addBoolean("Is Hearing Aid Compatibility Supported?", telephonyManager.isHearingAidCompatibilitySupported());
                list.addBoolean("Is TTY Mode Supported?", telephonyManager.isTtyModeSupported());
                list.addBoolean("Is World Phone?", telephonyManager.isWorldPhone());

            }

            // Each switch below leaves its string null when the code matches no case, and that
            // null becomes a "null" row.
            String callState = null;
            switch (telephonyManager.getCallState()) {

                case TelephonyManager.CALL_STATE_IDLE:
                    callState = "IDLE"; break;

                case TelephonyManager.CALL_STATE_RINGING:
                    callState = "RINGING"; break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callState = "OFFHOOK"; break;

            }
            list.addString("Call State", callState);

            String dataActivity = null;
            switch (telephonyManager.getDataActivity()) {

                case TelephonyManager.DATA_ACTIVITY_NONE:
                    dataActivity = "NONE"; break;

                case TelephonyManager.DATA_ACTIVITY_IN:
                    dataActivity = "IN"; break;

                case TelephonyManager.DATA_ACTIVITY_OUT:
                    dataActivity = "OUT"; break;

                case TelephonyManager.DATA_ACTIVITY_INOUT:
                    dataActivity = "INOUT"; break;

                case TelephonyManager.DATA_ACTIVITY_DORMANT:
                    dataActivity = "DORMANT"; break;

            }
            list.addString("Data Activity", dataActivity);

            String dataState = null;
            switch (telephonyManager.getDataState()) {

                case TelephonyManager.DATA_DISCONNECTED:
                    dataState = "DISCONNECTED"; break;
                case TelephonyManager.DATA_CONNECTING:
                    dataState = "CONNECTING"; break;
                case TelephonyManager.DATA_CONNECTED:
                    dataState = "CONNECTED"; break;
                case TelephonyManager.DATA_SUSPENDED:
                    dataState = "SUSPENDED"; break;

            }
            list.addString("Data State", dataState);

            // Maps the current network type code to a label.
            String networkType = null;
            switch (telephonyManager.getNetworkType()) {

                case TelephonyManager.NETWORK_TYPE_UNKNOWN: networkType = "UNKNOWN"; break;
                case TelephonyManager.NETWORK_TYPE_GPRS: networkType = "GPRS"; break;
                case TelephonyManager.NETWORK_TYPE_EDGE: networkType = "EDGE"; break;
                case TelephonyManager.NETWORK_TYPE_UMTS: networkType = "UMTS"; break;
                case TelephonyManager.NETWORK_TYPE_CDMA: networkType = "CDMA"; break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0: networkType = "EVDO_0"; break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A: networkType = "EVDO_A"; break;
                case TelephonyManager.NETWORK_TYPE_1xRTT: networkType = "1xRTT"; break;
                case TelephonyManager.NETWORK_TYPE_HSDPA: networkType = "HSDPA"; break;
                case TelephonyManager.NETWORK_TYPE_HSUPA: networkType = "HSUPA"; break;
                case TelephonyManager.NETWORK_TYPE_HSPA: networkType = "HSPA"; break;
                case TelephonyManager.NETWORK_TYPE_IDEN: networkType = "IDEN"; break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B: networkType = "EVDO_B"; break;
                case TelephonyManager.NETWORK_TYPE_LTE: networkType = "LTE"; break;
                case TelephonyManager.NETWORK_TYPE_EHRPD: networkType = "EHRPD"; break;
                case TelephonyManager.NETWORK_TYPE_HSPAP: networkType = "HSPAP"; break;
                case TelephonyManager.NETWORK_TYPE_GSM: networkType = "GSM"; break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA: networkType = "TD SCDMA"; break;
                case TelephonyManager.NETWORK_TYPE_IWLAN: networkType = "IWLAN"; break;

            }
            list.addString("Network Type", networkType);

            // Data and voice network types are read separately from Nougat on, using the same
            // label table as Network Type.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

                String dataNetworkType = null;
                switch (telephonyManager.getDataNetworkType()) {

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN: dataNetworkType = "UNKNOWN"; break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: dataNetworkType = "GPRS"; break;
                    case TelephonyManager.NETWORK_TYPE_EDGE: dataNetworkType = "EDGE"; break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: dataNetworkType = "UMTS"; break;
                    case TelephonyManager.NETWORK_TYPE_CDMA: dataNetworkType = "CDMA"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: dataNetworkType = "EVDO_0"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: dataNetworkType = "EVDO_A"; break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT: dataNetworkType = "1xRTT"; break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA: dataNetworkType = "HSDPA"; break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA: dataNetworkType = "HSUPA"; break;
                    case TelephonyManager.NETWORK_TYPE_HSPA: dataNetworkType = "HSPA"; break;
                    case TelephonyManager.NETWORK_TYPE_IDEN: dataNetworkType = "IDEN"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: dataNetworkType = "EVDO_B"; break;
                    case TelephonyManager.NETWORK_TYPE_LTE: dataNetworkType = "LTE"; break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD: dataNetworkType = "EHRPD"; break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP: dataNetworkType = "HSPAP"; break;
                    case TelephonyManager.NETWORK_TYPE_GSM: dataNetworkType = "GSM"; break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA: dataNetworkType = "TD SCDMA"; break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN: dataNetworkType = "IWLAN"; break;

                }
                list.addString("Data Network Type", dataNetworkType);

                String voiceNetworkType = null;
                switch (telephonyManager.getVoiceNetworkType()) {

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN: voiceNetworkType = "UNKNOWN"; break;
                    case TelephonyManager.NETWORK_TYPE_GPRS: voiceNetworkType = "GPRS"; break;
                    case TelephonyManager.NETWORK_TYPE_EDGE: voiceNetworkType = "EDGE"; break;
                    case TelephonyManager.NETWORK_TYPE_UMTS: voiceNetworkType = "UMTS"; break;
                    case TelephonyManager.NETWORK_TYPE_CDMA: voiceNetworkType = "CDMA"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: voiceNetworkType = "EVDO_0"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: voiceNetworkType = "EVDO_A"; break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT: voiceNetworkType = "1xRTT"; break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA: voiceNetworkType = "HSDPA"; break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA: voiceNetworkType = "HSUPA"; break;
                    case TelephonyManager.NETWORK_TYPE_HSPA: voiceNetworkType = "HSPA"; break;
                    case TelephonyManager.NETWORK_TYPE_IDEN: voiceNetworkType = "IDEN"; break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: voiceNetworkType = "EVDO_B"; break;
                    case TelephonyManager.NETWORK_TYPE_LTE: voiceNetworkType = "LTE"; break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD: voiceNetworkType = "EHRPD"; break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP: voiceNetworkType = "HSPAP"; break;
                    case TelephonyManager.NETWORK_TYPE_GSM: voiceNetworkType = "GSM"; break;
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA: voiceNetworkType = "TD SCDMA"; break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN: voiceNetworkType = "IWLAN"; break;

                }
                list.addString("Voice Network Type", voiceNetworkType);

            }

            // Phone type is mapped with its own four cases.
            String phoneType = null;
            switch (telephonyManager.getPhoneType()) {

                case TelephonyManager.PHONE_TYPE_NONE: phoneType = "NONE"; break;
                case TelephonyManager.PHONE_TYPE_GSM: phoneType = "GSM"; break;
                case TelephonyManager.PHONE_TYPE_CDMA: phoneType = "CDMA"; break;
                case TelephonyManager.PHONE_TYPE_SIP: phoneType = "SIP"; break;

            }
            list.addString("Phone Type", phoneType);

            // SIM state codes not listed here, such as newer states, leave null.
            String simState = null;
            switch (telephonyManager.getSimState()) {

                case TelephonyManager.SIM_STATE_UNKNOWN: simState = "UNKNOWN"; break;
                case TelephonyManager.SIM_STATE_ABSENT: simState = "ABSENT"; break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED: simState = "PIN_REQUIRED"; break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED: simState = "PUK_REQUIRE"; break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED: simState = "NETWORK_LOCKED"; break;
                case TelephonyManager.SIM_STATE_READY: simState = "READY"; break;

            }
            list.addString("Sim State", simState);

            // Sorting is reassigned to list, so the sorted result is what gets returned.
            list = list.sort();

        }

        return list;

    }

    /**
     * Runs getprop and parses each output line into a row. A failure shows a toast but keeps the
     * rows read so far.
     */
    private NameValueList getSystemProperties() {

        NameValueList list = new NameValueList();

        // As in getEnvironmentVariables, the reader is closed by try-with-resources.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop").getInputStream()))) {

            String line = reader.readLine();

            while (line != null) {

                // Each line has the form "[name]: [value]"
                String[] nameValue = line.split(":", 2);

                // Trimming and then cutting one character from each end removes the brackets:
                // "[ro.debuggable]: [0]" gives name ro.debuggable and value 0. "[]" gives an empty
                // value.
                String name = nameValue[0].trim();
                name = name.substring(1, name.length() - 1);

                // A line without ":" makes nameValue[1] throw ArrayIndexOutOfBoundsException. A
                // part shorter than two characters makes substring throw. Both are
                // RuntimeExceptions and are caught below.
                String value = nameValue[1].trim();
                value = value.substring(1, value.length() - 1);

                list.addString(name, value);

                line = reader.readLine();

            }

        } catch (IOException | RuntimeException ex) {

            // The toast carries the exception message, and reading stops at the failing line.
            DevUtils.showToast(this, "Error loading System Properties. " + ex.getMessage());

        }

        return list.sort();

    }

    /**
     * getCount reflects the rows currently shown, so after filtering the subtitle gives the
     * filtered count, not the total. Without an action bar nothing happens.
     */
    void updateSubtitle() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setSubtitle(getString(R.string.count, adapter.getCount()));

    }

    /**
     * The layout must be inflated before findViewById, and adapter must exist before
     * updateSubtitle. That is why the order below matters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // attachToRoot true adds the layout directly into rootLayout.
        getLayoutInflater().inflate(R.layout.device_activity_2, rootLayout, true);

        List<NameValuePair> list;

        // The -1 default, or any value outside 1 to 13, reaches the default branch and shows an
        // empty list.
        int what = getIntent().getIntExtra("name_5", -1);

        switch (what) {

            case 1:
                setTitle(getString(R.string.android_system));
                list = getAndroidSystemInfo();
                break;

            case 2:
                setTitle(getString(R.string.battery));
                list = getBatteryInfo();
                break;

            case 3:
                setTitle(getString(R.string.build));
                list = getBuildInfo();
                break;

            case 4:
                setTitle(getString(R.string.build_version));
                list = getBuildVersionInfo();
                break;

            case 5:
                setTitle(getString(R.string.display));
                list = getDisplayInfo();
                break;

            case 6:
                setTitle(getString(R.string.environment_variables));
                list = getEnvironmentVariables();
                break;

            case 7:
                setTitle(getString(R.string.hardware));
                list = getHardwareInfo();
                break;

            case 8:
                setTitle(getString(R.string.settings_global));
                list = getGlobalSettings();
                break;

            case 9:
                setTitle(getString(R.string.settings_secure));
                list = getSecureSettings();
                break;

            case 10:
                setTitle(getString(R.string.settings_system));
                list = getSystemSettings();
                break;

            case 11:
                setTitle(getString(R.string.sqlite));
                list = getSqliteInfo();
                break;

            case 12:
                setTitle(getString(R.string.system_properties));
                list = getSystemProperties();
                break;

            case 13:
                setTitle(getString(R.string.telephony_manager));
                list = getTelephonyInfo();
                break;

            // An empty list here makes ListView fall back to the noListData view set below.
            default: list = new ArrayList<>(0);

        }

        // The adapter takes its own copy of the rows in items, which the filter later reads.
        adapter = new DeviceAdapter(this, list);
        updateSubtitle();

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        // The empty view appears whenever the adapter has no rows, whether from an unknown section
        // or a filter with no matches.
        listView.setEmptyView(findViewById(R.id.noListData));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The SearchView itself is wired up in onPrepareOptionsMenu, not here.
        getMenuInflater().inflate(R.menu.search_options, menu);

        return true;

    }

    /**
     * Filter calls this on the main thread after publishResults, so the subtitle picks up the
     * count already set by setItems.
     */
    @Override
    public void onFilterComplete(int count) {

        updateSubtitle();

    }

    /**
     * Runs whenever the menu is prepared. Each time it re-attaches the listener and restores the
     * expanded state and text from the intent extras written in onQueryTextChange.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setQueryHint(getString(R.string.search_by_name));
        searchView.setOnQueryTextListener(this);

        Intent intent = getIntent();
        // "name_3" is present only while search text is non-empty, so the view opens expanded then
        // and collapses to its icon otherwise.
        if (intent.hasExtra("name_3"))
            searchView.setIconified(false);
        else
            searchView.setIconified(true);

        // false means the restored text is placed in the field without submitting it.
        if (intent.hasExtra("name_7"))
            searchView.setQuery(intent.getStringExtra("name_7"), false);

        return true;

    }

    /**
     * Stores the search state on the activity's intent, which onPrepareOptionsMenu reads back, and
     * then starts an asynchronous filter pass.
     */
    @Override
    public boolean onQueryTextChange(String text) {

        Intent intent = getIntent();

        // Clearing both extras on empty text makes the next menu preparation show the collapsed
        // icon with no query.
        if (StringHelper.isEmpty(text)) {
            intent.removeExtra("name_3");
            intent.removeExtra("name_7");
        } else {
            intent.putExtra("name_3", true);
            intent.putExtra("name_7", text);
        }

        // Passing this as the listener routes completion to onFilterComplete, which updates the
        // subtitle.
        adapter.getFilter().filter(text, this);

        return true;

    }

    /**
     * Returning false leaves submit to the SearchView's default handling. Filtering already
     * happens on every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {

        return false;

    }

    /**
     * Only request code 101 is handled; any other code just refreshes the subtitle.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        List<NameValuePair> list = null;

        switch (requestCode) {

            case 101:

                // Assigns the new rows both to items, the master copy the filter reads, and to
                // list for display. A denial shows a toast and leaves list null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    list = adapter.items = getTelephonyInfo();
                else
                    DevUtils.showToast(this, getString(R.string.request_read_phone_state_permission_telephony_manager));

        }

        // When list is null, because of a denial or another code, the shown rows stay as they
        // were.
        if (list != null)
            adapter.setItems(list);

        updateSubtitle();

    }

    /**
     * ArrayAdapter whose rows show a name and a value and cannot be clicked. items holds the full
     * unfiltered set, while the displayed rows live in the superclass list.
     */
    class DeviceAdapter extends ArrayAdapter<NameValuePair> {

        /**
         * The master list that DeviceFilter copies at the start of every pass. It is replaced only
         * in onRequestPermissionsResult.
         */
        List<NameValuePair> items;
        /**
         * Created lazily by getFilter, then reused for every query.
         */
        private Filter filter;

        public DeviceAdapter(Context context, List<NameValuePair> objects) {

            // The ArrayAdapter keeps the given list as its backing store, and R.id.name is the
            // text view it fills by default.
            super(context, R.layout.device_activity_2_1, R.id.name, objects);
            // A separate copy is needed because clear() in setItems empties the backing list.
            // Without it, the full set would be lost after the first filter pass.
            items = new ArrayList<>(objects);

        }

        /**
         * The list passed in must not be the adapter's own backing list, since clear() would empty
         * it before the loop copies anything. Both callers pass other lists.
         */
        public void setItems(List<NameValuePair> list) {

            clear();

            // An empty result signals invalidation rather than a change, so the ListView shows its
            // empty view.
            if (list.isEmpty())
                notifyDataSetInvalidated();
            else {
                for (NameValuePair nameValuePair : list)
                    add(nameValuePair);
                notifyDataSetChanged();
            }

        }

        /**
         * Returning false for every position makes rows non-clickable and non-selectable.
         */
        @Override
        public boolean isEnabled(int position) {

            return false;

        }

        /**
         * The same DeviceFilter instance is returned on every call.
         */
        @Override
        public Filter getFilter() {

            if (filter == null)
                filter = new DeviceFilter();
            return filter;

        }

        /**
         * Recycled rows are reused as they are. New ones come from super.getView, which inflates
         * the row layout; its default text is then overwritten below.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (view == null)
                view = super.getView(position, null, parent);

            NameValuePair nameValuePair = getItem(position);

            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText(nameValuePair.name);

            textView = (TextView) view.findViewById(R.id.value);
            // A null value is shown as the literal text "null" rather than an empty cell.
            if (nameValuePair.value == null)
                textView.setText("null");
            else
                textView.setText(nameValuePair.value);

            return view;

        }

    }

    /**
     * Inner class that reaches the activity's adapter field directly. It ranks results in three
     * passes: names starting with the query, then names with a word starting with it, then values
     * containing it.
     */
    class DeviceFilter extends Filter {

        /**
         * Private, so only getFilter creates it.
         */
        private DeviceFilter() {}

        /**
         * Runs on Filter's worker thread. For example, the query "sdk" on Build version rows puts
         * SDK and SDK_INT first, since their names start with it, then PREVIEW_SDK_INT, where one
         * part after splitting is "sdk".
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();
            // Works on a copy so that iterator.remove below never alters adapter.items.
            List<NameValuePair> data = new ArrayList<>(adapter.items);

            if (prefix != null && prefix.length() != 0) {

                // Both the query and every name are lowercased with Locale.ENGLISH, so matching
                // ignores case the same way on every device locale.
                prefix = prefix.toString().toLowerCase(Locale.ENGLISH);

                List<NameValuePair> filteredList = new ArrayList<>();

                // The position of any Information which starts with prefix goes first
                for (Iterator<NameValuePair> iterator = data.iterator(); iterator.hasNext();) {

                    NameValuePair nameValuePair = iterator.next();

                    String name = nameValuePair.name.toLowerCase(Locale.ENGLISH);

                    // The cast is safe because prefix was just replaced by a String.
                    if (name.startsWith((String) prefix)) {

                        filteredList.add(nameValuePair);

                        // Removing each match from data keeps it from being added again in a later
                        // pass.
                        iterator.remove();

                    }

                }

                // Then the position of any Information that has a word(s) that start(s) with prefix goes
                for (Iterator<NameValuePair> iterator = data.iterator(); iterator.hasNext();) {

                    NameValuePair nameValuePair = iterator.next();

                    // Splits on whitespace, underscore, dot and hyphen, so "Voice Mail Number"
                    // becomes voice, mail, number, and "SUPPORTED_ABIS" becomes supported, abis.
                    String[] partsOfName = Pattern.compile("[\\s_.-]").split(nameValuePair.name.toLowerCase(Locale.ENGLISH));

                    // Single-part names are skipped, because pass one already tested the whole
                    // name against the prefix.
                    if (partsOfName.length > 1) {

                        for (String part : partsOfName) {

                            if (part.startsWith((String) prefix)) {

                                filteredList.add(nameValuePair);

                                iterator.remove();

                                // Stops at the first matching part, so a name is added at most
                                // once even if several parts match.
                                break;

                            }

                        }

                    }

                }

                // Finally any remaining Information whose value contains prefix
                if (((String) prefix).length() > 1) {

                    // Only runs for queries of two or more characters, so a one-letter query
                    // matches names only. data no longer holds earlier matches, which keeps this
                    // pass from adding duplicates.
                    for (NameValuePair nameValuePair : data) {

                        if (nameValuePair.value != null) {

                            String value = nameValuePair.value.toLowerCase(Locale.ENGLISH);

                            if (value.contains((String) prefix)) {

                                filteredList.add(nameValuePair);

                            }

                        }

                    }

                }

                // filteredList keeps the pass order, so name-prefix hits appear above word hits,
                // and both appear above value hits.
                results.values = filteredList;
                results.count = filteredList.size();

            } else {

                // An empty or null query returns the full copy, which restores every row.
                results.values = data;
                results.count = data.size();

            }

            return results;

        }

        /**
         * Runs on the main thread. The list it gets is always a fresh ArrayList built in
         * performFiltering, never the adapter's backing list, so setItems can clear and refill
         * safely.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {

            List<NameValuePair> list = (List<NameValuePair>) results.values;
            adapter.setItems(list);

        }

    }

}
