// Stand-in for the dhroid library's IocContainer (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.ioc;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Hands out one shared instance per class. A class with a (Context) constructor gets the
 * application context, any other class is built with its no-argument constructor.
 */
public class IocContainer {

	private static IocContainer share;

	private Application application;

	private final HashMap<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	private final HashMap<Class<?>, Class<?>> bindings = new HashMap<Class<?>, Class<?>>();

	public static synchronized IocContainer getShare() {
		if (share == null) {
			share = new IocContainer();
		}
		return share;
	}

	/**
	 * Called by BaseActivity when it is created, so instances needing a Context can be built.
	 */
	public void initApplication(Application application) {
		if (this.application == null) {
			this.application = application;
		}
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * bind(Impl.class).to(Type.class): get(Type.class) hands out the shared Impl.
	 */
	public Binding bind(Class<?> impl) {
		return new Binding(impl);
	}

	public class Binding {

		private final Class<?> impl;

		Binding(Class<?> impl) {
			this.impl = impl;
		}

		public void to(Class<?> type) {
			synchronized (IocContainer.this) {
				bindings.put(type, impl);
				instances.remove(type);
			}
		}
	}

	/** The shared instance of the class, or of the class bound to it; null for an unbound interface. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T get(Class<T> clazz) {
		Object instance = instances.get(clazz);
		if (instance == null) {
			Class<?> impl = bindings.containsKey(clazz) ? bindings.get(clazz) : clazz;
			if (impl.isInterface()) {
				return null;
			}
			instance = create(impl);
			instances.put(clazz, instance);
		}
		return (T) instance;
	}

	private Object create(Class<?> clazz) {
		try {
			try {
				Constructor<?> c = clazz.getDeclaredConstructor(Context.class);
				c.setAccessible(true);
				return c.newInstance(application);
			} catch (NoSuchMethodException e) {
				Constructor<?> c = clazz.getDeclaredConstructor();
				c.setAccessible(true);
				return c.newInstance();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
	}
}
