// Stand-in for the dhroid library's FieldMap (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.adapter;

import android.view.View;

/**
 * Binds the value under key (a JSON key or a bean field) to the view with the given id of a
 * BeanAdapter row. Overriding fix changes the value before it is bound.
 */
public class FieldMap {

	private final String key;

	private final int refId;

	private final String type;

	public FieldMap(String key, int refId) {
		this(key, refId, null);
	}

	public FieldMap(String key, int refId, String type) {
		this.key = key;
		this.refId = refId;
		this.type = type;
	}

	/**
	 * @param itemV the row view
	 * @param position the row
	 * @param o the value under key
	 * @param jo the whole row item
	 * @return the value to bind
	 */
	public Object fix(View itemV, Integer position, Object o, Object jo) {
		return o;
	}

	String key() {
		return key;
	}

	int refId() {
		return refId;
	}

	String type() {
		return type;
	}
}
