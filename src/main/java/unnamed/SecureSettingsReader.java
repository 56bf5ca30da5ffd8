/*
 * Reads a named value from the secure settings table. On API 23 (M) and later, three lock-pattern
 * keys are not queried and get the fixed text "no longer accessible" instead.
 */
package unnamed;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class SecureSettingsReader extends SettingsReader {

	@Override
	public String getSetting(ContentResolver contentResolver, String setting) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ("lock_pattern_autolock".equals(setting)
						|| "lock_pattern_tactile_feedback_enabled".equals(setting) || "lock_pattern_visible_pattern"
							.equals(setting))) {
			return "no longer accessible";
		} else {
			return Settings.Secure.getString(contentResolver, setting);
		}
	}
}
