/*
 * Keeps its own list of JSON rows and passes that same list to setValues on every addAll or clear,
 * so pages appended one after another form one growing list. The jump settings are only stored
 * here and returned by the getters.
 */
package com.zenrivan.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.adapter.BeanAdapter;

import org.json.JSONObject;

/**
 * BeanAdapter over JSON items that are added page by page. setJump keeps the screen a row opens,
 * the extra name and the item key its value comes from.
 */
public class MBeanAdapter extends BeanAdapter {

	/**
	 * Owns the accumulated rows; getTItem reads from this list.
	 */
	private List<JSONObject> values = new ArrayList<JSONObject>();

	private Class jumpClazz;
	private String jumpAs;
	private String jumpKey;

	public MBeanAdapter(Context context, int mResource) {
		super(context, mResource);
	}

	public void addField(String key, int refId) {
		addField(key, refId, null);
	}

	public void addAll(List<JSONObject> list) {
		// Appends instead of replacing, so each new page follows the rows already shown.
		values.addAll(list);
		setValues(values);
	}

	public void clear() {
		values.clear();
		setValues(values);
	}

	/**
	 * Positions match the order produced by addAll and clear.
	 */
	public Object getTItem(int position) {
		return values.get(position);
	}

	public void setJump(Class clazz, String as, String key) {
		this.jumpClazz = clazz;
		this.jumpAs = as;
		this.jumpKey = key;
	}

	public Class getJumpClazz() {
		return jumpClazz;
	}

	public String getJumpAs() {
		return jumpAs;
	}

	public String getJumpKey() {
		return jumpKey;
	}
}
