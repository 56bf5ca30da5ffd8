/*
 * Wraps the default SharedPreferences of a context. Every get takes the caller's default, and
 * every put writes with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences. A double is kept as the bits of a long.
 */
public class Preferences {

    private final SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after a put already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public double getDouble(String key, double defaultValue) {
        // The default is turned into bits as well, so a missing key gives back exactly
        // defaultValue, NaN included.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public void putDouble(String key, double value) {
        prefs.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }
}
