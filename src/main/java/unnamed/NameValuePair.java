/*
 * A pair of strings whose toString shows only the name.
 */
package unnamed;

import java.util.Comparator;
import java.util.Locale;

public class NameValuePair {

	/**
	 * Orders by English-lowercased name, places null names after all others and treats two null
	 * names as equal.
	 */
	public final static Comparator<NameValuePair> NAME_COMPARATOR = new Comparator<NameValuePair>() {

		@Override
		public int compare(NameValuePair nameValuePair,
						   NameValuePair nameValuePair2) {
			if (nameValuePair.name == null) {
				if (nameValuePair2.name == null) {
					return 0;
				} else {
					return 1;
				}
			} else if (nameValuePair2.name == null) {
				return -1;
			} else {
				// Locale.ENGLISH keeps the order the same whatever the device locale is.
				return nameValuePair.name.toLowerCase(Locale.ENGLISH).compareTo(
						nameValuePair2.name.toLowerCase(Locale.ENGLISH));
			}
		}
	};
	public final String name;
	public final String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name;
	}

}
