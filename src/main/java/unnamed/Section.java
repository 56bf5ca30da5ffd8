/*
 * A named group of name/value entries kept in its own NameValueList. The add and lookup calls
 * forward to that list. sortAll first sorts each section's entries by name and then sorts the
 * sections themselves, both case-insensitively with null names last.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Section {

	/**
	 * A single shared pair whose name and value are both the text "null".
	 */
	public static final NameValuePair NULL_ENTRY = new NameValuePair("null",
			"null");

	private static final Comparator<Section> NAME_ORDER = new Comparator<Section>() {

		@Override
		public int compare(Section section, Section section2) {
			if (section.name == null) {
				if (section2.name == null) {
					return 0;
				} else {
					return 1;
				}
			} else if (section2.name == null) {
				return -1;
			} else {
				return section.name.toLowerCase(Locale.ENGLISH).compareTo(
						section2.name.toLowerCase(Locale.ENGLISH));
			}
		}
	};
	public final NameValueList items = new NameValueList();
	public final String name;

	public Section(String name) {
		this.name = name;
	}

	/**
	 * Does nothing for a null list. Otherwise it sorts the given list in place, so the list must
	 * be modifiable.
	 */
	public static void sortAll(List<Section> sectionList) {
		if (sectionList != null) {
			for (Section section : sectionList) {
				section.items.sort();
			}
			Collections.sort(sectionList, NAME_ORDER);
		}
	}

	public int count() {
		return items.size();
	}

	/**
	 * Throws IndexOutOfBoundsException unless 0 <= i < count().
	 */
	public NameValuePair getItem(int i) {
		return items.get(i);
	}

	public boolean addInt(String name, int i) {
		return items.addInt(name, i);
	}

	public boolean addString(String name, String value) {
		return items.addString(name, value);
	}

	public boolean addBoolean(String name, boolean b) {
		return items.addBoolean(name, b);
	}

	public boolean addItem(NameValuePair item) {
		return items.add(item);
	}

	@Override
	public String toString() {
		return name;
	}
}
