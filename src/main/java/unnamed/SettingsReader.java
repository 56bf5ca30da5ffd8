/*
 * A NameValueList that fills itself from device settings: addSetting fetches a value through the
 * subclass's getSetting and appends it.
 */
package unnamed;

import android.content.ContentResolver;

public abstract class SettingsReader extends NameValueList {

	public SettingsReader() {
	}

	public abstract String getSetting(ContentResolver contentResolver, String setting);

	public boolean addSetting(ContentResolver contentResolver, String name) {
		return addString(name, getSetting(contentResolver, name));
	}

}
