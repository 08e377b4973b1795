// Stand-in for the dhroid library's BaseActivity (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * The activity the app's screens extend. It joins the ActivityTack while alive, fills
 * {@link InjectExtra} and {@link Inject} fields in onCreate, and fills {@link InjectView} fields
 * (wiring their click handlers) each time the content view is set.
 */
public class BaseActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IocContainer.getShare().initApplication(getApplication());
		ActivityTack.getInstanse().addActivity(this);
		injectExtras();
		injectInstances();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTack.getInstanse().removeActivity(this);
	}

	@Override
	public void setAbContentView(int layoutResID) {
		super.setAbContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != BaseActivity.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectView inject = field.getAnnotation(InjectView.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				setField(field, view);
				if (view != null && inject.click().length() > 0) {
					final Method handler = findMethod(inject.click());
					if (handler != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									handler.invoke(BaseActivity.this, v);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						});
					}
				}
			}
		}
	}

	private void injectExtras() {
		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		if (extras == null) {
			return;
		}
		for (Class<?> c = getClass(); c != BaseActivity.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				InjectExtra inject = field.getAnnotation(InjectExtra.class);
				if (inject == null || !extras.containsKey(inject.name())) {
					continue;
				}
				Object value = convert(extras.get(inject.name()), field.getType());
				if (value != null) {
					setField(field, value);
				}
			}
		}
	}

	private void injectInstances() {
		for (Class<?> c = getClass(); c != BaseActivity.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getAnnotation(Inject.class) != null) {
					setField(field, IocContainer.getShare().get(field.getType()));
				}
			}
		}
	}

	/**
	 * An extra put as one type but read into a field of another: strings and numbers are turned
	 * into each other.
	 */
	private static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return null;
		}
		if (type == String.class) {
			return value.toString();
		}
		String s = value.toString().trim();
		try {
			if (type == int.class || type == Integer.class) {
				return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(s);
			}
			if (type == long.class || type == Long.class) {
				return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(s);
			}
			if (type == double.class || type == Double.class) {
				return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(s);
			}
			if (type == float.class || type == Float.class) {
				return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(s);
			}
			if (type == boolean.class || type == Boolean.class) {
				return value instanceof Boolean ? value : Boolean.valueOf(s);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return type.isInstance(value) ? value : null;
	}

	private Method findMethod(String name) {
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	private void setField(Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(this, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
