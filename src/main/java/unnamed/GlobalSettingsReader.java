/*
 * Reads a named value from the global device settings table; the call needs API 17 or later, hence
 * the TargetApi annotation.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

public class GlobalSettingsReader extends SettingsReader {

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public String getSetting(ContentResolver contentResolver, String setting) {
		return Settings.Global.getString(contentResolver, setting);
	}
}
