/*
 * Reads a named value from the system settings table. On API 23 (M) and later, three lock-pattern
 * keys, matched exactly and case-sensitively, get "no longer accessible" without being queried.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class SystemSettingsReader extends SettingsReader {

	@Override
	public String getSetting(ContentResolver contentResolver, String setting) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ("lock_pattern_autolock".equals(setting)
						|| "lock_pattern_tactile_feedback_enabled".equals(setting) || "lock_pattern_visible_pattern"
							.equals(setting))) {
			return "no longer accessible";
		} else {
			return Settings.System.getString(contentResolver, setting);
		}
	}
}
