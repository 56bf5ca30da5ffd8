/*
 * An ArrayList of name/value pairs with add helpers that store primitive values as their
 * String.valueOf text. It also offers an in-place sort by name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class NameValueList extends ArrayList<NameValuePair> {

	public NameValueList() {
	}

	public NameValueList(Collection<? extends NameValuePair> collection) {
		super(collection);
	}

	/**
	 * Case-insensitive by name with null names last; returns this so calls can be chained.
	 */
	public NameValueList sort() {
		Collections.sort(this, NameValuePair.NAME_COMPARATOR);
		return this;
	}

	public boolean addFloat(String name, float f) {
		return add(new NameValuePair(name, String.valueOf(f)));
	}

	public boolean addInt(String name, int i) {
		return add(new NameValuePair(name, String.valueOf(i)));
	}

	public boolean addLong(String name, long l) {
		return add(new NameValuePair(name, String.valueOf(l)));
	}

	public boolean addString(String name, String value) {
		return add(new NameValuePair(name, value));
	}

	public boolean addBoolean(String name, boolean b) {
		return add(new NameValuePair(name, String.valueOf(b)));
	}
}
