// Stand-in for the dhroid library's BeanAdapter (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ViewUtil;

/**
 * A list adapter whose rows are inflated from one layout and filled from the row items (JSON
 * objects or beans) through the added FieldMaps, with ViewUtil. In-view click listeners are wired
 * to views of each row by id.
 */
public class BeanAdapter extends BaseAdapter {

	public interface InViewClickListener {
		void OnClickListener(View parentV, View v, Integer position, Object values);
	}

	private final Context mContext;

	private final int mResource;

	private final List<Object> mValues = new ArrayList<Object>();

	private final List<FieldMap> fields = new ArrayList<FieldMap>();

	private final SparseArray<InViewClickListener> inViewClickListeners = new SparseArray<InViewClickListener>();

	public BeanAdapter(Context context, int mResource) {
		this.mContext = context;
		this.mResource = mResource;
	}

	public void addField(String key, int refid, String type) {
		fields.add(new FieldMap(key, refid, type));
	}

	public void addField(FieldMap fieldMap) {
		fields.add(fieldMap);
	}

	public void setOnInViewClickListener(int viewId, InViewClickListener listener) {
		inViewClickListeners.put(viewId, listener);
	}

	protected void setValues(List<?> values) {
		mValues.clear();
		mValues.addAll(values);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mValues.size();
	}

	@Override
	public Object getItem(int position) {
		return mValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View itemV = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mResource, parent, false);
		final Object item = mValues.get(position);
		final Integer pos = Integer.valueOf(position);
		for (FieldMap fieldMap : fields) {
			View v = itemV.findViewById(fieldMap.refId());
			Object value = fieldMap.fix(itemV, pos, valueOf(item, fieldMap.key()), item);
			if (fieldMap.type() == null) {
				ViewUtil.bindView(v, value);
			} else {
				ViewUtil.bindView(v, value, fieldMap.type());
			}
		}
		for (int i = 0; i < inViewClickListeners.size(); i++) {
			final InViewClickListener listener = inViewClickListeners.valueAt(i);
			View v = itemV.findViewById(inViewClickListeners.keyAt(i));
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.OnClickListener(itemV, v, pos, item);
					}
				});
			}
		}
		return itemV;
	}

	/**
	 * The value under key: a JSON member, or the field of that name of a bean (null when absent).
	 */
	private static Object valueOf(Object item, String key) {
		if (item instanceof JSONObject) {
			Object o = ((JSONObject) item).opt(key);
			return o == JSONObject.NULL ? null : o;
		}
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(key);
				field.setAccessible(true);
				return field.get(item);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}
}
